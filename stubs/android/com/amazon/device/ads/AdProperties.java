// Stand-in for the Amazon ad SDK's AdProperties: the kind of a loaded ad (no ad ever loads here).
package com.amazon.device.ads;

public interface AdProperties {

    enum AdType {
        BANNER, INTERSTITIAL
    }

    AdType getAdType();
}
