/*
 * Stand-in for libGSSc, the app's native engine (a device stand-in, kept plain). It implements every
 * native method of com.cydenex.GSSc.NativeGSSc under its JNI name, with no camera behind it:
 * entryPoint() runs until endThread() or stop() is called (native_end() only ends the current
 * stream, as the screens call it when they leave one), native_get_network_connection() answers 1
 * while the engine runs, a getter gives back what its setter set, the text codec hands the
 * bytes through unchanged, and everything else answers 0. The camera side (UDP 127.0.0.1:6037) is
 * played by the Java stand-in in stubs/java, which tells this engine on UDP 127.0.0.1:6039 when a
 * camera starts streaming live ("play") or a recording ("clip"), sends it the stream's H.264
 * frames ("data") and says when the stream stops ("stop") or the recording ends ("fin", reported
 * through callbackFilefinish). Once a screen has called native_start_callback, the engine reports
 * each stream as 320x240 H.264 through NativeGSSc.callbackVideoMetadata and hands on its frames
 * through callbackVideoData, from a thread attached to the JVM, calling the class that
 * native_start_callback was called on; native_get_jitter_debug_fps counts the frames handed on in
 * the last second. The record command 0x39 reaches it from the Java stand-in too ("rec", on or
 * off, camera id, folder, camera name): from on, the frames from the next key frame on go into
 * <folder>/<epoch>_Recording.db (table Recording, one row a frame); at off the recording's row
 * goes into the app's Recording_all_info.db (camera id, start and end epoch, frames, camera
 * name, H.264) and the picture live view saved at the start (loacl_image.png) becomes the
 * recording's thumbnail <epoch>.png. The picture is plain grey, which saveRGB565ToDisk writes as RGB565.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <stdio.h>
#include <time.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <sqlite3.h>
#include "GSSc.h"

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
/* The video side. */
#define COLOUR 0x8410
pthread_mutex_t vlock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
JavaVM *jvm;
jclass gss;
jmethodID on_metadata, on_data, on_finish;
static int video_thread, streaming, frames;
static long long delivered[64];
static sqlite3 *rec_db;
static sqlite3_stmt *rec_row;
static int rec_frames;
static long rec_start;
static char rec_cam[16], rec_dir[1024], rec_name[256];

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static void deliver(JNIEnv *env, const char *f, int n, int pts, int key) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (!a) return;
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) f);
    (*env)->CallStaticVoidMethod(env, gss, on_data, a, pts, key);
    (*env)->DeleteLocalRef(env, a);
    delivered[frames++ % 64] = now_ms();
    if (rec_db && (rec_frames || key)) {
        sqlite3_bind_int(rec_row, 1, pts);
        sqlite3_bind_blob(rec_row, 2, f, n, SQLITE_TRANSIENT);
        sqlite3_bind_int(rec_row, 3, key);
        sqlite3_bind_int(rec_row, 4, n);
        sqlite3_bind_int(rec_row, 5, rec_frames);
        if (sqlite3_step(rec_row) == SQLITE_DONE) rec_frames++;
        sqlite3_reset(rec_row);
    }
}

/* "rec" on-or-off NUL camera NUL folder NUL name NUL, as the record command 0x39 carries them. */
static void record(const char *m) {
    const char *cam = m + 5, *dir = cam + strlen(cam) + 1, *name = dir + strlen(dir) + 1;
    char file[1100];
    if (m[3] == '1' && !rec_db) {
        rec_start = (long) time(NULL);
        snprintf(file, sizeof file, "%s/%ld_Recording.db", dir, rec_start);
        if (sqlite3_open(file, &rec_db) != SQLITE_OK
                || sqlite3_exec(rec_db, "PRAGMA synchronous = OFF; CREATE TABLE Recording (ID INTEGER PRIMARY KEY AUTOINCREMENT, IsVideo INTEGER NOT NULL, "
                    "PtsTimeMs INTEGER NOT NULL, Data Blob NOT NULL, isKeyFrame INTEGER NOT NULL, DataLen INTEGER NOT NULL, "
                    "FrameNo INTEGER); PRAGMA user_version = 1", NULL, NULL, NULL) != SQLITE_OK
                || sqlite3_prepare_v2(rec_db, "INSERT INTO Recording (IsVideo, PtsTimeMs, Data, isKeyFrame, DataLen, FrameNo) "
                    "VALUES (1, ?, ?, ?, ?, ?)", -1, &rec_row, NULL) != SQLITE_OK) {
            sqlite3_close(rec_db);
            rec_db = NULL;
            return;
        }
        rec_frames = 0;
        snprintf(rec_cam, sizeof rec_cam, "%s", cam);
        snprintf(rec_dir, sizeof rec_dir, "%s", dir);
        snprintf(rec_name, sizeof rec_name, "%s", name);
    } else if (m[3] == '0' && rec_db) {
        sqlite3_finalize(rec_row);
        sqlite3_close(rec_db);
        rec_db = NULL;
        /* The picture live view saved at the start is the recording's thumbnail in the local lists. */
        char icon[1100];
        snprintf(file, sizeof file, "%s/loacl_image.png", rec_dir);
        snprintf(icon, sizeof icon, "%s/%ld.png", rec_dir, rec_start);
        rename(file, icon);
        /* The app's databases folder beside its files folder, which holds the camera's folder. */
        char *cut = strrchr(rec_dir, '/');
        if (cut) *cut = 0;
        cut = strrchr(rec_dir, '/');
        if (cut) *cut = 0;
        snprintf(file, sizeof file, "%s/databases/Recording_all_info.db", rec_dir);
        sqlite3 *db;
        sqlite3_stmt *row;
        if (sqlite3_open(file, &db) == SQLITE_OK
                && sqlite3_exec(db, "PRAGMA synchronous = OFF; CREATE TABLE IF NOT EXISTS Recording_info_db (ID INTEGER PRIMARY KEY, CamId TEXT, StartTime INTEGER, "
                    "EndTime INTEGER, FileLen INTEGER, CameraName TEXT, IsH264 INTEGER); PRAGMA user_version = 3", NULL, NULL, NULL) == SQLITE_OK
                && sqlite3_prepare_v2(db, "INSERT INTO Recording_info_db (CamId, StartTime, EndTime, FileLen, CameraName, IsH264) "
                    "VALUES (?, ?, ?, ?, ?, 1)", -1, &row, NULL) == SQLITE_OK) {
            sqlite3_bind_text(row, 1, rec_cam, -1, SQLITE_TRANSIENT);
            sqlite3_bind_int64(row, 2, rec_start);
            sqlite3_bind_int64(row, 3, (long) time(NULL));
            sqlite3_bind_int(row, 4, rec_frames);
            sqlite3_bind_text(row, 5, rec_name, -1, SQLITE_TRANSIENT);
            sqlite3_step(row);
            sqlite3_finalize(row);
        }
        sqlite3_close(db);
    }
}

static int video_socket(void) {
    int s = socket(AF_INET, SOCK_DGRAM, 0), on = 1;
    struct sockaddr_in a;
    memset(&a, 0, sizeof a);
    a.sin_family = AF_INET;
    a.sin_port = htons(6039);
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    setsockopt(s, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on);
    bind(s, (struct sockaddr *) &a, sizeof a);
    return s;
}

static void *video(void *arg) {
    JNIEnv *env;
    int s = (int) (long) arg;
    static char m[65536];
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) return NULL;
    for (;;) {
        ssize_t n = recv(s, m, sizeof m - 1, 0);
        if (n < 3) continue;
        m[n] = 0;
        pthread_mutex_lock(&vlock);
        if (!memcmp(m, "play", 4) || !memcmp(m, "clip", 4)) {
            streaming = 1;
            frames = 0;
            (*env)->CallStaticVoidMethod(env, gss, on_metadata, W, H, 1, 1);
        } else if (!memcmp(m, "stop", 4)) {
            streaming = 0;
        } else if (!memcmp(m, "fin", 3) && streaming) {
            streaming = 0;
            (*env)->CallStaticVoidMethod(env, gss, on_finish, 1);
        } else if (n > 9 && !memcmp(m, "data", 4) && streaming) {
            unsigned char *p = (unsigned char *) m + 5;
            deliver(env, m + 9, (int) n - 9, p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3], m[4]);
        } else if (n > 4 && !memcmp(m, "rec", 3)) {
            record(m);
        }
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
        pthread_mutex_unlock(&vlock);
    }
    return NULL;
}

JNIEXPORT void JNICALL F(native_1start_1callback)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&vlock);
    (*env)->GetJavaVM(env, &jvm);
    if (gss) (*env)->DeleteGlobalRef(env, gss);
    gss = (*env)->NewGlobalRef(env, c);
    on_metadata = (*env)->GetStaticMethodID(env, c, "callbackVideoMetadata", "(IIII)V");
    on_data = (*env)->GetStaticMethodID(env, c, "callbackVideoData", "([BII)V");
    on_finish = (*env)->GetStaticMethodID(env, c, "callbackFilefinish", "(I)V");
    if (!video_thread) {
        pthread_t t;
        video_thread = pthread_create(&t, NULL, video, (void *) (long) video_socket()) == 0;
        if (video_thread) pthread_detach(t);
    }
    pthread_mutex_unlock(&vlock);
}

JNIEXPORT jint JNICALL F(native_1get_1width)(JNIEnv *env, jclass c) { return frames ? W : 0; }
JNIEXPORT jint JNICALL F(native_1get_1height)(JNIEnv *env, jclass c) { return frames ? H : 0; }
JNIEXPORT jint JNICALL F(native_1get_1jitter_1debug_1fps)(JNIEnv *env, jclass c) {
    int n = 0;
    long long t = now_ms();
    for (int i = 0; i < 64; i++) n += delivered[i] && t - delivered[i] < 1000;
    return n;
}

JNIEXPORT jint JNICALL F(saveRGB565ToDisk)(JNIEnv *env, jclass c, jstring name) {
    if (!frames || !name) return 0;
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    FILE *f = fopen(path, "wb");
    (*env)->ReleaseStringUTFChars(env, name, path);
    if (!f) return 0;
    unsigned short row[W];
    for (int x = 0; x < W; x++) row[x] = COLOUR;
    int size = 0;
    for (int y = 0; y < H; y++) size += (int) fwrite(row, 1, sizeof row, f);
    fclose(f);
    return size;
}

JNIEXPORT void JNICALL F(native_1end)(JNIEnv *env, jclass c) { streaming = 0; }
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
ZERO_I(native_1gl_1local_1playback_1render)
ZERO_I(native_1get_1sdcardplay_1firstFramePtss) ZERO_I(native_1get_1sdcardplay_1currentInsertPtsms)
ZERO_I(native_1get_1sdcardplay_1alredayDecodePtsms)
ZERO_I(native_1get_1jitter_1debug_1jitter)
ZERO_I(native_1get_1jitter_1debug_1buffer_1status) ZERO_I(native_1get_1jitter_1decode_1status)
ZERO_I(native_1get_1checkDeviceConnection_1stauts) ZERO_I(native_1get_1camera_1nat_1type)
ZERO_I(native_1get_1viewer_1nat_1type) ZERO_I(native_1get_1playback_1port_1number)
ZERO_I(native_1get_1viewer_1upnp_1status)
NOOP(native_1start) NOOP(native_1start_1callback_1test)
NOOP(native_1gl_1create) NOOP(native_1gl_1reInit_1for_1resume) NOOP(native_1gl_1reInit)
JNIEXPORT jfloat JNICALL F(native_1get_1x_1shift)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jfloat JNICALL F(native_1get_1y_1shift)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL F(initFFmpeg)(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL F(native_1set_1close_1op_1to_1GSSc)(JNIEnv *env, jclass c, jint v) {}
JNIEXPORT void JNICALL F(native_1live_1temp_1path)(JNIEnv *env, jclass c, jstring a, jstring b) {}
JNIEXPORT void JNICALL F(native_1to_1gssc_1audio_1ptsms_1time)(JNIEnv *env, jclass c, jlong pts) {}
JNIEXPORT void JNICALL F(native_1gl_1resize)(JNIEnv *env, jclass c, jint w, jint h) {}
JNIEXPORT jint JNICALL F(native_1gl_1render)(JNIEnv *env, jclass c, jint jpeg) { return 0; }
JNIEXPORT void JNICALL F(native_1gl_1move)(JNIEnv *env, jclass c, jfloat x, jfloat y) {}
JNIEXPORT void JNICALL F(native_1gl_1scale)(JNIEnv *env, jclass c, jfloat s) {}
JNIEXPORT jint JNICALL F(native_1get_1sdcardplay_1keyframe)(JNIEnv *env, jclass c, jint n) { return 0; }
JNIEXPORT void JNICALL F(native_1set_1local_1keyframeNo)(JNIEnv *env, jclass c, jint type, jint pts) {}
