/*
 * Keeps one process-wide holder whose public fields carry the host's current callbacks, so code
 * that registers a listener and code that fires it meet through getInstance. Each field stays null
 * until it is assigned, and assigning again replaces the previous listener.
 */
package com.bravinex.listener;

import com.bravinex.listener.BiuBiuAllListener.BiuBiuGameQuitListener;
import com.bravinex.listener.BiuBiuAllListener.BiuBiuInitListener;
import com.bravinex.listener.BiuBiuAllListener.BiuBiuLogoutListener;
import com.bravinex.listener.BiuBiuAllListener.BiuBiuOnLoginListener;
import com.bravinex.listener.BiuBiuAllListener.BiuBiuPayListener;
import com.bravinex.listener.BiuBiuAllListener.BiuBiuUserCenterListener;

/**
 * 监听器
 */
public class Listeners {

    public BiuBiuInitListener biuBiuInitListener;
    public BiuBiuOnLoginListener biuBiuOnLoginListener;
    public BiuBiuLogoutListener biuBiuLogoutListener;
    public BiuBiuPayListener biuBiuPayListener;
    public BiuBiuUserCenterListener biuBiuUserCenterListener;
    public BiuBiuGameQuitListener biuBiuGameQuitListener;

    private static Listeners listeners;

    /**
     * Created lazily without locking, so the first call should come from a single thread.
     */
    public static Listeners getInstance() {
        if (listeners == null) {
            listeners = new Listeners();
        }
        return listeners;
    }
}
