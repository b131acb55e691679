/* The native methods of WXImage, WXHumanSegSDK, WXLicense and WXHumanMatting. */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <stb/stb_image.h>
#include <stb/stb_image_write.h>
#include "wx_engine.h"

#define WX_JNI(type, cls, name) JNIEXPORT type JNICALL Java_com_velnerix_humanseg_##cls##_##name
#define WX_RGB 1  /* WXImage.DataFormat's codes */
#define WX_RGBA 2
#define WX_VERSION "1.0.0"  /* the pom's version */

typedef struct { int width, height, format; unsigned char *pixels; } wx_image;
typedef struct { unsigned char *data; size_t size; } wx_buffer;
typedef struct { int mode; } wx_matting;

static int sdk_initialised = 0;  /* set by an accepted licence, cleared by nativeTerm */

/* Throws new WXException(code, message), the code read from the WXErrorCode field code_name. */
static void wx_throw(JNIEnv *env, const char *code_name, const char *format, ...) {
    char message[512];
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof message, format, args);
    va_end(args);
    jclass codes = (*env)->FindClass(env, "com/velnerix/humanseg/WXErrorCode");
    jint code = (*env)->GetStaticIntField(env, codes, (*env)->GetStaticFieldID(env, codes, code_name, "I"));
    jclass cls = (*env)->FindClass(env, "com/velnerix/humanseg/WXException");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V");
    (*env)->Throw(env, (*env)->NewObject(env, cls, init, code, (*env)->NewStringUTF(env, message)));
}

static void *wx_handle(JNIEnv *env, jobject obj) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "nativeHandle", "J");
    return (void *)(intptr_t)(*env)->GetLongField(env, obj, field);
}

/* A new image that owns pixels, or NULL (pixels freed) when either is NULL or memory runs out. */
static wx_image *image_new(int width, int height, int format, unsigned char *pixels) {
    wx_image *image = pixels ? malloc(sizeof *image) : NULL;
    if (image) *image = (wx_image){ width, height, format, pixels };
    else free(pixels);
    return image;
}

static int image_channels(const wx_image *image) {
    return image->format == WX_RGBA ? 4 : 3;
}

/* The Java handle of a new image or engine; NULL, when memory ran out, throws. */
static jlong wx_new_handle(JNIEnv *env, void *object) {
    if (!object) wx_throw(env, "WX_SEGE_MemoryAlloc", "out of memory");
    return (jlong)(intptr_t)object;
}

/* stb decodes to 4 channels; an image without alpha (1 or 3 channels) is packed to RGB in place. */
static jlong image_decoded(JNIEnv *env, unsigned char *pixels, int width, int height, int channels) {
    if (!pixels) {
        wx_throw(env, "WX_SEGE_ImageDecode", "cannot decode the image: %s", stbi_failure_reason());
        return 0;
    }
    int format = channels % 2 ? WX_RGB : WX_RGBA;
    for (size_t i = 0; format == WX_RGB && i < (size_t)width * height * 3; i++)
        pixels[i] = pixels[i / 3 * 4 + i % 3];
    return wx_new_handle(env, image_new(width, height, format, pixels));
}

static void buffer_append(void *buffer, void *data, int size) {
    wx_buffer *b = buffer;
    unsigned char *grown = realloc(b->data, b->size + size);
    if (!grown) return;
    memcpy(grown + b->size, data, size);
    b->data = grown;
    b->size += size;
}

/* Encodes by the extension: png, jpg or jpeg, bmp, with or without a leading dot, in any case. */
static int image_encode(JNIEnv *env, const wx_image *image, const char *extension, wx_buffer *out) {
    int w = image->width, h = image->height, n = image_channels(image), done = 0;
    const char *ext = extension + (*extension == '.');
    if (!strcasecmp(ext, "png"))
        done = stbi_write_png_to_func(buffer_append, out, w, h, n, image->pixels, w * n);
    else if (!strcasecmp(ext, "jpg") || !strcasecmp(ext, "jpeg"))
        done = stbi_write_jpg_to_func(buffer_append, out, w, h, n, image->pixels, 90);
    else if (!strcasecmp(ext, "bmp"))
        done = stbi_write_bmp_to_func(buffer_append, out, w, h, n, image->pixels);
    if (!done) wx_throw(env, "WX_SEGE_ImageEncode", "cannot encode the image as '%s'", extension);
    return done;
}

WX_JNI(jlong, WXImage, nativeFromFile)(JNIEnv *env, jclass cls, jstring path) {
    if (!path) {
        wx_throw(env, "WX_SEGE_IllegalArgument", "path is null");
        return 0;
    }
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int width, height, channels;
    unsigned char *pixels = stbi_load(name, &width, &height, &channels, 4);
    (*env)->ReleaseStringUTFChars(env, path, name);
    return image_decoded(env, pixels, width, height, channels);
}

WX_JNI(jlong, WXImage, nativeFromEncodedData)(JNIEnv *env, jclass cls, jbyteArray data) {
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    int width, height, channels;
    unsigned char *pixels = stbi_load_from_memory((unsigned char *)bytes, size, &width, &height, &channels, 4);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return image_decoded(env, pixels, width, height, channels);
}

WX_JNI(jlong, WXImage, nativeFromColor)(JNIEnv *env, jclass cls, jint width, jint height, jint r, jint g, jint b) {
    if (width < 1 || height < 1 || (r | g | b) & ~0xff) {
        wx_throw(env, "WX_SEGE_IllegalArgument", "bad size %dx%d or colour (%d, %d, %d)", width, height, r, g, b);
        return 0;
    }
    wx_image *image = image_new(width, height, WX_RGB, malloc((size_t)width * height * 3));
    for (size_t i = 0; image && i < (size_t)width * height; i++)
        memcpy(image->pixels + i * 3, (unsigned char[]){ r, g, b }, 3);
    return wx_new_handle(env, image);
}

WX_JNI(jbyteArray, WXImage, nativeToEncodedData)(JNIEnv *env, jobject obj, jstring extension) {
    if (!extension) {
        wx_throw(env, "WX_SEGE_IllegalArgument", "extension is null");
        return NULL;
    }
    const char *ext = (*env)->GetStringUTFChars(env, extension, NULL);
    wx_buffer out = { NULL, 0 };
    jbyteArray result = NULL;
    if (image_encode(env, wx_handle(env, obj), ext, &out)) {
        result = (*env)->NewByteArray(env, out.size);
        if (result) (*env)->SetByteArrayRegion(env, result, 0, out.size, (jbyte *)out.data);
    }
    (*env)->ReleaseStringUTFChars(env, extension, ext);
    free(out.data);
    return result;
}

WX_JNI(void, WXImage, nativeToFile)(JNIEnv *env, jobject obj, jstring path) {
    if (!path) {
        wx_throw(env, "WX_SEGE_IllegalArgument", "path is null");
        return;
    }
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    const char *dot = strrchr(name, '.');
    wx_buffer out = { NULL, 0 };
    if (image_encode(env, wx_handle(env, obj), dot ? dot : "", &out)) {
        FILE *file = fopen(name, "wb");
        int written = file && fwrite(out.data, 1, out.size, file) == out.size;
        if ((file && fclose(file)) || !written)
            wx_throw(env, "WX_SEGE_ImageEncode", "cannot write %s", name);
    }
    (*env)->ReleaseStringUTFChars(env, path, name);
    free(out.data);
}

WX_JNI(void, WXImage, nativeRelease)(JNIEnv *env, jobject obj) {
    wx_image *image = wx_handle(env, obj);
    if (image) free(image->pixels);
    free(image);
}

WX_JNI(jint, WXImage, nativeWidth)(JNIEnv *env, jobject obj) {
    return ((wx_image *)wx_handle(env, obj))->width;
}

WX_JNI(jint, WXImage, nativeHeight)(JNIEnv *env, jobject obj) {
    return ((wx_image *)wx_handle(env, obj))->height;
}

WX_JNI(jint, WXImage, nativeDataFormat)(JNIEnv *env, jobject obj) {
    return ((wx_image *)wx_handle(env, obj))->format;
}

/* The four licence calls: the licence is the file at path or the bytes of data, whichever is given. */
static void license_verify(JNIEnv *env, jstring product, jstring path, jbyteArray data) {
    if (!product || !(path || data)) {
        wx_throw(env, "WX_SEGE_IllegalArgument", "product name or licence is null");
        return;
    }
    wx_buffer license = { NULL, 0 };
    if (path) {
        const char *name = (*env)->GetStringUTFChars(env, path, NULL);
        FILE *file = fopen(name, "rb");
        unsigned char chunk[4096];
        for (size_t n; file && (n = fread(chunk, 1, sizeof chunk, file)) > 0;)
            buffer_append(&license, chunk, n);
        if (!file || ferror(file))
            wx_throw(env, "WX_SEGE_SDKLicenseInvalid", "cannot read the licence file %s", name);
        if (file) fclose(file);
        (*env)->ReleaseStringUTFChars(env, path, name);
    } else {
        jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
        buffer_append(&license, bytes, (*env)->GetArrayLength(env, data));
        (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    }
    if (!(*env)->ExceptionCheck(env)) {
        const char *name = (*env)->GetStringUTFChars(env, product, NULL);
        if (wx_engine_verify_license(name, license.data, license.size))
            wx_throw(env, "WX_SEGE_SDKLicenseInvalid", "the licence for %s is refused", name);
        else
            sdk_initialised = 1;
        (*env)->ReleaseStringUTFChars(env, product, name);
    }
    free(license.data);
}

static jstring sdk_product_name(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "com/velnerix/humanseg/WXSDKProduct");
    return (*env)->GetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "productName", "Ljava/lang/String;"));
}

WX_JNI(void, WXHumanSegSDK, nativeInitWithLicensePath)(JNIEnv *env, jclass cls, jstring product, jstring path) {
    license_verify(env, product, path, NULL);
}

WX_JNI(void, WXHumanSegSDK, nativeInitWithLicenseData)(JNIEnv *env, jclass cls, jstring product, jbyteArray data) {
    license_verify(env, product, NULL, data);
}

WX_JNI(void, WXLicense, nativeSetLicensePath)(JNIEnv *env, jclass cls, jstring path) {
    license_verify(env, sdk_product_name(env), path, NULL);
}

WX_JNI(void, WXLicense, nativeSetLicenseData)(JNIEnv *env, jclass cls, jbyteArray data) {
    license_verify(env, sdk_product_name(env), NULL, data);
}

WX_JNI(void, WXHumanSegSDK, nativeTerm)(JNIEnv *env, jclass cls) {
    sdk_initialised = 0;
}

WX_JNI(jstring, WXHumanSegSDK, nativeVersion)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, WX_VERSION);
}

WX_JNI(jlong, WXHumanMatting, nativeCreate)(JNIEnv *env, jclass cls, jint mode) {
    if (!sdk_initialised) {
        wx_throw(env, "WX_SEGE_SDKLicenseInvalid", "no valid licence: initialise the SDK first");
        return 0;
    }
    wx_matting *engine = malloc(sizeof *engine);
    if (engine) engine->mode = mode;
    return wx_new_handle(env, engine);
}

WX_JNI(void, WXHumanMatting, nativeRelease)(JNIEnv *env, jobject obj) {
    free(wx_handle(env, obj));
}

/* 0 when the engine is held, else throws. */
static int matting_check(JNIEnv *env, jobject obj) {
    if (wx_handle(env, obj)) return 0;
    wx_throw(env, "WX_SEGE_PersonSegEngineNotInited", "the matting engine is released");
    return -1;
}

WX_JNI(void, WXHumanMatting, nativeMatting)(JNIEnv *env, jobject obj, jobject image, jint width, jint height, jobject alpha) {
    if (matting_check(env, obj)) return;
    jlong size = (jlong)width * height;
    unsigned char *pixels = image ? (*env)->GetDirectBufferAddress(env, image) : NULL;
    float *out = alpha ? (*env)->GetDirectBufferAddress(env, alpha) : NULL;
    if (width < 1 || height < 1 || !pixels || !out || (*env)->GetDirectBufferCapacity(env, image) < size * 3
            || (*env)->GetDirectBufferCapacity(env, alpha) < size) {
        wx_throw(env, "WX_SEGE_IllegalArgument", "need direct buffers of %dx%d RGB bytes and alpha floats", width, height);
        return;
    }
    wx_engine_alpha(pixels, 3, width, height, out);
}

/* A new RGB image of image's size: alpha * image + (1 - alpha) * background, the background
 * sampled nearest-neighbour; NULL when memory runs out. */
static wx_image *remove_background(const wx_image *image, const wx_image *background) {
    int w = image->width, h = image->height, n = image_channels(image), bn = image_channels(background);
    float *alpha = malloc((size_t)w * h * sizeof *alpha);
    wx_image *out = alpha ? image_new(w, h, WX_RGB, malloc((size_t)w * h * 3)) : NULL;
    if (out) wx_engine_alpha(image->pixels, n, w, h, alpha);
    for (long y = 0; out && y < h; y++)
        for (long x = 0; x < w; x++) {
            long i = y * w + x;
            const unsigned char *b = background->pixels
                + (y * background->height / h * background->width + x * background->width / w) * bn;
            for (int c = 0; c < 3; c++)
                out->pixels[i * 3 + c] = alpha[i] * image->pixels[i * n + c] + (1 - alpha[i]) * b[c] + 0.5f;
        }
    free(alpha);
    return out;
}

WX_JNI(jlong, WXHumanMatting, nativeRemoveBackground)(JNIEnv *env, jobject obj, jobject image, jobject background) {
    if (matting_check(env, obj)) return 0;
    if (!image || !background) {
        wx_throw(env, "WX_SEGE_IllegalArgument", "image or background is null");
        return 0;
    }
    return wx_new_handle(env, remove_background(wx_handle(env, image), wx_handle(env, background)));
}
