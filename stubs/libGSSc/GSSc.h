/* What the parts of the libGSSc stand-in share (see GSSc.c): the picture size, the JVM and the class
 * whose static callbacks receive the video, set by native_start_callback, and the lock the video side holds. */
#ifndef GSSC_H
#define GSSC_H
#include <jni.h>
#include <pthread.h>

#define F(name) Java_com_cydenex_GSSc_NativeGSSc_##name
/* The picture the stand-ins' video shows: the camera stand-in's H.264 stream. */
#define W 320
#define H 240

extern pthread_mutex_t vlock;
extern JavaVM *jvm;
extern jclass gss;
extern jmethodID on_metadata, on_data, on_finish;

#endif
