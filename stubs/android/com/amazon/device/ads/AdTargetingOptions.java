// Stand-in for the Amazon ad SDK's AdTargetingOptions: no options are set by the app.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
