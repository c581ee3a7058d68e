package com.elvania.openapis.parser;

/**
 * 接口回包无法解析或验签失败时抛出。
 */
public class ResponseParseException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message 错误信息
     */
    public ResponseParseException(String message) {
        super(message);
    }

    /**
     * @param message 错误信息
     * @param cause   原因
     */
    public ResponseParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
