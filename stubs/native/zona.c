/*
 * Stand-in for the app's native library "zona" (loaded by App.onCreate), built here so that
 * System.loadLibrary("zona") and the natives of com.pellato.global.frameworks.tmdb,
 * mobi.zona.utils.CppUtil and the source classes link under Robolectric. It holds no key, host or
 * header and decodes nothing: every key and address comes back empty, decrypt() returns an empty
 * string, PARSE_KHOLOBOK no links, RZK_HDRS no headers.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbFull(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbBnr(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbApi(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbNtv4(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbGgl(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_mobi_zona_utils_CppUtil_decrypt(JNIEnv *env, jclass c, jstring s) { return empty(env); }

/* The source classes' natives: addresses, referers and values come back empty. */
JNIEXPORT jstring JNICALL Java_com_pellato_global_helpers_Library_FETCH(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jobjectArray JNICALL Java_com_pellato_global_helpers_Library_PARSE_1KHOLOBOK(JNIEnv *env, jclass c, jstring list, jobject activity) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}
JNIEXPORT jstring JNICALL Java_com_pellato_global_services_Cdnmovies_CDNTR(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_services_Cdnmovies_CDNMRS(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jobject JNICALL Java_com_pellato_global_services_Rezka_RZK_1HDRS(JNIEnv *env, jclass c) {
    jclass headers = (*env)->FindClass(env, "okhttp3/Headers");
    jmethodID of = (*env)->GetStaticMethodID(env, headers, "of", "([Ljava/lang/String;)Lokhttp3/Headers;");
    jobjectArray none = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
    return (*env)->CallStaticObjectMethod(env, headers, of, none);
}
JNIEXPORT jstring JNICALL Java_com_pellato_global_views_TorrentsApi_JAC(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_filmix_Framework_VideoSources_ZMB(JNIEnv *env, jclass c, jobject context, jstring kpId) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_filmix_Framework_VideoSources_REHUB_1URL(JNIEnv *env, jclass c, jobject context) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_filmix_Framework_VideoSources_FLX(JNIEnv *env, jclass c, jstring kpId, jobject context) { return empty(env); }
JNIEXPORT jint JNICALL Java_ua_valnono_HelpUs_KDKVAL(JNIEnv *env, jclass c) { return 0; }
