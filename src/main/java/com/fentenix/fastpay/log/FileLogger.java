/*
 * Appends one timestamped, level-tagged line per call to a log file in a hidden folder at the root
 * of external storage, and does nothing when that storage is not mounted. The tag is first reduced
 * to a label: a String tag is used as is, and any other object gives the last segment of its class
 * name. The folder and file are created on first use, and each call opens, writes, flushes and
 * closes the file on its own. Every exception inside the try block is swallowed, so a failed write
 * never reaches the caller.
 */
package com.fentenix.fastpay.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件日志处理器
 */
public final class FileLogger {
    /**
     * 写入文件
     * 
     */
    public static void writeToFile(int priority, Object tag, String msg) {
        String tagName = "";
        String s = null;
        if (tag instanceof String) {
            s = tag.toString();
        }
        else {
            // For a non-String tag the label is the last dot-separated part of the full class
            // name, e.g. com.example.PayActivity gives PayActivity, and a nested class keeps its $
            // form such as Outer$Inner. This runs before the try block, so a null tag would throw
            // to the caller; Logger returns early on null before calling here.
            String[] sp = tag.getClass().getName().split("\\.");
            tagName = sp[sp.length - 1];
        }
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File dir = Environment.getExternalStorageDirectory();
                
                String dirPath=dir.getAbsolutePath() + File.separator+".fastpay";
                
                String filePath=dir.getAbsolutePath() + File.separator+".fastpay"+File.separator+"fastpay.log";
                
                File svdir     = new File(dirPath);
                File logFile = new File(filePath);
                if(!svdir.exists()){
                	// mkdir creates only this last folder and its result is not checked; if it
                	// fails, the createNewFile call below throws and the outer catch drops the
                	// whole entry.
                	svdir.mkdir();
                	//生成.nomedia文件为了不受Android多媒体扫描
                    try {
						File npFile     = new File(svdir,".nomedia");
						npFile.createNewFile();
					} catch (Exception e) {
						e.printStackTrace();
					} 
                	logFile.createNewFile();
                }else{
                	if(!logFile.exists()){
                		logFile.createNewFile();
                	}
                }

                // Append mode keeps earlier entries, and the file is reopened on every call, so no
                // stream is held open between calls.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
                // A fresh formatter per call means no SimpleDateFormat instance is shared between
                // threads; the written line is this bracketed timestamp followed by text such as
                // "[I]|PayActivity|message".
                SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");
                writer.write(dateFormat.format(new Date()));
                String logMsg = "";
                // A priority outside VERBOSE to ERROR, such as Log.ASSERT, matches no case and
                // leaves logMsg empty, so only the timestamp and a newline are written.
                switch (priority) {
                case Log.VERBOSE:
                    logMsg = "[V]|" + (s != null ? s : tagName) + "|" + msg;
                    break;
                case Log.DEBUG:
                    logMsg = "[D]|" + (s != null ? s : tagName) + "|" + msg;
                    break;
                case Log.INFO:
                    logMsg = "[I]|" + (s != null ? s : tagName) + "|" + msg;
                    break;
                case Log.WARN:
                    logMsg = "[W]|" + (s != null ? s : tagName) + "|" + msg;
                    break;
                case Log.ERROR:
                    logMsg = "[E]|" + (s != null ? s : tagName) + "|" + msg;
                    break;
                }
                writer.write(logMsg);
                writer.write('\n');
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
        }
    }
}
