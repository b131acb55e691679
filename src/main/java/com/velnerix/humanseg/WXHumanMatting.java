package com.velnerix.humanseg;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * モデルの推論識別抽出主体
 */
public class WXHumanMatting {
    static {
        System.loadLibrary(WXSDKProduct.sdk_library_name);
    }

    /**
     * Address of the native matting engine; 0 means none is held or it has been released.
     */
    private long nativeHandle = 0;

    /**
     * コンストラクタ
     */
    public WXHumanMatting() throws WXException {
        // The no-argument form uses mode 0.
        nativeHandle  = nativeCreate(0);
    }

    /**
     * コンストラクタ
     *
     * @param mode モード
     *
     */
    public WXHumanMatting(final int mode) throws WXException{
        nativeHandle  = nativeCreate(mode);
    }

    /**
     * 使用されたリソースを消去
     */
    @Override
    protected void finalize() {
        nativeRelease();
    }

    /**
     * 使用されたリソースを消去
     */
    public void release() {
        // Zeroing the handle after release makes any later call do nothing.
        if (nativeHandle != 0) {
            nativeRelease();
            nativeHandle = 0;
        }
    }

    /**
     * モデル推論, 人物領域の確率を表す浮動小数点数配列（バッファ）に書き込みます
     *
     * @param image 画像データバッファ
     * @param width データ幅
     * @param height データ高さ
     * @param alpha Alpha 配列, 推論出力
     */
    public void matting(final ByteBuffer image, final int width, final int height, final FloatBuffer alpha) throws WXException {
        // Results are written into the caller's alpha buffer; nothing is returned.
        nativeMatting(image, width, height, alpha);
    }

    /**
     * 背景切抜き関数
     *
     * @param image 前景画像
     * @param background 背景画像
     * @return 結果画像
     */
    public WXImage removeBackground(final WXImage image, final WXImage background) throws WXException {
        // The result is a new native image owned by the returned WXImage; call release on it when
        // done.
        return WXImage.fromHandle(nativeRemoveBackground(image, background));
    }

    // private methods
    private static native long nativeCreate(final int model_type) throws WXException;
    private native void nativeRelease();
    private native void nativeMatting(final ByteBuffer image, final int width, final int height, final FloatBuffer alpha) throws WXException;
    private native long nativeRemoveBackground(final WXImage image, final WXImage background) throws WXException;
}
