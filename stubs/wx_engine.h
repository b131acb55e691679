/* Stand-in for the maker's native engine, which is not to be had: see wx_engine.c. */
#ifndef WX_ENGINE_H
#define WX_ENGINE_H
#include <stddef.h>

/* 0 when the licence is accepted; this stand-in refuses every licence. */
int wx_engine_verify_license(const char *product_name, const unsigned char *data, size_t size);

#endif
