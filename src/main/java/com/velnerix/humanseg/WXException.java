package com.velnerix.humanseg;

/**
 * The message is held only in errMsg(); the superclass is built without one, so getMessage()
 * returns null.
 */
public class WXException extends Exception {
    private int _errCode = 0;
    private String _errMsg = "";

    public WXException(int errCode, String errMsg) {
        _errCode = errCode;
        _errMsg = errMsg;
    }

    public int errCode() {
        return _errCode;
    }

    public String errMsg() {
        return _errMsg;
    }
}
