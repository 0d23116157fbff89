/*
 * Stand-in for libGSSc's Dropbox playback side (part of the engine stand-in, see GSSc.c): the
 * commands that DropBoxPlayVideoActivity and the SD player hand to the engine. Nothing yet.
 */
#include "GSSc.h"

JNIEXPORT void JNICALL F(dropbox_1temp_1path)(JNIEnv *env, jclass c, jstring a, jstring b) {}
JNIEXPORT void JNICALL F(native_1to_1gssc_1playback_1command_1for_1thread)(JNIEnv *env, jclass c, jint cmd, jstring info) {}
JNIEXPORT void JNICALL F(native_1playback_1command)(JNIEnv *env, jclass c, jint cmd, jint a, jint b) {}
