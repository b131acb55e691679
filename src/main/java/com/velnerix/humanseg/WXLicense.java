/*
 * Sets the SDK license, either from a file path or from raw bytes. The two overloads differ only
 * in their argument type, and each forwards to its own native method.
 */
package com.velnerix.humanseg;

/**
 * ライセンスの設定
 */
public class WXLicense {
    static {
        System.loadLibrary(WXSDKProduct.sdk_library_name);
    }

    /**
     * ライセンスファイルを設定
     *
     * @param licensePath ライセンスファイルのパス
     */
    public static void setLicense(final String licensePath) throws WXException {
        nativeSetLicensePath(licensePath);
    }

    /**
     * ライセンスデータを設定
     *
     * @param licenseData 執照数据
     */
    public static void setLicense(final byte[] licenseData) throws WXException {
        nativeSetLicenseData(licenseData);
    }

    // private methods
    private static native void nativeSetLicensePath(final String licensePath) throws WXException;
    private static native void nativeSetLicenseData(final byte[] data) throws WXException;
}
