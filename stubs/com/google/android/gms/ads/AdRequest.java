// Stand-in for the Google Mobile Ads SDK request; it asks for nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
