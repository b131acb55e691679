/*
 * Checked exception that pairs a WXErrorCode value with a message. The message is also passed to
 * the superclass, so getMessage() returns the same text.
 */
package com.velnerix.humanseg;

public class WXException extends Exception {
    private int _errCode = 0;
    private String _errMsg = "";

    public WXException(int errCode, String errMsg) {
        super(errMsg);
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
