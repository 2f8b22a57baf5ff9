/* Stand-in for the traffic radio engine libTrafficRadar behind com.autonavi.trafficradar.TrafficRadar: while the radio is on it asks, through the frame's netRequestHttp, the traffic service named by the setting TRAFFICRADAR_URL (environment) for the traffic around the car (GET URL?lon=..&lat=..&radius=..) at most every REQUEST_SECONDS, and has the frame play each line of the UTF-8 text reply. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define REQUEST_SECONDS 60
#define RADIUS 3000

static jobject frame;
static jmethodID playNaviSound, netRequestHttp;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int radioOn, hasFix, lastId, pendingId;
static double carLon, carLat;
static time_t lastRequest;
static char *reply;
static int replyLength;

JNIEXPORT jboolean JNICALL Java_com_autonavi_trafficradar_TrafficRadar_init(JNIEnv *env, jobject self, jobject iFrame, jstring dir, jstring key, jstring mobile)
{
	jclass c = (*env)->GetObjectClass(env, iFrame);
	playNaviSound = (*env)->GetMethodID(env, c, "playNaviSound", "(Ljava/lang/String;)V");
	netRequestHttp = (*env)->GetMethodID(env, c, "netRequestHttp", "(IIILjava/lang/String;Ljava/lang/String;[BI)V");
	if (frame)
		(*env)->DeleteGlobalRef(env, frame);
	frame = (*env)->NewGlobalRef(env, iFrame);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_autonavi_trafficradar_TrafficRadar_openTrafficRadio(JNIEnv *env, jobject self)
{
	radioOn = 1;
}

JNIEXPORT void JNICALL Java_com_autonavi_trafficradar_TrafficRadar_closeTrafficRadio(JNIEnv *env, jobject self)
{
	radioOn = 0;
}

JNIEXPORT void JNICALL Java_com_autonavi_trafficradar_TrafficRadar_setGPSInfor(JNIEnv *env, jobject self, jint flag, jdouble lon, jdouble lat,
		jdouble speed, jdouble direction, jint year, jint month, jint day, jint hour, jint minute, jint second)
{
	pthread_mutex_lock(&lock);
	carLon = lon;
	carLat = lat;
	hasFix = 1;
	pthread_mutex_unlock(&lock);
}

/* Around dCenter (lon, lat) or else the car; returns the request's id, or 0 when none is made. */
JNIEXPORT jint JNICALL Java_com_autonavi_trafficradar_TrafficRadar_requestTrafficRadar(JNIEnv *env, jobject self, jint type, jdoubleArray center)
{
	const char *base = getenv("TRAFFICRADAR_URL");
	jdouble c[2];
	if (center)
		(*env)->GetDoubleArrayRegion(env, center, 0, 2, c);
	pthread_mutex_lock(&lock);
	double lon = center ? c[0] : carLon, lat = center ? c[1] : carLat;
	int id = 0;
	if (base && frame && radioOn && (center || hasFix) && !pendingId && time(NULL) - lastRequest >= REQUEST_SECONDS) {
		id = pendingId = ++lastId;
		lastRequest = time(NULL);
		free(reply);
		reply = NULL;
		replyLength = 0;
	}
	pthread_mutex_unlock(&lock);
	if (!id)
		return 0;
	char url[1024];
	snprintf(url, sizeof url, "%s?lon=%.6f&lat=%.6f&radius=%d", base, lon, lat, RADIUS);
	jstring jurl = (*env)->NewStringUTF(env, url);
	jstring head = (*env)->NewStringUTF(env, "");
	(*env)->CallVoidMethod(env, frame, netRequestHttp, id, id, 1, jurl, head, NULL, 0);
	(*env)->DeleteLocalRef(env, jurl);
	(*env)->DeleteLocalRef(env, head);
	return id;
}

JNIEXPORT void JNICALL Java_com_autonavi_trafficradar_TrafficRadar_receiveNetData(JNIEnv *env, jobject self, jint id, jbyteArray data, jint length)
{
	pthread_mutex_lock(&lock);
	if (id == pendingId) {
		reply = realloc(reply, replyLength + length + 1);
		(*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) reply + replyLength);
		replyLength += length;
		reply[replyLength] = 0;
	}
	pthread_mutex_unlock(&lock);
}

/* State 1: the reply is complete and each of its lines is played; 2: the request failed. */
JNIEXPORT void JNICALL Java_com_autonavi_trafficradar_TrafficRadar_setNetRequestState(JNIEnv *env, jobject self, jint id, jint state)
{
	pthread_mutex_lock(&lock);
	if (id != pendingId) {
		pthread_mutex_unlock(&lock);
		return;
	}
	char *text = state == 1 && radioOn ? reply : NULL;
	if (!text)
		free(reply);
	reply = NULL;
	replyLength = 0;
	pendingId = 0;
	pthread_mutex_unlock(&lock);
	if (!text)
		return;
	char *rest;
	for (char *line = strtok_r(text, "\r\n", &rest); line && !(*env)->ExceptionCheck(env); line = strtok_r(NULL, "\r\n", &rest)) {
		jstring s = (*env)->NewStringUTF(env, line);
		(*env)->CallVoidMethod(env, frame, playNaviSound, s);
		(*env)->DeleteLocalRef(env, s);
	}
	free(text);
}
