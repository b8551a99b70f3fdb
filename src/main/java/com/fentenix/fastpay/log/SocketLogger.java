/*
 * Derives the tag label the same way as the other loggers and then discards it. A null tag would
 * throw here, which Logger prevents by returning early.
 */
package com.fentenix.fastpay.log;

/**
 * Socket日志处理器
 * 
 */
public final class SocketLogger {
    /**
     * 只计算日志标签名，不写入任何目标
     */
    public static void writeToSocket(Object tag) {
        String tagName = "";
        String s = null;
        if (tag instanceof String) {
            s = tag.toString();
        }
        else {
            String[] sp = tag.getClass().getName().split("\\.");
            tagName = sp[sp.length - 1];
        }
    }
}
