/*
 * Empty abstract base with no members, extended by WifiSecurity.
 */
package com.braderia.myhotspotpro;

public abstract class AbstractHelper {
}
