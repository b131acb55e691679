/*
 * Numeric error codes, all between 1500001 and 1500030, that a WXException carries through its
 * errCode(). In the shown code, only WXImage.fromEncodedData uses one of them,
 * WX_SEGE_IllegalArgument, when it is given null data.
 */
package com.velnerix.humanseg;

public class WXErrorCode { 
    /**
     * These fields are static but not final, so they are not compile-time constants. They cannot
     * be used as switch case labels, so callers must compare them with == in if statements.
     */
    public static int WX_SEGE_UnkErr                   = 1500001; // 未知错误
    public static int WX_SEGE_MemoryAlloc              = 1500002; // 内存分配失败
    public static int WX_SEGE_IllegalArgument          = 1500003; // 不合法参数
    public static int WX_SEGE_EngineInitFail           = 1500004; // 引擎初始化失败
    public static int WX_SEGE_LoadModelFail            = 1500005; // 模型加载失败
    public static int WX_SEGE_CreateModelSessionFail   = 1500006; // 模型创建会话失败
    public static int WX_SEGE_IllegalState             = 1500007; // 引擎不合法状态
    public static int WX_SEGE_Preprocess01Fail         = 1500008; // 模型预处理失败
    public static int WX_SEGE_CudaError                = 1500009; // cuda 错误
    public static int WX_SEGE_InferError               = 1500010; // 推理错误
    public static int WX_SEGE_CreateInferInputOutputError = 1500011; 
    public static int WX_SEGE_GetModelOutData        = 1500012; //获取模型输出数据错误
    /**
     * No field holds 1500013, and none further down holds 1500027. A code therefore cannot be
     * worked out by counting fields from the first one.
     */
    public static int WX_SEGE_SDKExpired               = 1500014; //SDK の期限切れ
    public static int WX_SEGE_SDKLicenseInvalid        = 1500015; //SDK ライセンスは無効です
    public static int WX_SEGE_ImageEncode              = 1500016; //画像圧縮失敗
    public static int WX_SEGE_ImageDecode              = 1500017; //画像解凍失敗
    public static int WX_SEGE_FaceDetectEngineInitFail            = 1500018; //顔認識エンジンの起動失敗
    public static int WX_SEGE_FaceDetectEngineNotInited           = 1500019; //顔認識エンジンが起動していません
    public static int WX_SEGE_FaceDetectFail                      = 1500020; //顔認識失敗
    public static int WX_SEGE_NoFace                              = 1500021; //検出されない顔
    public static int WX_SEGE_NoPerson                            = 1500022; //画像中に人物を検出しません
    public static int WX_SEGE_NotImplemented                      = 1500023; //実装されない

    /**
     * This group continues the same numbering after 1500023.
     */
    public static int WX_SEGE_PersonSegEngineNotInited            = 1500024; //人物抽出エンジンが起動していません
    public static int WX_SEGE_KeyNotFound                         = 1500025;
    public static int WX_SEGE_TypeError                           = 1500026;
    public static int WX_SEGE_OperationNotAllowed                 = 1500028;
    public static int WX_SEGE_OSNotAllowed                        = 1500029;
    public static int WX_SEGE_GetModelInput                       = 1500030; //  获取模型输入错误

}
