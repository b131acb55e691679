/*
 * Names the native library that the SDK classes load, along with a product name.
 */
package com.velnerix.humanseg;

/**
 * SDK 製品情報
 */
class WXSDKProduct {
    public final static String sdk_library_name = "wx_human_seg_sdk_jni";
    public final static String productName = "wx_human_seg_sdk";
}
