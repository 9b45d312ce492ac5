/* Stand-in for libMyGame, the game's Cocos2d-x C++ side, which implements
 * com.peldarel.nativeutils.NativeFunction. It keeps the ads flag and the ads show config, and
 * writes every call to the Android log (android.util.Log, tag MyGame). */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define REMOVE_ADS_ID "remove_ads"

static jboolean adsEnabled = JNI_TRUE;
static jint minAds, maxAds;

static void logCall(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "MyGame"), (*env)->NewStringUTF(env, msg));
}

#define FN(name) JNICALL Java_com_peldarel_nativeutils_NativeFunction_##name

JNIEXPORT void FN(onPurchaseCompleted)(JNIEnv *env, jclass c, jboolean success, jstring id) {
    char msg[256];
    const char *productId = (*env)->GetStringUTFChars(env, id, NULL);
    if (success && strcmp(productId, REMOVE_ADS_ID) == 0) {
        adsEnabled = JNI_FALSE;
    }
    snprintf(msg, sizeof msg, "onPurchaseCompleted %s %s", success ? "true" : "false", productId);
    (*env)->ReleaseStringUTFChars(env, id, productId);
    logCall(env, msg);
}

JNIEXPORT void FN(onRewardVideoCompleted)(JNIEnv *env, jclass c, jboolean success) {
    logCall(env, success ? "onRewardVideoCompleted true" : "onRewardVideoCompleted false");
}

JNIEXPORT void FN(setAdsShowConfig)(JNIEnv *env, jclass c, jint min, jint max) {
    char msg[64];
    minAds = min;
    maxAds = max;
    snprintf(msg, sizeof msg, "setAdsShowConfig %d %d", (int) minAds, (int) maxAds);
    logCall(env, msg);
}

JNIEXPORT jboolean FN(getAdsEnabled)(JNIEnv *env, jclass c) {
    logCall(env, adsEnabled ? "getAdsEnabled true" : "getAdsEnabled false");
    return adsEnabled;
}

JNIEXPORT void FN(onReviewTouchedYes)(JNIEnv *env, jclass c) { logCall(env, "onReviewTouchedYes"); }
JNIEXPORT void FN(onReviewTouchedNo)(JNIEnv *env, jclass c) { logCall(env, "onReviewTouchedNo"); }
JNIEXPORT void FN(onReviewTouchedLater)(JNIEnv *env, jclass c) { logCall(env, "onReviewTouchedLater"); }

JNIEXPORT jstring FN(getRemoveAdsID)(JNIEnv *env, jclass c) {
    logCall(env, "getRemoveAdsID");
    return (*env)->NewStringUTF(env, REMOVE_ADS_ID);
}
