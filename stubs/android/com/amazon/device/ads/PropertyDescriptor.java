// Stand-in for the Amazon ad SDK's PropertyDescriptor: an MRAID property that describes itself as script text.
package com.amazon.device.ads;

abstract class PropertyDescriptor {

    public abstract String describe();
}
