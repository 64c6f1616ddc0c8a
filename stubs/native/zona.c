/*
 * Stand-in for the app's native library "zona" (loaded by App.onCreate), built here so that
 * System.loadLibrary("zona") and the natives of com.pellato.global.frameworks.tmdb,
 * mobi.zona.utils.CppUtil and the source classes link under Robolectric. It holds no key, host or
 * header and decodes nothing: every key, referer and header comes back empty, decrypt() returns an
 * empty string, RZK_HDRS no headers. PARSE_KHOLOBOK splits the 'file' value of the web stand-in's
 * Kholobok page, a plain list "[Qp]link,[Qp]link" (nothing encoded), at its commas into the links
 * that QualityCallback and EpisodeQualityCallback read. The address natives (VideoSources FLX,
 * REHUB_URL, ZMB; TorrentsApi JAC) return an address of the web stand-in (stubs/server): the Java
 * system property "stubs.web.base", read at each call (SiteServer.start() sets it), followed by the
 * stand-in's own path for that search; without the property "http://127.0.0.1:9", where nothing
 * listens, so the request fails like a site that is down.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

/* stubs.web.base (or the address where nothing listens) + path + tail (may be NULL). */
static jstring site(JNIEnv *env, const char *path, jstring tail) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "stubs.web.base"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:9"));
    jmethodID concat = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring url = (*env)->CallObjectMethod(env, base, concat, (*env)->NewStringUTF(env, path));
    return tail == NULL ? url : (*env)->CallObjectMethod(env, url, concat, tail);
}

JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbFull(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbBnr(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbApi(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbNtv4(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_frameworks_tmdb_TMDbGgl(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_mobi_zona_utils_CppUtil_decrypt(JNIEnv *env, jclass c, jstring s) { return empty(env); }

/* The source classes' natives: referers and values come back empty, addresses are the stand-in's. */
JNIEXPORT jstring JNICALL Java_com_pellato_global_helpers_Library_FETCH(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jobjectArray JNICALL Java_com_pellato_global_helpers_Library_PARSE_1KHOLOBOK(JNIEnv *env, jclass c, jstring list, jobject activity) {
    jmethodID split = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "split", "(Ljava/lang/String;)[Ljava/lang/String;");
    return (*env)->CallObjectMethod(env, list, split, (*env)->NewStringUTF(env, ","));
}
JNIEXPORT jstring JNICALL Java_com_pellato_global_services_Cdnmovies_CDNTR(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_pellato_global_services_Cdnmovies_CDNMRS(JNIEnv *env, jclass c) { return empty(env); }
JNIEXPORT jobject JNICALL Java_com_pellato_global_services_Rezka_RZK_1HDRS(JNIEnv *env, jclass c) {
    jclass headers = (*env)->FindClass(env, "okhttp3/Headers");
    jmethodID of = (*env)->GetStaticMethodID(env, headers, "of", "([Ljava/lang/String;)Lokhttp3/Headers;");
    jobjectArray none = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
    return (*env)->CallStaticObjectMethod(env, headers, of, none);
}
JNIEXPORT jstring JNICALL Java_com_pellato_global_views_TorrentsApi_JAC(JNIEnv *env, jclass c) { return site(env, "/jackett/results?query=", NULL); }
JNIEXPORT jstring JNICALL Java_com_pellato_filmix_Framework_VideoSources_ZMB(JNIEnv *env, jclass c, jobject context, jstring kpId) { return site(env, "/namy/embed/kp/", kpId); }
JNIEXPORT jstring JNICALL Java_com_pellato_filmix_Framework_VideoSources_REHUB_1URL(JNIEnv *env, jclass c, jobject context) { return site(env, "/gencit/search", NULL); }
JNIEXPORT jstring JNICALL Java_com_pellato_filmix_Framework_VideoSources_FLX(JNIEnv *env, jclass c, jstring kpId, jobject context) { return site(env, "/kholobok/search?kp=", kpId); }
JNIEXPORT jint JNICALL Java_ua_valnono_HelpUs_KDKVAL(JNIEnv *env, jclass c) { return 0; }
