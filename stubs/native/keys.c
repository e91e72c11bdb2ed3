/*
 * Stand-in for the app's two native libraries, libdaeas3sa (get3DesKey) and libmdss5cc
 * (getMd5Key). The real libraries can't be had; these return the keys of the setting file that
 * the system property hponline.keys names (stubs/keys.properties), which the server stand-in
 * reads too. Built twice by build.sh, once per library name, with KEY_NAME and FUNC set.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring read_key(JNIEnv *env, const char *name) {
	char path[4096] = "", line[1024], value[1024] = "";
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	jstring prop = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
			(*env)->NewStringUTF(env, "hponline.keys"));
	if (prop != NULL) {
		const char *p = (*env)->GetStringUTFChars(env, prop, NULL);
		strncpy(path, p, sizeof(path) - 1);
		(*env)->ReleaseStringUTFChars(env, prop, p);
	}
	FILE *f = fopen(path[0] ? path : "stubs/keys.properties", "r");
	if (f == NULL)
		return NULL;
	size_t n = strlen(name);
	while (fgets(line, sizeof(line), f) != NULL) {
		if (strncmp(line, name, n) == 0 && line[n] == '=') {
			strncpy(value, line + n + 1, sizeof(value) - 1);
			value[strcspn(value, "\r\n")] = 0;
			break;
		}
	}
	fclose(f);
	return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL FUNC(JNIEnv *env, jobject self) {
	return read_key(env, KEY_NAME);
}
