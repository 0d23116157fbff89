/*
 * Stand-in for libGSSc's Dropbox playback side (part of the engine stand-in, see GSSc.c): the
 * commands that the Dropbox player and downloader (DropBoxPlayVideoActivity, RemoteDownloader)
 * and the SD players hand to the engine. The app fetches a Dropbox clip (a .crf, a recording
 * database of the camera: its table Recording, as the app keeps its own recordings) into the
 * file that dropbox_temp_path names first, having told its size (native_playback_command(2, 3,
 * size)). native_to_gssc_playback_command_for_thread(3, db) waits until that file is whole,
 * copies it to db, and plays the rows from there, each at its time: the stand-ins' picture size
 * (the camera stand-in's 320x240 H.264), the frames and sound through the NativeGSSc
 * callbacks, from a thread attached to the JVM, calling the class that native_start_callback was
 * called on; then callbackFilefinish(1). native_playback_command(2, 2, 0) and command 0 ("stop")
 * end it. The SD players hand one path twice and command 1: their frames come from the camera,
 * on GSSc.c's video side.
 */
#include <sqlite3.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>
#include "GSSc.h"

static pthread_mutex_t dlock = PTHREAD_MUTEX_INITIALIZER;
static char crf[4096];
static long long crf_size = -1;
static int session;	/* each play and stop starts a new one; a play runs while its own is current */

struct play { int session; char db[4096]; };

static int current(int s) {
    pthread_mutex_lock(&dlock);
    int r = s == session;
    pthread_mutex_unlock(&dlock);
    return r;
}

static void end_play(void) {
    pthread_mutex_lock(&dlock);
    session++;
    pthread_mutex_unlock(&dlock);
}

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

/* Waits until the app has the whole clip in the .crf file, then copies it to db. */
static int take_clip(int s, const char *db) {
    char from[sizeof crf];
    long long size;
    struct stat st;
    for (int i = 0; i < 600; i++) {
        if (!current(s)) return 0;
        pthread_mutex_lock(&dlock);
        strcpy(from, crf);
        size = crf_size;
        pthread_mutex_unlock(&dlock);
        if (stat(from, &st) == 0 && st.st_size >= size) break;
        usleep(50000);
    }
    FILE *in = fopen(from, "rb"), *out = in ? fopen(db, "wb") : NULL;
    char buf[8192];
    size_t n;
    while (out && (n = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, n, out);
    if (in) fclose(in);
    if (!out) return 0;
    fclose(out);
    return 1;
}

static void *play(void *arg) {
    struct play *p = arg;
    JNIEnv *env;
    sqlite3 *db = NULL;
    sqlite3_stmt *rows = NULL;
    if (!jvm || (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) { free(p); return NULL; }
    if (take_clip(p->session, p->db) && sqlite3_open_v2(p->db, &db, SQLITE_OPEN_READONLY, NULL) == SQLITE_OK
            && sqlite3_prepare_v2(db, "SELECT IsVideo, PtsTimeMs, Data, isKeyFrame FROM Recording ORDER BY ID", -1, &rows, NULL) == SQLITE_OK) {
        jmethodID on_audio = (*env)->GetStaticMethodID(env, gss, "callbackAudioData", "([BI)V");
        long long start = 0, first = -1;
        int sized = 0, r;
        while ((r = sqlite3_step(rows)) == SQLITE_ROW) {
            int video = sqlite3_column_int(rows, 0), pts = sqlite3_column_int(rows, 1), n = sqlite3_column_bytes(rows, 2);
            const unsigned char *data = sqlite3_column_blob(rows, 2);
            if (first < 0) { first = pts; start = now_ms(); }
            while (current(p->session) && now_ms() < start + pts - first) usleep(5000);
            pthread_mutex_lock(&vlock);
            if (!current(p->session)) { pthread_mutex_unlock(&vlock); break; }
            if (video && !sized) {
                sized = 1;
                (*env)->CallStaticVoidMethod(env, gss, on_metadata, W, H, 1, 1);
            }
            jbyteArray a = (*env)->NewByteArray(env, n);
            if (a) {
                (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) data);
                if (video) (*env)->CallStaticVoidMethod(env, gss, on_data, a, pts, sqlite3_column_int(rows, 3));
                else (*env)->CallStaticVoidMethod(env, gss, on_audio, a, pts);
                (*env)->DeleteLocalRef(env, a);
            }
            if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
            pthread_mutex_unlock(&vlock);
        }
        pthread_mutex_lock(&vlock);
        if (r == SQLITE_DONE && current(p->session)) (*env)->CallStaticVoidMethod(env, gss, on_finish, 1);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
        pthread_mutex_unlock(&vlock);
    }
    sqlite3_finalize(rows);
    sqlite3_close(db);
    (*jvm)->DetachCurrentThread(jvm);
    free(p);
    return NULL;
}

JNIEXPORT void JNICALL F(dropbox_1temp_1path)(JNIEnv *env, jclass c, jstring a, jstring b) {
    const char *path = (*env)->GetStringUTFChars(env, a, NULL);
    pthread_mutex_lock(&dlock);
    snprintf(crf, sizeof crf, "%s", path);
    pthread_mutex_unlock(&dlock);
    (*env)->ReleaseStringUTFChars(env, a, path);
}

JNIEXPORT void JNICALL F(native_1to_1gssc_1playback_1command_1for_1thread)(JNIEnv *env, jclass c, jint cmd, jstring info) {
    if (cmd == 0) end_play();
    if (cmd != 3) return;
    struct play *p = malloc(sizeof *p);
    const char *path = (*env)->GetStringUTFChars(env, info, NULL);
    snprintf(p->db, sizeof p->db, "%s", path);
    (*env)->ReleaseStringUTFChars(env, info, path);
    pthread_mutex_lock(&dlock);
    p->session = ++session;
    pthread_mutex_unlock(&dlock);
    pthread_t t;
    if (pthread_create(&t, NULL, play, p) == 0) pthread_detach(t);
    else free(p);
}

JNIEXPORT void JNICALL F(native_1playback_1command)(JNIEnv *env, jclass c, jint cmd, jint a, jint b) {
    if (cmd != 2) return;
    if (a == 3) {
        pthread_mutex_lock(&dlock);
        crf_size = b;
        pthread_mutex_unlock(&dlock);
    } else if (a == 2) {
        end_play();
    }
}
