/*
 * Re-exports the statistics event InfoProvider here; its constructor hands all five strings
 * unchanged to the superclass.
 */
package com.fentenix.apk;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the channel id (acid) that the packer writes into an apk: the comment of its zip file.
 */
public final class ApkAcidReader {

	/**
	 * The trimmed comment, or "" when the apk has none.
	 */
	public static String readAcid(File apk) throws IOException {
		// A file that is not a readable zip archive makes this constructor throw IOException.
		ZipFile zip = new ZipFile(apk);
		try {
			String comment = zip.getComment();
			return comment == null ? "" : comment.trim();
		} finally {
			// Closing in finally releases the file handle even when reading the comment throws.
			zip.close();
		}
	}
}
