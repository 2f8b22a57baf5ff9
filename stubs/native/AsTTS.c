/* Stand-in for the speech synthesis engine libAsTTS behind com.autonavi.cvc.lib.tts.TTS: nothing is heard; a worker thread "speaks" each text in turn (CHAR_MS per character) and reports it through the synthesis callbacks. */
#include <jni.h>
#include <errno.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define CHAR_MS 20

typedef struct job {
	int id;
	char *text;
	struct job *next;
} job;

static JavaVM *jvm;
static jobject callback;
static jmethodID onTextStart, onTextComplete, onCancel, onEnd, onDiscard;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cond = PTHREAD_COND_INITIALIZER;
static job *head, *tail;
static int inited, lastId, currentId, cancelCurrent;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	jvm = vm;
	return JNI_VERSION_1_6;
}

static void report(JNIEnv *env, jmethodID m, int id, jvalue arg)
{
	if (!callback)
		return;
	jvalue a[2];
	a[0].i = id;
	a[1] = arg;
	(*env)->CallIntMethodA(env, callback, m, a);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static int chars(const char *s)
{
	int n = 0;
	for (; *s; s++)
		if ((*s & 0xC0) != 0x80)
			n++;
	return n;
}

static void *speaker(void *arg)
{
	JNIEnv *env;
	(*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL);
	for (;;) {
		pthread_mutex_lock(&lock);
		while (!head)
			pthread_cond_wait(&cond, &lock);
		job *j = head;
		head = j->next;
		if (!head)
			tail = NULL;
		currentId = j->id;
		cancelCurrent = 0;
		pthread_mutex_unlock(&lock);

		jvalue v;
		v.l = (*env)->NewStringUTF(env, j->text);
		report(env, onTextStart, j->id, v);
		(*env)->DeleteLocalRef(env, v.l);

		struct timespec until;
		clock_gettime(CLOCK_REALTIME, &until);
		long ms = (long) CHAR_MS * chars(j->text);
		until.tv_sec += ms / 1000 + (until.tv_nsec + ms % 1000 * 1000000) / 1000000000;
		until.tv_nsec = (until.tv_nsec + ms % 1000 * 1000000) % 1000000000;
		pthread_mutex_lock(&lock);
		while (!cancelCurrent && pthread_cond_timedwait(&cond, &lock, &until) != ETIMEDOUT)
			;
		int cancelled = cancelCurrent;
		currentId = 0;
		pthread_mutex_unlock(&lock);

		v.i = 0;
		if (cancelled) {
			report(env, onCancel, j->id, v);
		} else {
			report(env, onTextComplete, j->id, v);
			report(env, onEnd, j->id, v);
		}
		free(j->text);
		free(j);
	}
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSInit(JNIEnv *env, jclass cls, jstring resPath, jobject player, jboolean demo)
{
	pthread_mutex_lock(&lock);
	if (!inited) {
		pthread_t t;
		pthread_create(&t, NULL, speaker, NULL);
		pthread_detach(t);
		inited = 1;
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSSetSynthCallback(JNIEnv *env, jclass cls, jobject cb)
{
	if (callback)
		return -1;
	jclass c = (*env)->GetObjectClass(env, cb);
	onTextStart = (*env)->GetMethodID(env, c, "OnSynthTextStart", "(ILjava/lang/String;)I");
	onTextComplete = (*env)->GetMethodID(env, c, "OnSynthTextComplete", "(II)I");
	onCancel = (*env)->GetMethodID(env, c, "OnSynthCancel", "(I)I");
	onEnd = (*env)->GetMethodID(env, c, "OnSynthEnd", "(I)I");
	onDiscard = (*env)->GetMethodID(env, c, "OnSynthDiscard", "(I)I");
	callback = (*env)->NewGlobalRef(env, cb);
	return 0;
}

/* Queues the text; returns its work id, or -1 before TTSInit. */
JNIEXPORT jint JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSPlay(JNIEnv *env, jclass cls, jstring text, jint timeOut, jint flag)
{
	if (!inited)
		return -1;
	job *j = malloc(sizeof(job));
	const char *s = (*env)->GetStringUTFChars(env, text, NULL);
	j->text = strdup(s);
	(*env)->ReleaseStringUTFChars(env, text, s);
	j->next = NULL;
	pthread_mutex_lock(&lock);
	j->id = ++lastId;
	if (tail)
		tail->next = j;
	else
		head = j;
	tail = j;
	pthread_cond_broadcast(&cond);
	pthread_mutex_unlock(&lock);
	return j->id;
}

/* Queued texts are discarded; the one being spoken stops at once when wait is true, else it is spoken to the end. */
JNIEXPORT jint JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSCancel(JNIEnv *env, jclass cls, jboolean wait)
{
	if (!inited)
		return -1;
	pthread_mutex_lock(&lock);
	job *dropped = head;
	head = tail = NULL;
	if (wait && currentId) {
		cancelCurrent = 1;
		pthread_cond_broadcast(&cond);
	}
	pthread_mutex_unlock(&lock);
	while (dropped) {
		job *next = dropped->next;
		jvalue v;
		v.i = 0;
		report(env, onDiscard, dropped->id, v);
		free(dropped->text);
		free(dropped);
		dropped = next;
	}
	return 0;
}

/* The id of the text being spoken, 0 when silent. */
JNIEXPORT jint JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSGetCurrentWorkId(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	int id = currentId;
	pthread_mutex_unlock(&lock);
	return id;
}

/* Voice parameters change nothing in a silent engine. */
JNIEXPORT jint JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSSetParam(JNIEnv *env, jclass cls, jint idParam, jint value)
{
	return 0;
}

/* Core version, resource version, and no trial end date. */
JNIEXPORT jobjectArray JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSGetVersion(JNIEnv *env, jclass cls)
{
	const char *v[3] = { "1.0", "0", "" };
	jobjectArray a = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < 3; i++)
		(*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, v[i]));
	return a;
}

/* No audio data is made, so there is none to hand on. */
JNIEXPORT jint JNICALL Java_com_autonavi_cvc_lib_tts_TTS_TTSSetAudioCallback(JNIEnv *env, jclass cls, jobject cb)
{
	return 0;
}
