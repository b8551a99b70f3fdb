/*
 * Resolves the acid string for the running app. readAcid prefers a file named "acid" in the app's
 * private files directory and otherwise reads the value from the installed APK through
 * ApkAcidReader, returning "999" when the APK path yields nothing. The getInstance singleton and
 * its public acid field are not touched by these static readers, so callers store the result
 * themselves.
 */
package com.fentenix.acid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.apk.ApkAcidReader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

public class SdkConfig {
	private static SdkConfig	instance;

	public String				acid;

	private static final String	logTag	= "a";

	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls cannot
	 * create two.
	 */
	public synchronized static SdkConfig getInstance()
	{
		if (null == instance)
		{
			instance = new SdkConfig();
		}
		return instance;
	}

	public static String readAcid(Context context)
	{
		boolean isExistAcidFile = false;
		// Only the presence of the name is checked here. The file's content, even if empty, is
		// then returned as is, without the "999" default that the APK path applies.
		for (String fileName : context.fileList())
		{
			if (fileName.equals("acid"))
			{
				isExistAcidFile = true;
				break;
			}
		}

		if (isExistAcidFile)
			return readAcidFromFile(context);
		else
			return readAcidFromApk(context);
	}

	/**
	 * 从安装包中读取acid
	 */
    private static String readAcidFromApk(Context context)
    {
        String acid = "";
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try
        {
            // A failed lookup returns the empty string at once, skipping the "999" default below.
            packageInfo = manager.getPackageInfo(packageName, 0);
        }
        catch (Exception e)
        {
            return acid;
        }

        if (!TextUtils.isEmpty(packageName))
        {
            try
            {
                Logger.log("sourceDir: " + packageInfo.applicationInfo.sourceDir);
                File apkFile = new File(packageInfo.applicationInfo.sourceDir);
                acid = ApkAcidReader.readAcid(apkFile);
            }
            catch (Exception e)
            {
                Logger.log(e.toString());
            }
        }
        
        Logger.log("读取apk中的acid：" + acid);
        // Covers both a reader exception and an APK without the value, so callers on this path
        // never receive an empty string.
        if (TextUtils.isEmpty(acid)) {
        	acid = "999";
        }
        return acid;
    }

	/**
	 * 从文件中读取acid
	 */
	private static String readAcidFromFile(Context context) {

		String acid = "";
		try
		{
			FileInputStream inStream = context.openFileInput("acid");
			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);
			// Decodes the bytes read as UTF-8; any exception, including a missing file, leaves
			// acid empty.
			acid = EncodingUtils.getString(buffer, "UTF-8");
			inStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Logger.log("读取文件中的acid：" + acid);
		return acid;
	}
}
