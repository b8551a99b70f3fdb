/*
 * Routes every log call by LogConfig.target: SOCKET only passes the tag to SocketLogger, FILE only
 * appends to the file, and ALL does both and then also prints to logcat. Any other target prints
 * to logcat only. The public level methods just fix the priority, and print is the same as debug.
 */
package com.fentenix.fastpay.log;

import android.util.Log;

import com.fentenix.fastpay.util.StringUtil2;

/**
 * 日志记录统一处理
 * 
 * 
 */
public final class Logger {
    /**
     * 记录日志
     * 
     */
    private static void log(int priority, Object tag, String msg) {
        // A null tag drops the call silently, which also keeps FileLogger and SocketLogger from
        // ever dereferencing a null tag.
        if (tag == null) {
            return;
        }
        // Whatever StringUtil2.isEmpty counts as empty is replaced by "", so no sink receives null
        // message text.
        if (StringUtil2.isEmpty(msg)) {
            msg = "";
        }
        if(LogConfig.target == LogTarget.SOCKET) {
            // 目前不支持
            SocketLogger.writeToSocket(tag);
            return;
        }
        if(LogConfig.target == LogTarget.FILE) {
            FileLogger.writeToFile(priority, tag, msg);
            return;
        }
        // Unlike SOCKET and FILE, this branch does not return, so ALL entries also fall through to
        // logcat below.
        if(LogConfig.target == LogTarget.ALL) {
            // 目前不支持
            SocketLogger.writeToSocket(tag);
            FileLogger.writeToFile(priority, tag, msg);
        }
        String tagName = "";
        if (tag instanceof String) {
            tagName = tag.toString();
        }
        else {
            // Same label rule as FileLogger: com.example.PayActivity gives the tag PayActivity.
            String[] sp = tag.getClass().getName().split("\\.");
            tagName = sp[sp.length - 1];
        }
        Log.println(priority, tagName, msg);
    }
    

    /**
     * 【VERBOSE】记录日志详细信息
     * 
     * @param tag
     *            名称
     * @param msg
     *            日志详细信息
     */
    public static void verbose(Object tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }
    
    /**
     * 【DEBUG】记录调试日志信息
     * 
     * @param tag
     *            名称
     * @param msg
     *            日志调试信息
     */
    public static void debug(Object tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }
    
    /**
     * 【INFO】记录日志信息
     * 
     * @param tag
     *            名称
     * @param msg
     *            日志信息
     */
    public static void info(Object tag, String msg) {
        log(Log.INFO, tag, msg);
    }
    
    /**
     * 【ERROR】记录错误日志信息
     * 
     * @param tag
     *            名称
     * @param msg
     *            错误日志信息
     */
    public static void error(Object tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * 【DEBUG】记录日志信息
     */
    public static void print(Object tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }
}
