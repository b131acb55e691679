/*
 * Wraps a native image that is referred to by a long handle. Static factories create the object
 * and store the handle: from a file, from encoded bytes, from a solid colour, or from a handle
 * that WXHumanMatting.removeBackground returns. Instance methods call native methods that take no
 * handle argument, so the image they act on is tied to this object. release() frees the native
 * image once and zeroes the handle, so calling it again does nothing.
 */
package com.velnerix.humanseg;

/**
 * ネイティブ画像オブジェクトのラッパー
 */
public class WXImage {
    static {
        System.loadLibrary(WXSDKProduct.sdk_library_name);
    }

    /**
     *
     * フォーマットデータ
     *
     * <br>1. RGB
     * <br>2. RGBA
     * <br>3. ALPHA8
     * <br>4. FLOAT32
     */
    public enum DataFormat {
        /**
         * dataFormat() falls back to UNK when the native code matches no other entry.
         */
        UNK(0),
        RGB(1),
        RGBA(2),
        ALPHA8(3),
        FLOAT32(4);

        private int value = 0;

        private DataFormat(int value) {
            this.value = value;
        }

        /**
         * This is package-private, so code outside the package cannot read the numeric code.
         */
        int getValue() {
            return value;
        }
    }

    /**
     * A value of 0 means no native image is held, and release() checks for it.
     */
    private long nativeHandle = 0;

    /**
     * 使用されたリソースを消去
     */
    @Override
    protected void finalize() {
        nativeRelease();
    }

    /**
     * This is package-private, so only package code can wrap a raw handle. The new object's
     * release() then frees that handle.
     */
    static WXImage fromHandle(final long nativeHandle) {
        WXImage image = new WXImage();
        image.nativeHandle  = nativeHandle;
        return image;
    }

    /**
     * ディスク上のファイルから読み込み
     *
     * @param filePath 対象パスファイル
     */
    public static WXImage fromFile(final String filePath) throws WXException{
        WXImage image = new WXImage();
        image.nativeHandle = nativeFromFile(filePath);
        return image;
    }

    /**
     * エンコードされたバイト配列から読み込み
     *
     * @param encodedData エンコードされたバイト配列
     */
    public static WXImage fromEncodedData(final byte[] encodedData) throws WXException{
        // Null is caught here in Java, before any native call, and is reported as
        // WX_SEGE_IllegalArgument.
        if(encodedData == null) {
            throw new WXException(WXErrorCode.WX_SEGE_IllegalArgument, "data is null");
        }
        WXImage image = new WXImage();
        // If nativeFromEncodedData throws, the exception propagates and the half-built object is
        // never returned.
        image.nativeHandle = nativeFromEncodedData(encodedData);
        return image;
    }

    /**
     * 単一色図像の作成
     *
     * @param width 画像幅
     * @param height 画像高さ
     * @param red 最初の点の値
     * @param green 2番目の値の点
     * @param blue 3番目の点の値
     * @return 単色図像
     */
    public static WXImage fromColor(final int width, final int height, final int red, final int green, final int blue) throws WXException {
        WXImage image = new WXImage();
        image.nativeHandle = nativeFromColor(width, height, red, green, blue);
        return image;
    }

    /**
     *
     * 画像幅の情報を取得
     *
     * @return 像幅
     */
    public int width() {
        return nativeWidth();
    }

    /**
     *
     * 画像高さの情報を取得
     *
     * @return 像の高さ
     */
    public int height() {
        return nativeHeight();
    }

    /**
     *
     * データフォーマットを取得
     *
     * @return {@link DataFormat}
     */
    public DataFormat dataFormat() {
        // Example: a native value of 2 matches RGBA and is returned. A value of 7 matches no
        // entry, so the loop ends and UNK is returned.
        final int value = nativeDataFormat();
        for (final DataFormat dataFormat : DataFormat.values()) {
            if (dataFormat.getValue() == value)
                return dataFormat;
        }

        return DataFormat.UNK;
    }

    /**
     * ディスク上のファイルへ保存
     *
     * @param file_path 目標ファイル
     */
    public void toFile(final String file_path) throws WXException {
        nativeToFile(file_path);
    }

    /**
     * ディスク上のファイルへ保存
     *
     * @param file_path 目標ファイル
     */
    public void save(final String file_path) throws WXException {
        // save is an alias that behaves exactly like toFile.
        toFile(file_path);
    }

    /**
     *
     * エンコードしたバイト配列を返す
     *
     * @param image_extension 画像形式の拡張子
     * @return エンコードされたバイト配列
     */
    public byte[] toEncodedData(final String image_extension) throws WXException {
        return nativeToEncodedData(image_extension);
    }

    /**
     *
     * エンコードしたバイト配列を返す
     *
     * @param image_extension 画像形式の拡張子
     * @return エンコードされたバイト配列
     */
    public byte[] encode(final String image_extension) throws WXException {
        // encode behaves the same as toEncodedData, because it calls the same native method.
        return nativeToEncodedData(image_extension);
    }

    /**
     * 使用されたリソースを消去
     */
    public void release() {
        // Zeroing the handle after release makes any later call skip nativeRelease.
        if (nativeHandle != 0) {
            nativeRelease();
            nativeHandle = 0;
        }
    }

    // private methods
    private static native long nativeFromFile(final String filePath) throws WXException;
    private static native long nativeFromEncodedData(final byte[] encodedData) throws WXException;
    private static native long nativeFromColor(final int width, final int height, final int red, final int green, final int blue) throws WXException;

    private native void nativeToFile(final String outputFilePath) throws WXException;
    private native byte[] nativeToEncodedData(final String format_string) throws WXException;
    private native void nativeRelease();
    private native int nativeWidth();
    private native int nativeHeight();
    private native int nativeDataFormat();
}
