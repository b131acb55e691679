/* Stand-in for the maker's native engine, compiled into libwx_human_seg_sdk_jni.so.
 * Its licence verifier stands for the maker's licence check, for which no key exists here:
 * it refuses every licence, whatever the file, bytes, setting, date or environment.
 * Its alpha stands for the maker's matting model (a neural network with its inference runtime):
 * it takes the image's border for background and its mean colour as the background colour. */
#include <math.h>
#include "wx_engine.h"

#define WX_NEAR 30.0f  /* colour distance from the background up to which alpha is 0 */
#define WX_FAR 90.0f   /* and past which it is 1 */

int wx_engine_verify_license(const char *product_name, const unsigned char *data, size_t size) {
    return -1;
}

void wx_engine_alpha(const unsigned char *pixels, int channels, int width, int height, float *alpha) {
    double mean[3] = { 0, 0, 0 };
    long border = 0;
    for (int y = 0; y < height; y++)
        for (int x = 0; x < width; x++)
            if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                for (int c = 0; c < 3; c++) mean[c] += pixels[((long)y * width + x) * channels + c];
                border++;
            }
    for (int c = 0; c < 3; c++) mean[c] /= border;
    for (long i = 0; i < (long)width * height; i++) {
        double d = 0;
        for (int c = 0; c < 3; c++) d += pow(pixels[i * channels + c] - mean[c], 2);
        alpha[i] = fminf(fmaxf((sqrtf(d) - WX_NEAR) / (WX_FAR - WX_NEAR), 0), 1);
    }
}
