/* Stand-in for the maker's native engine, compiled into libwx_human_seg_sdk_jni.so.
 * Its licence verifier stands for the maker's licence check, for which no key exists here:
 * it refuses every licence, whatever the file, bytes, setting, date or environment. */
#include "wx_engine.h"

int wx_engine_verify_license(const char *product_name, const unsigned char *data, size_t size) {
    return -1;
}
