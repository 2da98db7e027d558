/*
 * Stand-in for the mobile ads SDK's ad request (an ad service is not rebuilt; no ad network is
 * asked).
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

    final List<String> testDevices;

    AdRequest(final List<String> testDevices) { this.testDevices = testDevices; }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        /**
         * Adds a test device.
         */
        public Builder addTestDevice(final String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() { return new AdRequest(testDevices); }
    }
}
