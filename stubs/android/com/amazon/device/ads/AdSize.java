// Stand-in for the Amazon ad SDK's AdSize: only the banner size the app names.
package com.amazon.device.ads;

public final class AdSize {

    public static final AdSize SIZE_320x50 = new AdSize();

    private AdSize() {
    }
}
