/*
 * Chooses where statistics logs live and filters events before they reach the FileTracer. The
 * constructor picks external storage when it has more than minFreeBytes free, then internal
 * storage, then no directory, and builds the shared static tracerConfig from that choice.
 * FileTracer later reads the static useExternalStorage flag and the storage helpers to fall back
 * or to stop writing. track forwards events only while both the enabled and active flags are set.
 * The preference and network-state callbacks have empty bodies.
 */
package com.fentenix.statistics2;

import android.content.SharedPreferences;
import android.os.Environment;

import com.fentenix.network.DeviceInfo;
import com.fentenix.network.NetworkState;
import com.fentenix.network.NetworkStateListener;
import com.fentenix.network.ProxyConfig;
import com.fentenix.network.StorageInfo;

import java.io.File;
import java.util.Map;

public class StatisticsBase implements SharedPreferences.OnSharedPreferenceChangeListener, NetworkStateListener {
    /**
     * The log directory is this path plus the package name under the chosen root, for example
     * fentenix/statistics/<package>.
     */
    public static String storageSubdir = "fentenix" + File.separator + "statistics";
    /**
     * 8 MiB cap, passed to TraceConfig as maxFileSize; FileTracer stops opening the log once it is
     * larger.
     */
    public static int maxFileBytes = 8 * 1024 * 1024;
    /**
     * 16 MiB threshold. Storage must exceed it to be chosen here, and FileTracer refuses to write
     * when less than this is free.
     */
    public static long minFreeBytes = 16 * 1024 * 1024;
    public static boolean useExternalStorage = false;
    protected static TraceConfig tracerConfig = null;
	public int maxFiles = 1;
	/**
	 * Seconds: 7*24*60*60 = 604800.
	 */
	public long maxAge = 7 * 24 * 60 * 60;// 7 days
	/**
	 * Number of pending characters at which track forces an immediate flush; also the size of
	 * FileTracer's scratch char array.
	 */
	public int bufferSize = 200;
	protected FileTracer fileTracer;
    private volatile boolean enabled = true;
    private volatile boolean active = true;
    private volatile boolean running = true;
    private static StatisticsBase instance;

    public static void setInstance(StatisticsBase statistics) {
        instance = statistics;
    }

    public static StorageInfo getExternalStorage()
    {
        String state = Environment.getExternalStorageState();
        // Both read-write and read-only mounts count as present.
        boolean exists = "mounted".equals(state) || "mounted_ro".equals(state);
        return exists ? StorageInfo.fromFile(Environment.getExternalStorageDirectory()) : null;
    }

    public static StorageInfo getInternalStorage()
    {
        return StorageInfo.fromFile(Environment.getDataDirectory());
    }

    public static boolean isUseExternalStorage(){
        return useExternalStorage;
    }

    public static void resetUseExternalStorage(){
        useExternalStorage = false;
    }

    public StatisticsBase()
    {
        File dataDir;
        String subdir = storageSubdir + File.separator + DeviceInfo.getPackageName();
        StorageInfo externalStorage = getExternalStorage();
        StorageInfo internalStorage = getInternalStorage();
        boolean isExternalStorage = true;
        boolean hasStorage = true;
        // With 20 MiB free on external storage, external is used. If external has too little space
        // but internal has enough, internal is used; if both are short, there is no directory. If
        // there is no external storage, a null internal reading still leaves hasStorage true, so
        // the internal path is used.
        if (externalStorage != null)
        {
            if (externalStorage.getAvailableBytes() > minFreeBytes)
                useExternalStorage = true;
            else if (internalStorage != null && internalStorage.getAvailableBytes() > minFreeBytes)
            {
                useExternalStorage = false;
                isExternalStorage = false;
            }
            else
                hasStorage = false;
        }
        else
        {
            if (internalStorage != null)
            {
                if (internalStorage.getAvailableBytes() > minFreeBytes)
                    useExternalStorage = false;
                else
                    hasStorage = false;
            }
            isExternalStorage = false;
        }
        if (!hasStorage)
            dataDir = null;
        else if (isExternalStorage)
            dataDir = new File(Environment.getExternalStorageDirectory(), subdir);
        else
            dataDir = new File(DeviceInfo.getFilesDir(), subdir);

        this.active = true;
        // Registers this object as a network-state listener on ProxyConfig.instance; the callback
        // does nothing.
        ProxyConfig.instance.addListener(this);

        // tracerConfig is static, so each new instance replaces it. The tag given here becomes the
        // FileTracer's thread name.
        tracerConfig = new TraceConfig(dataDir, maxFiles, maxFileBytes, bufferSize, "fentenix.statistcs.Tracer", ".log", maxAge);
    }

    public final void track(String category, String action, Map eventInfo)
    {
        if (!this.enabled || !this.active)
            return;
        if (this.fileTracer != null)
            this.fileTracer.trace(category, action, eventInfo);
    }

    @Override
    public void onNetworkStateChanged(NetworkState newState, NetworkState oldState) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

}
