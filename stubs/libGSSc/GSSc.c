/*
 * Stand-in for libGSSc, the app's native engine (a device stand-in, kept plain). It implements every
 * native method of com.cydenex.GSSc.NativeGSSc under its JNI name, with no camera behind it:
 * entryPoint() runs until native_end() or endThread() is called, native_get_network_connection()
 * answers 1 while the engine runs, a getter gives back what its setter set, the text codec hands the
 * bytes through unchanged, and everything else answers 0. The camera side (UDP 127.0.0.1:6037) is
 * played by the Java stand-in in stubs/java.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

#define F(name) Java_com_cydenex_GSSc_NativeGSSc_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ended = PTHREAD_COND_INITIALIZER;
static int running, h264, local_finish, full_screen, local_playback, network = 1;

static void stop_engine(void) {
    pthread_mutex_lock(&lock);
    running = 0;
    pthread_cond_broadcast(&ended);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL F(entryPoint)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    running = 1;
    while (running) pthread_cond_wait(&ended, &lock);
    pthread_mutex_unlock(&lock);
    return 0;
}
JNIEXPORT void JNICALL F(native_1end)(JNIEnv *env, jclass c) { stop_engine(); }
JNIEXPORT jint JNICALL F(endThread)(JNIEnv *env, jclass c, jint code) { stop_engine(); return 0; }
JNIEXPORT void JNICALL F(stop)(JNIEnv *env, jclass c) { stop_engine(); }
JNIEXPORT jint JNICALL F(native_1get_1network_1connection)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    int r = running;
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT void JNICALL F(native_1set_1h264)(JNIEnv *env, jclass c, jint v) { h264 = v; }
JNIEXPORT jint JNICALL F(native_1get_1h264)(JNIEnv *env, jclass c) { return h264; }
JNIEXPORT void JNICALL F(native_1set_1local_1finish_1status)(JNIEnv *env, jclass c, jint v) { local_finish = v; }
JNIEXPORT jint JNICALL F(native_1get_1file_1finish_1status)(JNIEnv *env, jclass c) { return local_finish; }
JNIEXPORT void JNICALL F(native_1chage_1network_1for_1sdcard)(JNIEnv *env, jclass c, jint v) { network = v; }
JNIEXPORT void JNICALL F(native_1set_1live_1full_1screen)(JNIEnv *env, jclass c, jint v) { full_screen = v; }
JNIEXPORT void JNICALL F(native_1gl_1set_1local_1playback)(JNIEnv *env, jclass c, jint v) { local_playback = v; }

static jbyteArray copy_bytes(JNIEnv *env, const jbyte *b, jsize n) {
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (out && n > 0) (*env)->SetByteArrayRegion(env, out, 0, n, b);
    return out;
}
JNIEXPORT jbyteArray JNICALL F(native_1encode_1UTF8_1To_1ourCodec)(JNIEnv *env, jclass c, jstring s, jint type) {
    if (!s) return (*env)->NewByteArray(env, 0);
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    jbyteArray out = copy_bytes(env, (const jbyte *) u, (jsize) strlen(u));
    (*env)->ReleaseStringUTFChars(env, s, u);
    return out;
}
JNIEXPORT jbyteArray JNICALL F(native_1decode_1ourCodec_1To_1UTF8)(JNIEnv *env, jclass c, jbyteArray b, jint len) {
    if (!b) return (*env)->NewByteArray(env, 0);
    jsize n = (*env)->GetArrayLength(env, b);
    if (len >= 0 && len < n) n = len;
    jbyte *p = (*env)->GetByteArrayElements(env, b, NULL);
    jbyteArray out = copy_bytes(env, p, n);
    (*env)->ReleaseByteArrayElements(env, b, p, JNI_ABORT);
    return out;
}

/* Everything else answers 0. */
#define ZERO_I(name) JNIEXPORT jint JNICALL F(name)(JNIEnv *env, jclass c) { return 0; }
#define NOOP(name) JNIEXPORT void JNICALL F(name)(JNIEnv *env, jclass c) {}
ZERO_I(native_1get_1width) ZERO_I(native_1get_1height)
ZERO_I(native_1gl_1local_1playback_1render)
ZERO_I(native_1get_1sdcardplay_1firstFramePtss) ZERO_I(native_1get_1sdcardplay_1currentInsertPtsms)
ZERO_I(native_1get_1sdcardplay_1alredayDecodePtsms)
ZERO_I(native_1get_1jitter_1debug_1jitter) ZERO_I(native_1get_1jitter_1debug_1fps)
ZERO_I(native_1get_1jitter_1debug_1buffer_1status) ZERO_I(native_1get_1jitter_1decode_1status)
ZERO_I(native_1get_1checkDeviceConnection_1stauts) ZERO_I(native_1get_1camera_1nat_1type)
ZERO_I(native_1get_1viewer_1nat_1type) ZERO_I(native_1get_1playback_1port_1number)
ZERO_I(native_1get_1viewer_1upnp_1status)
NOOP(native_1start) NOOP(native_1start_1callback_1test) NOOP(native_1start_1callback)
NOOP(native_1gl_1create) NOOP(native_1gl_1reInit_1for_1resume) NOOP(native_1gl_1reInit)
JNIEXPORT jfloat JNICALL F(native_1get_1x_1shift)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jfloat JNICALL F(native_1get_1y_1shift)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL F(initFFmpeg)(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL F(native_1set_1close_1op_1to_1GSSc)(JNIEnv *env, jclass c, jint v) {}
JNIEXPORT void JNICALL F(dropbox_1temp_1path)(JNIEnv *env, jclass c, jstring a, jstring b) {}
JNIEXPORT void JNICALL F(native_1live_1temp_1path)(JNIEnv *env, jclass c, jstring a, jstring b) {}
JNIEXPORT void JNICALL F(native_1to_1gssc_1audio_1ptsms_1time)(JNIEnv *env, jclass c, jlong pts) {}
JNIEXPORT void JNICALL F(native_1gl_1resize)(JNIEnv *env, jclass c, jint w, jint h) {}
JNIEXPORT jint JNICALL F(native_1gl_1render)(JNIEnv *env, jclass c, jint jpeg) { return 0; }
JNIEXPORT void JNICALL F(native_1gl_1move)(JNIEnv *env, jclass c, jfloat x, jfloat y) {}
JNIEXPORT void JNICALL F(native_1gl_1scale)(JNIEnv *env, jclass c, jfloat s) {}
JNIEXPORT void JNICALL F(native_1to_1gssc_1playback_1command_1for_1thread)(JNIEnv *env, jclass c, jint cmd, jstring info) {}
JNIEXPORT void JNICALL F(native_1playback_1command)(JNIEnv *env, jclass c, jint cmd, jint a, jint b) {}
JNIEXPORT jint JNICALL F(native_1get_1sdcardplay_1keyframe)(JNIEnv *env, jclass c, jint n) { return 0; }
JNIEXPORT void JNICALL F(native_1set_1local_1keyframeNo)(JNIEnv *env, jclass c, jint type, jint pts) {}
JNIEXPORT jint JNICALL F(saveRGB565ToDisk)(JNIEnv *env, jclass c, jstring name) { return 0; }
