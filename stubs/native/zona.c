/*
 * Stand-in for the app's native library "zona" (loaded by App.onCreate), built here so that
 * System.loadLibrary("zona") and the natives of com.pellato.global.frameworks.tmdb and
 * mobi.zona.utils.CppUtil link under Robolectric. It holds no key and decodes nothing: every key
 * comes back empty and decrypt() returns an empty string.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbFull(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbBnr(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbApi(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbNtv4(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbGgl(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_mobi_zona_utils_CppUtil_decrypt(JNIEnv *env, jclass c, jstring s) { return empty(env); }
