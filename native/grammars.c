/* JNI entry points handing the make and vue grammars to app.codemap.NativeGrammars. */
#include <jni.h>

typedef struct TSLanguage TSLanguage;
const TSLanguage *tree_sitter_make(void);
const TSLanguage *tree_sitter_vue(void);

JNIEXPORT jlong JNICALL Java_app_codemap_NativeGrammars_make(JNIEnv *env, jclass cls) {
    return (jlong) tree_sitter_make();
}

JNIEXPORT jlong JNICALL Java_app_codemap_NativeGrammars_vue(JNIEnv *env, jclass cls) {
    return (jlong) tree_sitter_vue();
}
