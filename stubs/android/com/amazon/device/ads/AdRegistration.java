// Stand-in for the Amazon ad SDK's AdRegistration: accepts the app key and keeps nothing.
package com.amazon.device.ads;

public final class AdRegistration {

    private AdRegistration() {
    }

    public static void setAppKey(String appKey) {
    }
}
