/*
 * Calls hidden WifiManager methods by reflection to read the access point's state and
 * configuration and to switch it on or off. Each method swallows reflection failures: the state
 * falls back to 4 (failed), the configuration to null and the enable result to false.
 */
package com.braderia.myhotspotpro;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class WifiApHelper {


    public static int getApState(WifiManager manager) {
        // Returned when the method is missing or invoking it throws, so callers then see a failed
        // state.
        int state = 4;
        try {
            Method getWifiApState = manager.getClass()
                    .getMethod("getWifiApState");

            state = (Integer) getWifiApState.invoke(manager);
            // some builds report the states offset by 10
            if (state > 9) {
                state -= 10;
            }

        } catch (Exception e) {

        }
        return state;
    }

    public static WifiConfiguration getApConfig(WifiManager manager) {
        WifiConfiguration result = null;
        try {
            Method method = manager.getClass().getMethod(
                    "getWifiApConfiguration");
            result = (WifiConfiguration) method.invoke(manager);
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean setApEnabled(WifiManager manager,
            WifiConfiguration apConfig, boolean enable) {
        boolean result = false;

        // Station Wi-Fi is turned off before the reflected call and stays off even if that call
        // then fails.
        if (enable) {
            manager.setWifiEnabled(false);
        }

        try {
            Method method = manager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            result = (Boolean) method.invoke(manager, apConfig, enable);
        } catch (Exception e) {
            System.out.println("Cannot set hotspot status:" + e.getMessage());
        }
        return result;
    }
}
