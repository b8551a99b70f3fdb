/*
 * The destinations that LogConfig.target can name, one enum constant each.
 */
package com.fentenix.fastpay.log;

/**
 * 日志输出目标
 */
public enum LogTarget {
    LOGCAT, SOCKET, FILE, ALL
}
