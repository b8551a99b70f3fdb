/*
 * Free and total space of the filesystem holding a path, read through StatFs when fromFile builds
 * the object; any failure, including a null file, leaves both sizes at 0.
 */
package com.fentenix.network;

import android.os.StatFs;

import java.io.File;

public final class StorageInfo {
	private File file;
	private long totalBytes;
	private long availableBytes;

	public static StorageInfo fromFile(File file) {
		StorageInfo mi = new StorageInfo();
		mi.file = file;
		try {
			StatFs fs = new StatFs(mi.file.getAbsolutePath());
			long totalBlocks = fs.getBlockCount();
			long blockSize = fs.getBlockSize();
			long availableBlocks = fs.getAvailableBlocks();

			// The block counts are widened to long before multiplying, so 1000 blocks of 4096
			// bytes give 4096000.
			mi.totalBytes = totalBlocks * blockSize;
			mi.availableBytes = availableBlocks * blockSize;
		} catch (Exception any) {
			mi.availableBytes = 0;
			mi.totalBytes = 0;
		}

		return mi;
	}

	public final long getAvailableBytes() {
		return availableBytes;
	}

	@Override
	public final String toString() {
		return String.format("[%s : %d / %d]", file == null ? "NULL" : file.getAbsolutePath(), availableBytes, totalBytes);
	}
}
