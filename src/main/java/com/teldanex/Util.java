/*
 * Reads a text file from the app's assets into a string, decoding its bytes as UTF-8.
 */
package com.teldanex;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

public class Util {
	
	public static String GetAssetsTxtString(Activity activity, String filePath) throws IOException {
		String result = "";
		try {
			InputStream is = activity.getAssets().open(filePath);
			// The buffer is sized from available() and filled by a single read call.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer, 0, buffer.length);
			is.close();
			result = new String(buffer, "utf-8");
		} catch (IOException e) {
			
		}
			
		// Stays empty when opening or reading the asset throws, because the IOException is caught
		// above.
		return result;
	}
	
}
