/*
 * Stand-in for the native library "site" (libsite.so) that com.bravovio.script.ScriptUtils loads.
 * The real library runs the server's play script; this one reads the plain script format that the
 * stand-in server serves and returns what the script holds:
 *
 *   header: Name: value        (any number, first)
 *   <segment url> <seconds>    (one line per segment)
 *
 * nativeGetUrls gives the segment urls, then their durations in seconds, then the format (the
 * extension of the first segment's url, e.g. "mp4"). nativeGetHeaders gives name, value pairs.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libsite.so site.c
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define MAX_STATES 256

typedef struct {
    int count;        /* segments */
    char **urls;
    char **seconds;
    int headerCount;  /* name, value pairs */
    char **headers;   /* 2 * headerCount strings */
    char *format;
} State;

static State *states[MAX_STATES];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *copy(const char *start, size_t len) {
    char *s = malloc(len + 1);
    memcpy(s, start, len);
    s[len] = 0;
    return s;
}

/* Trims spaces, tabs and carriage returns from both ends of [*start, *start + *len). */
static void trim(const char **start, size_t *len) {
    while (*len > 0 && (**start == ' ' || **start == '\t' || **start == '\r')) {
        (*start)++;
        (*len)--;
    }
    while (*len > 0 && ((*start)[*len - 1] == ' ' || (*start)[*len - 1] == '\t' || (*start)[*len - 1] == '\r')) {
        (*len)--;
    }
}

static void push(char ***array, int *count, char *value) {
    *array = realloc(*array, sizeof(char *) * (*count + 1));
    (*array)[(*count)++] = value;
}

static void freeState(State *state) {
    int i;
    for (i = 0; i < state->count; i++) {
        free(state->urls[i]);
        free(state->seconds[i]);
    }
    for (i = 0; i < state->headerCount * 2; i++) {
        free(state->headers[i]);
    }
    free(state->urls);
    free(state->seconds);
    free(state->headers);
    free(state->format);
    free(state);
}

static State *parse(const char *script) {
    State *state = calloc(1, sizeof(State));
    int urlCount = 0, secondsCount = 0, headerStrings = 0;
    const char *line = script;
    while (*line) {
        const char *end = strchr(line, '\n');
        size_t len = end ? (size_t) (end - line) : strlen(line);
        const char *p = line;
        trim(&p, &len);
        if (len >= 7 && strncmp(p, "header:", 7) == 0) {
            const char *h = p + 7;
            size_t hlen = len - 7;
            const char *colon = memchr(h, ':', hlen);
            if (colon) {
                const char *name = h, *value = colon + 1;
                size_t nlen = colon - h, vlen = hlen - nlen - 1;
                trim(&name, &nlen);
                trim(&value, &vlen);
                push(&state->headers, &headerStrings, copy(name, nlen));
                push(&state->headers, &headerStrings, copy(value, vlen));
            }
        } else if (len > 0) {
            size_t split = len;
            while (split > 0 && p[split - 1] != ' ' && p[split - 1] != '\t') {
                split--;
            }
            if (split == 0) {
                /* a url without a duration */
                push(&state->urls, &urlCount, copy(p, len));
                push(&state->seconds, &secondsCount, copy("0", 1));
            } else {
                const char *url = p;
                size_t ulen = split;
                trim(&url, &ulen);
                push(&state->urls, &urlCount, copy(url, ulen));
                push(&state->seconds, &secondsCount, copy(p + split, len - split));
            }
        }
        if (!end) {
            break;
        }
        line = end + 1;
    }
    state->count = urlCount;
    state->headerCount = headerStrings / 2;
    if (urlCount > 0) {
        const char *url = state->urls[0];
        size_t ulen = strcspn(url, "?#");
        const char *slash = url;
        const char *dot = NULL;
        size_t i;
        for (i = 0; i < ulen; i++) {
            if (url[i] == '/') {
                slash = url + i;
                dot = NULL;
            } else if (url[i] == '.') {
                dot = url + i;
            }
        }
        state->format = dot && dot > slash ? copy(dot + 1, url + ulen - dot - 1) : copy("", 0);
    }
    return state;
}

static State *get(jint handle) {
    return handle > 0 && handle <= MAX_STATES ? states[handle - 1] : NULL;
}

static jobjectArray strings(JNIEnv *env, char **values, int count) {
    jobjectArray array = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    int i;
    for (i = 0; i < count; i++) {
        jstring s = (*env)->NewStringUTF(env, values[i]);
        (*env)->SetObjectArrayElement(env, array, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return array;
}

JNIEXPORT jint JNICALL Java_com_bravovio_script_ScriptUtils_nativeDoString(JNIEnv *env, jclass cls, jstring script, jboolean isRetry) {
    const char *text;
    State *state;
    jint handle = 0;
    int i;
    if (script == NULL) {
        return 0;
    }
    text = (*env)->GetStringUTFChars(env, script, NULL);
    state = parse(text);
    (*env)->ReleaseStringUTFChars(env, script, text);
    if (state->count == 0) {
        /* 0: the script failed */
        freeState(state);
        return 0;
    }
    pthread_mutex_lock(&lock);
    for (i = 0; i < MAX_STATES; i++) {
        if (states[i] == NULL) {
            states[i] = state;
            handle = i + 1;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    if (handle == 0) {
        freeState(state);
    }
    return handle;
}

JNIEXPORT jobjectArray JNICALL Java_com_bravovio_script_ScriptUtils_nativeGetUrls(JNIEnv *env, jclass cls, jint handle, jboolean hd, jboolean proxy, jboolean cache) {
    jobjectArray result = NULL;
    State *state;
    pthread_mutex_lock(&lock);
    state = get(handle);
    if (state != NULL) {
        char **all = malloc(sizeof(char *) * (state->count * 2 + 1));
        memcpy(all, state->urls, sizeof(char *) * state->count);
        memcpy(all + state->count, state->seconds, sizeof(char *) * state->count);
        all[state->count * 2] = state->format;
        result = strings(env, all, state->count * 2 + 1);
        free(all);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_bravovio_script_ScriptUtils_nativeGetSegmentUrl(JNIEnv *env, jclass cls, jint handle, jint index) {
    jstring result = NULL;
    State *state;
    pthread_mutex_lock(&lock);
    state = get(handle);
    if (state != NULL && index >= 0 && index < state->count) {
        result = (*env)->NewStringUTF(env, state->urls[index]);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT jobjectArray JNICALL Java_com_bravovio_script_ScriptUtils_nativeGetHeaders(JNIEnv *env, jclass cls, jint handle) {
    jobjectArray result = NULL;
    State *state;
    pthread_mutex_lock(&lock);
    state = get(handle);
    if (state != NULL && state->headerCount > 0) {
        result = strings(env, state->headers, state->headerCount * 2);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL Java_com_bravovio_script_ScriptUtils_nativeCloseState(JNIEnv *env, jclass cls, jint handle) {
    State *state;
    pthread_mutex_lock(&lock);
    state = get(handle);
    if (state != NULL) {
        states[handle - 1] = NULL;
    }
    pthread_mutex_unlock(&lock);
    if (state != NULL) {
        freeState(state);
    }
}
