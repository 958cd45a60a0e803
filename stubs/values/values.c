/*
 * Stand-in for the app's native library "values" (utils/Values): each getter returns, Base64
 * encoded as its callers decode it, a URL on the app's server stand-in (stubs/server). The base
 * of every URL is the Java system property "bible.server", e.g. http://127.0.0.1:8080.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring url(JNIEnv *env, const char *path) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "bible.server"), (*env)->NewStringUTF(env, "http://127.0.0.1:8080"));
    const char *b = (*env)->GetStringUTFChars(env, base, NULL);
    size_t n = strlen(b) + strlen(path);
    char *plain = malloc(n + 1);
    strcpy(plain, b);
    strcat(plain, path);
    (*env)->ReleaseStringUTFChars(env, base, b);

    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char *encoded = malloc(4 * ((n + 2) / 3) + 1);
    size_t i, o = 0;
    for (i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) plain[i] << 16;
        if (i + 1 < n) v |= (unsigned char) plain[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) plain[i + 2];
        encoded[o++] = alphabet[(v >> 18) & 63];
        encoded[o++] = alphabet[(v >> 12) & 63];
        encoded[o++] = i + 1 < n ? alphabet[(v >> 6) & 63] : '=';
        encoded[o++] = i + 2 < n ? alphabet[v & 63] : '=';
    }
    encoded[o] = '\0';
    jstring result = (*env)->NewStringUTF(env, encoded);
    free(plain);
    free(encoded);
    return result;
}

#define GETTER(name, path) \
    JNIEXPORT jstring JNICALL Java_com_galvitro_swahilibible_bibliatakatifu_utils_Values_##name(JNIEnv *env, jobject self) { \
        return url(env, path); \
    }

GETTER(getServiceURL, "/service")
GETTER(getQuizURL, "/quiz")
GETTER(getCalendarURL, "/calendar")
GETTER(getFontURL, "/fonts")
GETTER(getVerseImageURL, "/verse-images")
GETTER(getBibleDictionaryURL, "/dictionary")
GETTER(getPostQuestionURL, "/post-question")
GETTER(getUpdateDeviceIDURL, "/device-id")
