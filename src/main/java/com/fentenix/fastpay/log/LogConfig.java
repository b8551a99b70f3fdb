/*
 * Holds the process-wide log target, which is LOGCAT until some code reassigns it.
 */
package com.fentenix.fastpay.log;

/**
 * 日志配置
 */
public final class LogConfig {
    public static LogTarget target = LogTarget.LOGCAT;
}
