package com.elvania.openapis.common.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SDK日志工具，基于 java.util.logging 。
 */
public class LogUtils {

    private static final Logger LOGGER = Logger.getLogger("com.elvania.openapis");

    /**
     * 记录一条信息
     * @param message 信息
     */
    public static void info(String message) {
        LOGGER.info(message);
    }

    /**
     * 记录一个异常
     * @param message 信息
     * @param e       异常
     */
    public static void logException(String message, Exception e) {
        LOGGER.log(Level.SEVERE, message, e);
    }
}
