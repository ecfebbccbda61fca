/*
 * Stand-in for the ad SDK's request (an ad service is not rebuilt here): the builder calls the app
 * makes.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** No ad network answers here, so every request ends without an ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        /** Test devices only matter to a real ad network. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
