/*
 * Display names indexed by security code, matching getSecurityType's 0 and 1.
 */
package com.braderia.myhotspotpro;

public class SecurityTypes {


    public static final String securityNames[] = {
            "Open", "WPA/WPA2",
    };

}
