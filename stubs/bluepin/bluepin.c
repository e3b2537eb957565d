/*
 * Stand-in for libbluepin, the viewer's native engine (System.loadLibrary("bluepin")), written for
 * this project. It renders nothing. It keeps the bundle the Java side opens with
 * setAppinfo("USEAES", path) and answers from it: page path <bundle>/pages/p<page>, page number
 * (1 once the bundle is open), page type 0, custom pen 0, paint save mode false, AES key "" (no
 * key). finishViewer and purgeWndManager end its run (bundle closed, page 0); its director finishes
 * on the next frame (org.bma5.lib.Cocos2dxRenderer.nativeRender, which the viewer calls after back)
 * and then calls Bluepin.lib.BMA5.finishedCCDirector(), as the engine does.
 * Every void call is kept, in order, as a text record "name|arg|arg..." (strings as given, null as
 * "null", ints %d, floats %g, booleans true/false, byte[] as its length), read back by tests
 * through Bluepin.lib.stub.EngineRecord, which also sets the answers above.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static char bundle[4096];
static int page, pageType, customSpen, saveMode, ending;
static char **recs;
static int nrec, caprec;

static void rec(const char *fmt, ...)
{
	va_list a;
	char *s;
	va_start(a, fmt);
	if (vasprintf(&s, fmt, a) < 0)
		s = NULL;
	va_end(a);
	if (!s)
		return;
	pthread_mutex_lock(&mu);
	if (nrec == caprec) {
		caprec = caprec ? caprec * 2 : 64;
		recs = realloc(recs, caprec * sizeof *recs);
	}
	recs[nrec++] = s;
	pthread_mutex_unlock(&mu);
}

/* A malloc'd copy of a Java string ("null" for null). */
static char *str(JNIEnv *e, jstring s)
{
	const char *c;
	char *r;
	if (!s)
		return strdup("null");
	c = (*e)->GetStringUTFChars(e, s, NULL);
	r = strdup(c ? c : "");
	if (c)
		(*e)->ReleaseStringUTFChars(e, s, c);
	return r;
}

static int get(int *v)
{
	int r;
	pthread_mutex_lock(&mu);
	r = *v;
	pthread_mutex_unlock(&mu);
	return r;
}

static void set(int *v, int x)
{
	pthread_mutex_lock(&mu);
	*v = x;
	pthread_mutex_unlock(&mu);
}

#define NM(ret, name, ...) JNIEXPORT ret JNICALL Java_Bluepin_lib_NativeMethod_##name(JNIEnv *e, jclass c, ##__VA_ARGS__)
#define ER(ret, name, ...) JNIEXPORT ret JNICALL Java_Bluepin_lib_stub_EngineRecord_##name(JNIEnv *e, jclass c, ##__VA_ARGS__)
#define TF(b) ((b) ? "true" : "false")

/* ---- answers ---- */

NM(jstring, getAESKey) { return (*e)->NewStringUTF(e, ""); }
NM(jint, getCurrentPageType) { return get(&pageType); }
NM(jint, getUseCustomSpen) { return get(&customSpen); }
NM(jboolean, getpaintviewSaveMode) { return get(&saveMode) ? JNI_TRUE : JNI_FALSE; }
/* The video seek bar's place is reported to the engine; it keeps no seek bar of its own, so answers false. */
NM(jboolean, getseekbarPosition, jfloat pos, jfloat dur) { rec("getseekbarPosition|%g|%g", pos, dur); return JNI_FALSE; }
NM(jint, getCurrentPageNumber) { return get(&page); }

NM(jstring, getCurrentPagePath)
{
	char p[4200] = "";
	pthread_mutex_lock(&mu);
	if (bundle[0])
		snprintf(p, sizeof p, "%s/pages/p%d", bundle, page);
	pthread_mutex_unlock(&mu);
	return (*e)->NewStringUTF(e, p);
}

/* ---- what the Java side hands over ---- */

NM(void, setAppinfo, jstring key, jstring value)
{
	char *k = str(e, key), *v = str(e, value);
	rec("setAppinfo|%s|%s", k, v);
	if (!strcmp(k, "USEAES") && value) {
		pthread_mutex_lock(&mu);
		snprintf(bundle, sizeof bundle, "%s", v);
		page = 1;
		pthread_mutex_unlock(&mu);
	}
	free(k);
	free(v);
}

/* Ends the run; the director finishes on the next frame. */
static void endRun(const char *name)
{
	rec("%s", name);
	pthread_mutex_lock(&mu);
	bundle[0] = 0;
	page = 0;
	ending = 1;
	pthread_mutex_unlock(&mu);
}

NM(void, finishViewer) { endRun("finishViewer"); }
NM(void, purgeWndManager) { endRun("purgeWndManager"); }

/* A frame draws nothing; the frame after an ended run finishes the director and tells the Java side. */
JNIEXPORT void JNICALL Java_org_bma5_lib_Cocos2dxRenderer_nativeRender(JNIEnv *e, jclass c)
{
	jclass k;
	jmethodID m;
	int ended;
	pthread_mutex_lock(&mu);
	ended = ending;
	ending = 0;
	pthread_mutex_unlock(&mu);
	if (!ended)
		return;
	/* FindClass here resolves through the caller's loader (Cocos2dxRenderer's, the app's). */
	k = (*e)->FindClass(e, "Bluepin/lib/BMA5");
	if (!k)
		return;
	m = (*e)->GetStaticMethodID(e, k, "finishedCCDirector", "()V");
	if (m)
		(*e)->CallStaticVoidMethod(e, k, m);
	(*e)->DeleteLocalRef(e, k);
}

/* ---- reports, kept in order ---- */

NM(void, returnMessage, jint state, jint choice) { rec("returnMessage|%d|%d", state, choice); }
NM(void, audioPlayerDidFinishPlaying, jint i) { rec("audioPlayerDidFinishPlaying|%d", i); }
NM(void, audioPlayerDidFinishPlayingWithTag, jint i, jint tag) { rec("audioPlayerDidFinishPlayingWithTag|%d|%d", i, tag); }
NM(void, interfaceframeSelectIndex, jint w) { rec("interfaceframeSelectIndex|%d", w); }
NM(void, setphotobg) { rec("setphotobg"); }
NM(void, setprevpencolor) { rec("setprevpencolor"); }
NM(void, loadcurrentLayer) { rec("loadcurrentLayer"); }
NM(void, hssoundmanagerRelease) { rec("hssoundmanagerRelease"); }
NM(void, removeAllResource) { rec("removeAllResource"); }
NM(void, setDpadVisible, jboolean v) { rec("setDpadVisible|%s", TF(v)); }
NM(void, sendDpadEvent, jint key, jint meta) { rec("sendDpadEvent|%d|%d", key, meta); }
NM(void, SetSpenButtonState, jint state, jint button) { rec("SetSpenButtonState|%d|%d", state, button); }

NM(void, invokeindexSTRING, jint id, jstring name)
{
	char *n = str(e, name);
	rec("invokeindexSTRING|%d|%s", id, n);
	free(n);
}

NM(void, changeButtonIamge, jstring key, jstring path, jint type)
{
	char *k = str(e, key), *p = str(e, path);
	rec("changeButtonIamge|%s|%s|%d", k, p, type);
	free(k);
	free(p);
}

NM(void, addButton, jstring text, jstring image, jfloat x, jfloat y, jstring cb, jint tag)
{
	char *t = str(e, text), *i = str(e, image), *s = str(e, cb);
	rec("addButton|%s|%s|%g|%g|%s|%d", t, i, x, y, s, tag);
	free(t);
	free(i);
	free(s);
}

NM(void, puzzlePiece, jfloat x, jfloat y, jfloat bx, jfloat by, jbyteArray buf)
{
	rec("puzzlePiece|%g|%g|%g|%g|%d", x, y, bx, by, buf ? (int)(*e)->GetArrayLength(e, buf) : 0);
}

/* ---- EngineRecord: the tests' window ---- */

ER(jobjectArray, calls)
{
	jclass sc = (*e)->FindClass(e, "java/lang/String");
	jobjectArray a;
	int i;
	pthread_mutex_lock(&mu);
	a = (*e)->NewObjectArray(e, nrec, sc, NULL);
	for (i = 0; a && i < nrec; i++) {
		jstring s = (*e)->NewStringUTF(e, recs[i]);
		(*e)->SetObjectArrayElement(e, a, i, s);
		(*e)->DeleteLocalRef(e, s);
	}
	pthread_mutex_unlock(&mu);
	return a;
}

ER(void, clear)
{
	pthread_mutex_lock(&mu);
	while (nrec > 0)
		free(recs[--nrec]);
	pthread_mutex_unlock(&mu);
}

ER(void, setPageType, jint t) { set(&pageType, t); }
ER(void, setUseCustomSpen, jint v) { set(&customSpen, v); }
ER(void, setPaintviewSaveMode, jboolean v) { set(&saveMode, v ? 1 : 0); }
