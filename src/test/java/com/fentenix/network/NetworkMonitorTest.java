/*
 * Registers a NetworkMonitor listener, switches the active network to wifi through the
 * ConnectivityManager shadow and sends CONNECTIVITY_ACTION. It then checks that both the monitor's
 * state and the listener's first notification report wifi. DomainManager must answer null for the
 * pay host both before and after the switch.
 */
package com.fentenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldanex.proxy.dev.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The network monitor follows the connectivity broadcasts; the pay host gets no fixed carrier address. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    private final Harness h = new Harness();

    @Test
    public void followsConnectivityChanges() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo.initialize(app);
        List<NetworkState> seen = new ArrayList<>();
        NetworkMonitor.register((oldState, newState) -> seen.add(newState));
        // The test environment's default network counts as mobile, and this is checked before any
        // broadcast is sent.
        assertTrue(NetworkMonitor.isMobile());
        assertNull(DomainManager.getInstance().resolve("api.payment.example"));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // The shadow's active network is changed before the broadcast is sent, so the new network
        // is already in place whenever the monitor reacts to it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        h.settle();
        assertTrue(NetworkMonitor.isWifi());
        // seen.get(0) is the first change the listener heard, so no earlier notification can have
        // arrived before the wifi one.
        assertEquals(NetworkType.WIFI, seen.get(0).getType());
        assertNull(DomainManager.getInstance().resolve("api.payment.example"));
    }
}
