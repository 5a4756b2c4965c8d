/* hello-jni: the native values FullscreenActivity asks for; the build passes them with -D from the
   project setting (pharmabook.properties). */
#include <jni.h>

#define VALUE(name, value) JNIEXPORT jstring JNICALL \
    Java_com_lannofen_pharmabook_FullscreenActivity_##name(JNIEnv *env, jobject thiz) { \
        return (*env)->NewStringUTF(env, value); }

VALUE(getReqPass, REQ_PASS)
VALUE(getBaseUrl, BASE_URL)
VALUE(getApiVersion, API_PATH)
VALUE(getCiferPostFix, CIFER_POSTFIX)
VALUE(getHostName, HOST_NAME)
