/* Stand-in for the native library AsAppCoreTserver of AsJni: start-up, device code and request signature. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include "com_autonavi_cvc_lib_tservice_as_AsJni.h"

/* FNV-1a over s, continuing from h */
static unsigned long long fnv(unsigned long long h, const char *s) {
	for (; *s; s++) { h ^= (unsigned char)*s; h *= 1099511628211ULL; }
	return h;
}

/* This machine's id: /etc/machine-id, else the host name. */
static void machine_id(char *buf, size_t n) {
	FILE *f = fopen("/etc/machine-id", "r");
	buf[0] = 0;
	if (f) {
		if (!fgets(buf, (int)n, f)) buf[0] = 0;
		fclose(f);
	}
	buf[strcspn(buf, "\r\n")] = 0;
	if (!buf[0] && gethostname(buf, n) != 0) buf[0] = 0;
}

static void device_code(char *out) {
	char id[256];
	machine_id(id, sizeof id);
	sprintf(out, "%016llx", fnv(14695981039346656037ULL, id));
}

JNIEXPORT jboolean JNICALL Java_com_autonavi_cvc_lib_tservice_as_AsJni_Init(JNIEnv *env, jclass cls, jobject context) {
	return JNI_TRUE;
}

/* Never called by the app: the data is handed back as it came. */
JNIEXPORT jbyteArray JNICALL Java_com_autonavi_cvc_lib_tservice_as_AsJni_DecryptData(JNIEnv *env, jclass cls, jbyteArray input) {
	return input;
}

JNIEXPORT jstring JNICALL Java_com_autonavi_cvc_lib_tservice_as_AsJni_GetDeviceCode(JNIEnv *env, jclass cls) {
	char code[17];
	device_code(code);
	return (*env)->NewStringUTF(env, code);
}

/* Signature number index of this device: a hash of the index and the device code. */
JNIEXPORT jstring JNICALL Java_com_autonavi_cvc_lib_tservice_as_AsJni_TServerGetSigniture(JNIEnv *env, jclass cls, jint index) {
	char code[17], key[64], sign[17];
	device_code(code);
	snprintf(key, sizeof key, "%d:%s", (int)index, code);
	sprintf(sign, "%016llx", fnv(14695981039346656037ULL, key));
	return (*env)->NewStringUTF(env, sign);
}
