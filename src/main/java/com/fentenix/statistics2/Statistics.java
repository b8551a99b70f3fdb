/*
 * Static front over one lazily created Statistics instance, whose FileTracer records events. init
 * initializes DeviceInfo once, stores the three listener objects, requests an upload cycle, and
 * registers a receiver for screen on/off. track2, flush and getStatisticsFile do nothing, or
 * return null, until DeviceInfo reports that it is initialized. onPause and onResume record
 * timestamps in the "statistics_run_time" shared preferences.
 */
package com.fentenix.statistics2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.fentenix.network.DeviceInfo;
import com.fentenix.statistics.event.ErrorListener;
import com.fentenix.statistics.event.InfoProvider;
import com.fentenix.statistics.event.LogListener;

import java.io.File;
import java.util.Map;

public final class Statistics extends StatisticsBase{

	/**
	 * The StatisticsBase constructor runs first and builds tracerConfig, so the FileTracer created
	 * here uses the storage directory chosen there.
	 */
	protected Statistics()
	{
		fileTracer = new FileTracer(tracerConfig);
		StatisticsBase.setInstance(this);
	}

	/**
	 * requestFlush posts an upload cycle, which flushes the buffer and then uploads the log if it
	 * is not empty.
	 */
	public static void flush()
	{
        if(DeviceInfo.isInitialized() && getInstance().fileTracer != null)
            getInstance().fileTracer.requestFlush();
	}

	public static void init(Context context, InfoProvider trace2InfoProvider, ErrorListener trace2RequestListener, LogListener trace2NetworkListener)
	{
        // The check on DeviceInfo's initialized flag keeps repeated calls from registering
        // screenReceiver again. getInstance is reached only after DeviceInfo.initialize, because
        // the base constructor reads DeviceInfo's package name and files directory.
        if(!DeviceInfo.isInitialized()) {
            DeviceInfo.initialize(context);
            userInfoProvider = trace2InfoProvider;
            eventListener = trace2RequestListener;
            errorListener = trace2NetworkListener;
            if(DeviceInfo.isInitialized() && getInstance().fileTracer != null){
                getInstance().fileTracer.requestFlush();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            DeviceInfo.getContext().registerReceiver(screenReceiver, filter);
        }
	}

	public static void track2(String category, String action, Map eventInfo)
	{
        if(!DeviceInfo.isInitialized())
            return;
        getInstance().track(category, action, eventInfo);
	}
	
	public static File getStatisticsFile() {
		if (!DeviceInfo.isInitialized() || getInstance().fileTracer == null)
			return null;
		return getInstance().fileTracer.getConfig().getStatisticsFile();
	}

    public static void onPause() {
        savePauseTime();
    }

    public static void onResume() {
        saveResumeTime();
    }

	/**
	 * Double-checked creation on the volatile instance2; the first call builds the tracer and
	 * starts its HandlerThread.
	 */
	private static Statistics getInstance()
	{
		if (instance2 == null)
		{
			synchronized (Statistics.class)
			{
				if (instance2 == null) 
					instance2 = new Statistics();
			}
		}
		return instance2;
	}
	public static InfoProvider userInfoProvider;
	private static volatile Statistics instance2;
	public static ErrorListener eventListener;
	public static LogListener errorListener;

    static void savePauseTime(){
        Context ctx = DeviceInfo.getContext();
        if (ctx != null) {
            // Both timestamps go into the same private preferences file under separate keys and
            // are committed synchronously. Nothing is written while DeviceInfo has no context.
            SharedPreferences sharedPref = ctx.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong("pause_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    static void saveResumeTime() {
        Context ctx = DeviceInfo.getContext();
        if (ctx != null) {
            SharedPreferences sharedPref = ctx.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong("resume_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    private static final BroadcastReceiver screenReceiver = new ScreenStateReceiver();
}
