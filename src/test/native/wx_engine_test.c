/* The matting behind the licence check, which no licence passes here: wx_engine_alpha and
 * remove_background on a plain background with a block of another colour. Run by `make check`. */
#include "wx_human_seg_sdk_jni.c"

static int passed, failed;

static void check(int ok, const char *what) {
    ok ? passed++ : failed++;
    if (!ok) printf("FAILED: %s\n", what);
}

/* A w x h RGB image of colour, with the block [x0, x1) x [y0, y1) in block colour. */
static wx_image *picture(int w, int h, const unsigned char *colour, int x0, int x1, int y0, int y1, const unsigned char *block) {
    wx_image *image = image_new(w, h, WX_RGB, malloc((size_t)w * h * 3));
    for (int i = 0; i < w * h; i++) {
        int x = i % w, y = i / w, inside = x >= x0 && x < x1 && y >= y0 && y < y1;
        memcpy(image->pixels + i * 3, inside ? block : colour, 3);
    }
    return image;
}

static int is(const wx_image *image, int x, int y, const unsigned char *colour) {
    return !memcmp(image->pixels + (y * image->width + x) * 3, colour, 3);
}

int main(void) {
    unsigned char blue[] = { 20, 40, 200 }, red[] = { 220, 30, 30 }, green[] = { 0, 255, 0 }, grey[] = { 90, 90, 90 };
    wx_image *photo = picture(40, 30, blue, 10, 30, 8, 22, red);
    float alpha[40 * 30];
    wx_engine_alpha(photo->pixels, 3, 40, 30, alpha);
    check(alpha[15 * 40 + 20] == 1 && alpha[8 * 40 + 10] == 1, "alpha is 1 inside the block");
    check(alpha[0] == 0 && alpha[29 * 40 + 39] == 0 && alpha[15 * 40] == 0, "alpha is 0 on the border");

    wx_image *same = picture(40, 30, green, 0, 0, 0, 0, green);
    wx_image *out = remove_background(photo, same);
    check(out->width == 40 && out->height == 30 && out->format == WX_RGB, "the composite has the photo's size");
    check(is(out, 20, 15, red) && is(out, 2, 2, green), "same size: block kept, new background elsewhere");

    /* 4 x 3, its right half grey: nearest-neighbour puts grey on the composite's right half. */
    wx_image *small = picture(4, 3, green, 2, 4, 0, 3, grey);
    wx_image *scaled = remove_background(photo, small);
    check(is(scaled, 20, 15, red) && is(scaled, 2, 2, green) && is(scaled, 39, 29, grey) && is(scaled, 19, 0, green),
          "other size: block kept, background sampled nearest-neighbour");

    printf("%d passed, %d failed\n", passed, failed);
    return failed != 0;
}
