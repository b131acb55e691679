/* Stand-in for the maker's native engine, which is not to be had: see wx_engine.c. */
#ifndef WX_ENGINE_H
#define WX_ENGINE_H
#include <stddef.h>

/* 0 when the licence is accepted; this stand-in refuses every licence. */
int wx_engine_verify_license(const char *product_name, const unsigned char *data, size_t size);

/* Writes, for each pixel of an RGB (3 channels) or RGBA (4) image, how likely it is the person:
 * 0 near the mean colour of the border pixels, 1 far from it, a linear ramp between. */
void wx_engine_alpha(const unsigned char *pixels, int channels, int width, int height, float *alpha);

#endif
