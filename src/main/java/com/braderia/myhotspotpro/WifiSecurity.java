/*
 * Maps an AP configuration to the app's security code: 1 when WPA_PSK key management is allowed,
 * otherwise 0, which also covers other key types.
 */
package com.braderia.myhotspotpro;

import android.net.wifi.WifiConfiguration;

public class WifiSecurity extends AbstractHelper {

    // 0 open, 1 WPA/WPA2
    public static int getSecurityType(WifiConfiguration apConfig) {
        int result = 0;
        boolean wpa = apConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK);

        if (!wpa) {
            result = 0;
        } else {
            result = 1;
        }

        return result;

    }
}
