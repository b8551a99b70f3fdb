/*
 * Buffers formatted statistics events in memory and writes them to a single log file on a
 * dedicated HandlerThread. track appends to the current write buffer. The two TraceBuffers swap
 * roles on each flush, so callers keep appending to one while the other is written under a file
 * lock. Handler message codes drive the work: 1024 is the periodic or size-triggered flush, and
 * 1025 flushes and then starts an upload through LogUploader. Code 1026 reports a successful
 * upload and deletes the log; 1027 reports failure. Flush and upload ticks reschedule themselves,
 * and flushes are skipped while an upload is in progress.
 */
package com.fentenix.statistics2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.fentenix.network.DeviceInfo;
import com.fentenix.network.StorageInfo;
import com.fentenix.statistics.event.StatEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLock;
import java.util.Map;

public final class FileTracer extends TracerBase implements Handler.Callback{
	private HandlerThread thread;
	private Handler handler;
	private File logFile;
	/**
	 * activeBuffer and inactiveBuffer never change. writeBuffer and flushingBuffer each point at
	 * one of them and are swapped under this object's lock in flushBuffer.
	 */
	private volatile TraceBuffer activeBuffer;
	private volatile TraceBuffer inactiveBuffer;
	private volatile TraceBuffer writeBuffer;
	private volatile TraceBuffer flushingBuffer;
	private volatile boolean flushing = false;
	private TraceConfig config;
	/**
	 * Scratch array of bufferSize chars, reused by TraceBuffer.flushTo on every flush; flushBuffer
	 * only runs on the handler thread, so the array is not shared between flushes.
	 */
	private char[] charBuffer;
	private FileOutputStream outputStream;
    /**
     * Set when an upload starts. Cleared by 1026, by 1027, or when there is nothing to upload.
     * Only handleMessage on the handler thread changes it.
     */
    boolean uploading = false;

	public FileTracer(TraceConfig config)
	{
		this(TraceExecutor.DEFAULT, config);
	}
	
	private FileTracer(TraceExecutor executor, TraceConfig config)
	{
		super(executor);
		this.config = config;
		this.activeBuffer = new TraceBuffer();
		this.inactiveBuffer = new TraceBuffer();
		this.writeBuffer = activeBuffer;
		this.flushingBuffer = inactiveBuffer;
		this.charBuffer = new char[config.getBufferSize()];
		openLogFile();
		// The second HandlerThread argument is the thread priority, so getMaxRetries() (10 by
		// default) is passed as that priority.
		this.thread = new HandlerThread(config.getTag(), config.getMaxRetries());
		if (thread != null)
			this.thread.start();
		if (thread.isAlive())
			this.handler = new Handler(thread.getLooper(), this);
		// Both timers start at construction. With the TraceConfig built by StatisticsBase, the
		// first flush comes after 10 s and the first upload after 300 s.
		scheduleFlush();
        scheduleUpload();
	}
	
	private void scheduleFlush()
	{
		handler.sendEmptyMessageDelayed(1024, config.getFlushInterval());
	}

    private void scheduleUpload()
    {
        handler.sendEmptyMessageDelayed(1025, config.getUploadInterval());
    }
	
	private void flushBuffer()
	{
        if(Thread.currentThread() != thread)
            return;
		// The flushing flag prevents a nested flush while one is under way.
		if (flushing)
			return;
		flushing = true;
		FileLock lock = null;
		synchronized(this)
		{
			// Swaps roles so that new events go to the other buffer while this one is written.
			// With fresh buffers, the first flush writes activeBuffer.
			if (writeBuffer == activeBuffer)
			{
				writeBuffer = inactiveBuffer;
				flushingBuffer = activeBuffer;
			}
			else
			{
				writeBuffer = activeBuffer;
				flushingBuffer = inactiveBuffer;
			}
		}
		try
		{
			// openLogFile returns null when the file is over its size limit or storage is low.
			// Nothing is then written, but the finally block still clears the buffer, so those
			// events are dropped.
			FileOutputStream outputStream = openLogFile();
			if (outputStream!=null)
			{
				// Holds an exclusive lock on the whole file for the duration of the write.
				lock = outputStream.getChannel().lock();
				OutputStreamWriter writer = new OutputStreamWriter(outputStream);
				flushingBuffer.flushTo(writer, charBuffer);
			}
		}
		catch(Exception e)
		{
			Log.e("FileTracer", "flushBuffer fail!", e);
		}
		finally
		{
			if (lock != null)
			{
				try
				{
					lock.release();
				}
				catch (Exception e)
				{	
				}
			}
			flushingBuffer.clear();
		}
		flushing = false;
	}
	
	/**
	 * Returns the stream to append to. It reopens when the file has vanished or become unwritable,
	 * or when the configured path changed. It returns null when the file exceeds maxFileSize or
	 * the chosen storage has less than minFreeBytes free. For example, with the 8 MiB cap, a 9 MiB
	 * log stops all writes until a successful upload deletes it.
	 */
	private FileOutputStream openLogFile()
	{
		File file = config.getStatisticsFile();
		boolean isNewFile = false;
		if (logFile != null)
		{
			boolean reset = !logFile.exists() || !logFile.canWrite();
			if (reset)
			{
				// fall back to internal storage when the external one is gone
				if (StatisticsBase.isUseExternalStorage() )
				{
					if (StatisticsBase.getExternalStorage() == null)
					{
						// Switches the config to the internal files directory and clears the
						// external flag, so later space checks use internal storage.
						config.setDir(DeviceInfo.getFilesDir());
						file = config.getStatisticsFile();
						StatisticsBase.resetUseExternalStorage();
					}
				}
			}
			isNewFile = reset;
		}
		if (logFile != null && logFile.length() > config.getMaxFileSize())
		{
			return null;
		}

		if (StatisticsBase.useExternalStorage)
		{
			StorageInfo storage = StatisticsBase.getExternalStorage();
			if (storage !=null && storage.getAvailableBytes()<StatisticsBase.minFreeBytes)
				return null;
		}
		else
		{
			StorageInfo storage = StatisticsBase.getInternalStorage();
			if (storage != null && storage.getAvailableBytes()<StatisticsBase.minFreeBytes)
				return null;
		}

		if (isNewFile || (file != null && !file.equals(logFile)))
		{
			logFile = file;
			try
			{
				if (outputStream != null)
				{
					outputStream.flush();
					outputStream.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				// Append mode, so existing log content is kept across reopenings.
				outputStream = new FileOutputStream(logFile, true);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		return outputStream;
	}

	public final TraceConfig getConfig() {
		return config;
	}
	@Override
	protected final void track(String category, String action, Map eventInfo)
	{
		StatEvent event = new StatEvent(category, action, eventInfo);
		String data = event.format();
		writeBuffer.append(data);
		// Can run on any thread. With bufferSize 200 from StatisticsBase, once 200 or more
		// characters are pending, any pending flush timer is replaced by an immediate 1024
		// message.
		if (writeBuffer.length() >= config.getBufferSize())
		{
			if (handler.hasMessages(1024))
				handler.removeMessages(1024);
			handler.sendEmptyMessage(1024);
		}
	}

    /**
     * Posts 1025, which starts an upload cycle that flushes first; any pending upload timer is
     * replaced.
     */
    public final void requestFlush() {
        if (handler.hasMessages(1025))
            handler.removeMessages(1025);
        handler.sendEmptyMessage(1025);
    }

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what)
		{
			case 1024:
                // No flush while the file is being uploaded; the tick goes on.
                if (uploading) {
                    scheduleFlush();
                    return true;
                }
				flushBuffer();
				scheduleFlush();
				break;
			case 1025:
                if(uploading) {
                    Log.i("FileTracer", "uploading the statistics log");
                    scheduleUpload();
                    break;
                }
                uploading = true;
                flushBuffer();
                // Uploads only when the flushed file has content; otherwise the flag is cleared at
                // once. The handler is passed along, and cases 1026 and 1027 below clear the flag.
                if (logFile != null && logFile.length() > 0) {
                    LogUploader.upload(LogUploader.uploadTarget, handler);
                } else {
                    uploading = false;
                }
                scheduleUpload();
                break;
            case 1026:
                Log.i("FileTracer", "upload the statistics log success!!!");
                uploading = false;
                if (logFile != null) {
                    // Deleting the file and nulling logFile make the next openLogFile treat the
                    // configured path as new and create it afresh.
                    logFile.delete();
                    logFile = null;
                }
                break;
            case 1027:
                Log.e("FileTracer", "upload the statistics fail!!!");
                // The file is kept on failure, so the next 1025 tick uploads it again, together
                // with any newer events appended to it.
                uploading =false;
                break;
		}
		return true;
	}
}
