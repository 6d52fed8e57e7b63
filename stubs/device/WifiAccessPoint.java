// Stand-in for the phone's Wi-Fi access point, a device that is not rebuilt here. The host hands
// it to the app as Context.WIFI_SERVICE; it declares the three access point methods that
// WifiApHelper finds by reflection and answers them from what it was told, as a phone does.
package device;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

public class WifiAccessPoint extends WifiManager {
    private static final int DISABLING = 0, DISABLED = 1, ENABLING = 2, ENABLED = 3;
    /** How long the access point takes to come up or go down. */
    private static final long SETTLE_MILLIS = 300;

    private int state = DISABLED;
    private int settledState = DISABLED;
    private long settlesAt = 0;
    private WifiConfiguration config;
    private boolean failNextStart = false;

    public WifiAccessPoint(Context context) {
        super(context, new IWifiManager.Default(), Looper.getMainLooper());
    }

    public synchronized int getWifiApState() {
        if (System.currentTimeMillis() >= settlesAt) {
            state = settledState;
        }
        return state;
    }

    public synchronized WifiConfiguration getWifiApConfiguration() {
        return config;
    }

    public synchronized boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        if (enabled) {
            this.config = config;
            state = ENABLING;
            settledState = failNextStart ? ENABLING : ENABLED;
            failNextStart = false;
        } else {
            state = DISABLING;
            settledState = DISABLED;
        }
        settlesAt = System.currentTimeMillis() + SETTLE_MILLIS;
        return true;
    }

    /** The next start never comes up: the access point stays enabling. */
    public synchronized void failNextStart() {
        failNextStart = true;
    }
}
