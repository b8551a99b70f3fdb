/*
 * Holds the settings a FileTracer reads: the directory and suffix of the single log file, size and
 * buffer limits, the thread tag, and the flush and upload intervals. Only the constructor and
 * setDir change values. The upload interval keeps its 300000 ms default.
 */
package com.fentenix.statistics2;

import java.io.File;

public final class TraceConfig {
	private String tag = "Tracer.File";
	private File dir;
	/**
	 * Integer.MAX_VALUE means no practical limit unless the constructor supplies one.
	 */
	private int maxFileSize = Integer.MAX_VALUE;
	private int maxFiles = Integer.MAX_VALUE;
	private int bufferSize = 4096;
	private long flushIntervalMillis = 10000L;
    private long uploadIntervalMillis = 300000L;
	private int maxRetries = 10;
    private String fileSuffix = ".log";
    private long maxAge = Long.MAX_VALUE;

	public TraceConfig(File dir, int maxFiles, int maxFileSize, int bufferSize, String tag, String fileSuffix, long maxAge)
	{
		this.dir = dir;
		this.maxFiles = maxFiles;
		this.maxFileSize = maxFileSize;
		this.bufferSize = bufferSize;
		this.tag = tag;
		this.flushIntervalMillis = 10000L;
		this.maxRetries = 10;
        this.fileSuffix = fileSuffix;
        this.maxAge = maxAge;
	}

	/**
	 * Creates the directory tree on each call and returns dir plus "statistics" and the suffix,
	 * for example statistics.log. Returns null when no directory was chosen; openLogFile then
	 * keeps returning its current stream, which starts as null.
	 */
	public final File getStatisticsFile()
	{
		if (dir != null)
			dir.mkdirs();
		else
			dir = null;
		if (dir != null)
		{
			File logFile = new File(dir, "statistics" + fileSuffix);
			return logFile;
		}
		return null;
	}

	/**
	 * FileTracer calls this to fall back to internal storage; the next getStatisticsFile call then
	 * points there.
	 */
	public final void setDir(File dir)
	{
		this.dir = dir;
	}

	public final String getTag() {
		return tag;
	}

	public final int getMaxFileSize() {
		return maxFileSize;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final long getFlushInterval() {
		return flushIntervalMillis;
	}

	public final int getMaxRetries() {
		return maxRetries;
	}

    public final long getUploadInterval() {
		return uploadIntervalMillis;
	}
}
