package com.velnerix.humanseg;

public class WXHumanSegSDK {
    static {
        // Runs once, when this class is first initialized. WXImage, WXHumanMatting and WXLicense
        // load the library in the same way, so any of them may be a program's first call.
        System.loadLibrary(
            WXSDKProduct.sdk_library_name
        );
    }

    /**
     * SDKライセンス認証のためのファイル
     *
     */
    public static void initWithLicensePath(final String productName, final String licensePath) throws WXException {
        // productName is passed to native code unchanged; WXSDKProduct.productName holds this
        // SDK's name.
        nativeInitWithLicensePath(productName, licensePath);
    }

    /**
     * SDKライセンス認証のためのバイトデータ
     *
     */
    public static void initWithLicenseData(final String productName, final byte[] pLicenseData) throws WXException {
        nativeInitWithLicenseData(productName, pLicenseData);
    }

    /**
     * 使用されたSDKの消去
     *
     */
    public static void terminate() {
        nativeTerm();
    }

    /**
     * バージョン情報を読み取る
     *
     * @return バージョン情報
     *
     */
    public static String version() throws WXException {
        return nativeVersion();
    }

    // private
    private static native void nativeInitWithLicensePath(final String productName, final String licensePath) throws WXException;
    private static native void nativeInitWithLicenseData(final String productName, final byte[] pLicenseData) throws WXException;
    private static native void nativeTerm();
    private static native String nativeVersion() throws WXException;
}
