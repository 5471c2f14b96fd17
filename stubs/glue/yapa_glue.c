/*
 * Plain stand-in for the native renderer library YapaSpaceGluev6, so that the library's Java code
 * runs here. It draws nothing. It keeps PackageImpl's typed buffers for real, keeps a little state
 * for each YapaHolder, answers the packages the Java side waits for (a texture for an attach
 * notice, a touch on the texture on show), and gives YapaStackLayout a peer that does nothing.
 * Built by the Maven build into target/native/libYapaSpaceGluev6.so.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* ---- PackageImpl: a list of typed values, read back in the order written ---- */

enum { T_BOOL, T_INT, T_LONG, T_FLOAT, T_DOUBLE, T_REF, T_3D };

typedef struct {
    int type;
    int sub; /* the 3D type code of a T_3D value */
    union {
        jboolean z;
        jint i;
        jlong j;
        jfloat f;
        jdouble d;
        jobject ref; /* a global reference, or NULL */
    } v;
} slot;

typedef struct {
    slot *slots;
    int count;
    int cap;
    int next;
} package;

static package *pkg_new(void) {
    return (package *) calloc(1, sizeof(package));
}

static slot *pkg_push(package *p, int type) {
    if (p->count == p->cap) {
        p->cap = p->cap ? p->cap * 2 : 8;
        p->slots = (slot *) realloc(p->slots, p->cap * sizeof(slot));
    }
    slot *s = &p->slots[p->count++];
    memset(s, 0, sizeof(slot));
    s->type = type;
    return s;
}

static void pkg_push_int(package *p, jint val) { pkg_push(p, T_INT)->v.i = val; }
static void pkg_push_long(package *p, jlong val) { pkg_push(p, T_LONG)->v.j = val; }
static void pkg_push_float(package *p, jfloat val) { pkg_push(p, T_FLOAT)->v.f = val; }

static void pkg_push_ref(JNIEnv *env, package *p, int type, jobject val) {
    pkg_push(p, type)->v.ref = (NULL == val) ? NULL : (*env)->NewGlobalRef(env, val);
}

/* The next value, or NULL when every value was read. */
static slot *pkg_take(package *p) {
    if (NULL == p || p->next >= p->count) {
        return NULL;
    }
    return &p->slots[p->next++];
}

static void pkg_free(JNIEnv *env, package *p) {
    if (NULL == p) {
        return;
    }
    for (int k = 0; k < p->count; k++) {
        slot *s = &p->slots[k];
        if ((T_REF == s->type || T_3D == s->type) && NULL != s->v.ref) {
            (*env)->DeleteGlobalRef(env, s->v.ref);
        }
    }
    free(p->slots);
    free(p);
}

static jobject take_ref(JNIEnv *env, package *p, int type) {
    slot *s = pkg_take(p);
    if (NULL == s || type != s->type || NULL == s->v.ref) {
        return NULL;
    }
    return (*env)->NewLocalRef(env, s->v.ref);
}

static jint take_int(package *p) {
    slot *s = pkg_take(p);
    return (NULL != s && T_INT == s->type) ? s->v.i : 0;
}

static jlong take_long(package *p) {
    slot *s = pkg_take(p);
    if (NULL == s) return 0;
    if (T_LONG == s->type) return s->v.j;
    return (T_INT == s->type) ? s->v.i : 0;
}

#define PKG(h) ((package *) (intptr_t) (h))
#define PKG_FN(name) Java_com_dalretec_space_impl_PackageImpl_##name

JNIEXPORT jlong JNICALL PKG_FN(nativeAlloc)(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) pkg_new();
}

JNIEXPORT void JNICALL PKG_FN(nativeRelease)(JNIEnv *env, jobject self, jlong h) {
    pkg_free(env, PKG(h));
}

JNIEXPORT void JNICALL PKG_FN(nativeWriteBool)(JNIEnv *env, jobject self, jlong h, jboolean val) {
    pkg_push(PKG(h), T_BOOL)->v.z = val;
}

JNIEXPORT void JNICALL PKG_FN(nativeWriteInt)(JNIEnv *env, jobject self, jlong h, jint val) {
    pkg_push_int(PKG(h), val);
}

JNIEXPORT void JNICALL PKG_FN(nativeWriteLong)(JNIEnv *env, jobject self, jlong h, jlong val) {
    pkg_push_long(PKG(h), val);
}

JNIEXPORT void JNICALL PKG_FN(nativeWriteFloat)(JNIEnv *env, jobject self, jlong h, jfloat val) {
    pkg_push_float(PKG(h), val);
}

JNIEXPORT void JNICALL PKG_FN(nativeWriteDouble)(JNIEnv *env, jobject self, jlong h, jdouble val) {
    pkg_push(PKG(h), T_DOUBLE)->v.d = val;
}

/* Strings, objects and arrays are held as global references. */
#define WRITE_REF(name, jtype) \
    JNIEXPORT void JNICALL PKG_FN(name)(JNIEnv *env, jobject self, jlong h, jtype val) { \
        pkg_push_ref(env, PKG(h), T_REF, val); \
    }

WRITE_REF(nativeWriteString, jstring)
WRITE_REF(nativeWriteObject, jobject)
WRITE_REF(nativeWriteBoolArray, jbooleanArray)
WRITE_REF(nativeWriteIntArray, jintArray)
WRITE_REF(nativeWriteLongArray, jlongArray)
WRITE_REF(nativeWriteFloatArray, jfloatArray)
WRITE_REF(nativeWriteDoubleArray, jdoubleArray)
WRITE_REF(nativeWriteStringArray, jobjectArray)
WRITE_REF(nativeWriteObjectArray, jobjectArray)

JNIEXPORT void JNICALL PKG_FN(nativeWrite3D)(JNIEnv *env, jobject self, jlong h, jint type, jfloatArray val) {
    pkg_push_ref(env, PKG(h), T_3D, val);
    PKG(h)->slots[PKG(h)->count - 1].sub = type;
}

JNIEXPORT jboolean JNICALL PKG_FN(nativeReadBool)(JNIEnv *env, jobject self, jlong h) {
    slot *s = pkg_take(PKG(h));
    return (NULL != s && T_BOOL == s->type) ? s->v.z : JNI_FALSE;
}

JNIEXPORT jint JNICALL PKG_FN(nativeReadInt)(JNIEnv *env, jobject self, jlong h) {
    return take_int(PKG(h));
}

JNIEXPORT jlong JNICALL PKG_FN(nativeReadLong)(JNIEnv *env, jobject self, jlong h) {
    return take_long(PKG(h));
}

JNIEXPORT jfloat JNICALL PKG_FN(nativeReadFloat)(JNIEnv *env, jobject self, jlong h) {
    slot *s = pkg_take(PKG(h));
    return (NULL != s && T_FLOAT == s->type) ? s->v.f : 0.0f;
}

JNIEXPORT jdouble JNICALL PKG_FN(nativeReadDouble)(JNIEnv *env, jobject self, jlong h) {
    slot *s = pkg_take(PKG(h));
    return (NULL != s && T_DOUBLE == s->type) ? s->v.d : 0.0;
}

#define READ_REF(name, jtype) \
    JNIEXPORT jtype JNICALL PKG_FN(name)(JNIEnv *env, jobject self, jlong h) { \
        return (jtype) take_ref(env, PKG(h), T_REF); \
    }

READ_REF(nativeReadString, jstring)
READ_REF(nativeReadObject, jobject)
READ_REF(nativeReadBoolArray, jbooleanArray)
READ_REF(nativeReadIntArray, jintArray)
READ_REF(nativeReadLongArray, jlongArray)
READ_REF(nativeReadFloatArray, jfloatArray)
READ_REF(nativeReadDoubleArray, jdoubleArray)

/* Gives the next 3D value's floats when its type code matches the one asked for. */
JNIEXPORT jfloatArray JNICALL PKG_FN(nativeRead3D)(JNIEnv *env, jobject self, jlong h, jint type) {
    package *p = PKG(h);
    if (NULL != p && p->next < p->count && T_3D == p->slots[p->next].type
            && type != p->slots[p->next].sub) {
        p->next++;
        return NULL;
    }
    return (jfloatArray) take_ref(env, p, T_3D);
}

/* ---- YapaHolder: the renderer's state for one holder ---- */

typedef struct {
    jobject holder; /* global reference to the YapaHolder */
    int started;
    int resumed;
    int hasSurface;
    jlong frames;
    jint lastTexture; /* texture ids count up from 1 for each holder */
    int hasShown;
    jlong shownUuid;  /* the binding whose texture is on show */
    int hasViewport;
    jint viewport[4]; /* left, top, right, bottom */
} renderer;

#define RENDERER(h) ((renderer *) (intptr_t) (h))
#define HOLDER_FN(name) Java_com_dalretec_space_impl_YapaHolder_##name

/* Calls the holder's handleNative(what, null). */
static void handle_native(JNIEnv *env, renderer *r, jint what) {
    jclass cls = (*env)->GetObjectClass(env, r->holder);
    jmethodID m = (*env)->GetMethodID(env, cls, "handleNative", "(ILjava/lang/Object;)V");
    (*env)->CallVoidMethod(env, r->holder, m, what, (jobject) NULL);
}

/* Hands a new package back to the Java side, through the holder's handleNative(2, handle). */
static void send_package(JNIEnv *env, renderer *r, package *p) {
    jclass cls = (*env)->GetObjectClass(env, r->holder);
    jmethodID m = (*env)->GetMethodID(env, cls, "handleNative", "(IJ)V");
    (*env)->CallVoidMethod(env, r->holder, m, (jint) 2, (jlong) (intptr_t) p);
}

JNIEXPORT jlong JNICALL HOLDER_FN(nativeCreate)(JNIEnv *env, jobject self) {
    renderer *r = (renderer *) calloc(1, sizeof(renderer));
    r->holder = (*env)->NewGlobalRef(env, self);
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL HOLDER_FN(nativeStart)(JNIEnv *env, jobject self, jlong h) {
    if (h) RENDERER(h)->started = 1;
}

JNIEXPORT void JNICALL HOLDER_FN(nativeStop)(JNIEnv *env, jobject self, jlong h) {
    if (h) RENDERER(h)->started = 0;
}

/* Resuming asks the holder to run frames (ACTION_START); pausing asks it to stop them. */
JNIEXPORT void JNICALL HOLDER_FN(nativeResume)(JNIEnv *env, jobject self, jlong h) {
    if (!h) return;
    RENDERER(h)->resumed = 1;
    handle_native(env, RENDERER(h), 0);
}

JNIEXPORT void JNICALL HOLDER_FN(nativePause)(JNIEnv *env, jobject self, jlong h) {
    if (!h) return;
    RENDERER(h)->resumed = 0;
    handle_native(env, RENDERER(h), 1);
}

JNIEXPORT void JNICALL HOLDER_FN(nativeDestroy)(JNIEnv *env, jobject self, jlong h) {
    if (!h) return;
    (*env)->DeleteGlobalRef(env, RENDERER(h)->holder);
    free(RENDERER(h));
}

JNIEXPORT void JNICALL HOLDER_FN(nativeSurfaceChanged)(JNIEnv *env, jobject self, jlong h,
        jobject surface, jint surfaceType, jint format, jint w, jint hgt) {
    if (h) RENDERER(h)->hasSurface = 1;
}

JNIEXPORT void JNICALL HOLDER_FN(nativeSurfaceDestroyed)(JNIEnv *env, jobject self, jlong h) {
    if (h) RENDERER(h)->hasSurface = 0;
}

JNIEXPORT void JNICALL HOLDER_FN(nativeDoFrame)(JNIEnv *env, jobject self, jlong h, jlong nanos) {
    if (h) RENDERER(h)->frames++;
}

JNIEXPORT void JNICALL HOLDER_FN(nativeSetAsset)(JNIEnv *env, jclass cls, jobject assets, jobject context) {
}

/* An attach notice [4, 1, uuid, x, y]: answers [4, 2, uuid, textureId, SurfaceTexture]. */
static void on_attach(JNIEnv *env, renderer *r, jlong uuid) {
    jint texture = ++r->lastTexture;
    r->hasShown = 1;
    r->shownUuid = uuid;

    jclass cls = (*env)->FindClass(env, "android/graphics/SurfaceTexture");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(I)V");
    jobject st = (*env)->NewObject(env, cls, ctor, texture);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }

    package *p = pkg_new();
    pkg_push_int(p, 4);
    pkg_push_int(p, 2);
    pkg_push_long(p, uuid);
    pkg_push_long(p, texture);
    pkg_push_ref(env, p, T_REF, st);
    send_package(env, r, p);
}

/* A touch [3, MotionEvent]: answers [4, 6, uuid, null, 1, eventTime, action, x, y], x and y
 * relative to the viewport. */
static void on_touch(JNIEnv *env, renderer *r, jobject event) {
    jint w = r->viewport[2] - r->viewport[0];
    jint hgt = r->viewport[3] - r->viewport[1];
    if (!r->hasShown || !r->hasViewport || NULL == event || w <= 0 || hgt <= 0) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, event);
    jfloat x = (*env)->CallFloatMethod(env, event, (*env)->GetMethodID(env, cls, "getX", "()F"));
    jfloat y = (*env)->CallFloatMethod(env, event, (*env)->GetMethodID(env, cls, "getY", "()F"));
    jlong time = (*env)->CallLongMethod(env, event, (*env)->GetMethodID(env, cls, "getEventTime", "()J"));
    jint action = (*env)->CallIntMethod(env, event, (*env)->GetMethodID(env, cls, "getAction", "()I"));

    package *p = pkg_new();
    pkg_push_int(p, 4);
    pkg_push_int(p, 6);
    pkg_push_long(p, r->shownUuid);
    pkg_push_ref(env, p, T_REF, NULL);
    pkg_push_int(p, 1);
    pkg_push_long(p, time);
    pkg_push_int(p, action);
    pkg_push_float(p, x / w);
    pkg_push_float(p, y / hgt);
    send_package(env, r, p);
}

/* Takes the package over: reads what it answers, then frees it. */
JNIEXPORT void JNICALL HOLDER_FN(nativeNotify)(JNIEnv *env, jobject self, jlong h, jlong pkgHandle) {
    package *p = PKG(pkgHandle);
    renderer *r = RENDERER(h);
    if (NULL != r && NULL != p) {
        switch (take_int(p)) {
            case 4: {
                jint sub = take_int(p);
                jlong uuid = take_long(p);
                if (1 == sub) {
                    on_attach(env, r, uuid);
                } else if (3 == sub && r->hasShown && r->shownUuid == uuid) {
                    r->hasShown = 0;
                }
                break;
            }
            case 6: {
                jintArray bounds = (jintArray) take_ref(env, p, T_REF);
                if (NULL != bounds && 4 <= (*env)->GetArrayLength(env, bounds)) {
                    (*env)->GetIntArrayRegion(env, bounds, 0, 4, r->viewport);
                    r->hasViewport = 1;
                }
                break;
            }
            case 3:
                on_touch(env, r, take_ref(env, p, T_REF));
                break;
            default:
                break;
        }
    }
    pkg_free(env, p);
}

/* ---- YapaStackLayout: a peer that takes the notifications and does nothing ---- */

#define STACK_FN(name) Java_com_dalretec_internal_layout_YapaStackLayout_##name

JNIEXPORT jlong JNICALL STACK_FN(nativeAlloc)(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(jlong));
}

JNIEXPORT void JNICALL STACK_FN(nativeRelease)(JNIEnv *env, jobject self, jlong peer) {
    free((void *) (intptr_t) peer);
}

#define PEER_0(name) \
    JNIEXPORT void JNICALL STACK_FN(name)(JNIEnv *env, jobject self, jlong peer) {}
#define PEER_1(name, t1) \
    JNIEXPORT void JNICALL STACK_FN(name)(JNIEnv *env, jobject self, jlong peer, t1 a) {}
#define PEER_2(name, t1, t2) \
    JNIEXPORT void JNICALL STACK_FN(name)(JNIEnv *env, jobject self, jlong peer, t1 a, t2 b) {}
#define PEER_3(name, t1, t2, t3) \
    JNIEXPORT void JNICALL STACK_FN(name)(JNIEnv *env, jobject self, jlong peer, t1 a, t2 b, t3 c) {}

PEER_1(nativeBringChildToFront, jobject)
PEER_0(nativeCanResolveLayoutDirection)
PEER_0(nativeCanResolveTextAlignment)
PEER_0(nativeCanResolveTextDirection)
PEER_1(nativeChildDrawableStateChanged, jobject)
PEER_2(nativeChildHasTransientStateChanged, jobject, jboolean)
PEER_1(nativeClearChildFocus, jobject)
PEER_1(nativeCreateContextMenu, jobject)
PEER_2(nativeFocusSearch, jobject, jint)
PEER_1(nativeFocusableViewAvailable, jobject)
PEER_3(nativeGetChildVisibleRect, jobject, jobject, jobject)
PEER_0(nativeGetLayoutDirection)
PEER_0(nativeGetParentForAccessibility)
PEER_0(nativeGetTextAlignment)
PEER_0(nativeGetTextDirection)
PEER_2(nativeInvalidateChildInParent, jintArray, jobject)
PEER_0(nativeIsLayoutDirectionResolved)
PEER_0(nativeIsLayoutRequested)
PEER_0(nativeIsTextAlignmentResolved)
PEER_0(nativeIsTextDirectionResolved)
PEER_3(nativeNotifySubtreeAccessibilityStateChanged, jobject, jobject, jint)
PEER_1(nativeRecomputeViewAttributes, jobject)
PEER_2(nativeRequestChildFocus, jobject, jobject)
PEER_3(nativeRequestChildRectangleOnScreen, jobject, jobject, jboolean)
PEER_1(nativeRequestDisallowInterceptTouchEvent, jboolean)
PEER_0(nativeRequestFitSystemWindows)
PEER_0(nativeRequestLayout)
PEER_1(nativeOnDraw, jobject)
PEER_2(nativeOnMeasure, jint, jint)
