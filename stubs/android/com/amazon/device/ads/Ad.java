// Stand-in for the Amazon ad SDK's Ad: what the listener callbacks are given.
package com.amazon.device.ads;

public interface Ad {
}
