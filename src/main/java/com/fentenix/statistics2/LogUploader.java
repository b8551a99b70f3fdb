package com.fentenix.statistics2;

import android.os.Handler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the statistics file, with the host's InfoProvider, ErrorListener and LogListener, as a
 * multipart POST on its own thread, and tells the tracer's handler 1026 when the server took it
 * (HTTP 200), else 1027.
 */
public final class LogUploader {
	/**
	 * The statistics upload address (the code names none; the host sets it). Null: no upload.
	 */
	public static String uploadTarget = null;

	private static final String BOUNDARY = "fentenixStatisticsBoundary";

	public static void upload(final String target, final Handler handler) {
		new Thread("fentenix.statistics.upload") {
			@Override
			public void run() {
				boolean sent = false;
				try {
					sent = send(target, Statistics.getStatisticsFile());
				} catch (Exception e) {
					android.util.Log.e("LogUploader", "upload fail", e);
				}
				handler.sendEmptyMessage(sent ? 1026 : 1027);
			}
		}.start();
	}

	private static boolean send(String target, File file) throws Exception {
		if (target == null || file == null || !file.exists())
			return false;
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			field(out, "info", String.valueOf(Statistics.userInfoProvider));
			field(out, "app", String.valueOf(Statistics.eventListener));
			field(out, "log", String.valueOf(Statistics.errorListener));
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			connection.disconnect();
		}
	}

	private static void field(DataOutputStream out, String name, String value) throws Exception {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n")
				.getBytes("UTF-8"));
	}
}
