/*
 * Renders an ad's placement type as an MRAID property string for the JavaScript side.
 */
package com.amazon.device.ads;

import java.util.Locale;

/*
 * MRAID property that describes where the MRAID ad was placed.
 */
class PlacementTypeProperty extends PropertyDescriptor {
    private final AdBridge.PlacementType placementType;

    PlacementTypeProperty(final AdBridge.PlacementType placement) {
        placementType = placement;
    }

    public static PlacementTypeProperty of(final AdBridge.PlacementType placement) {
        return new PlacementTypeProperty(placement);
    }

    @Override
    public String describe() {
        // Lowercasing with Locale.US keeps the text independent of the device locale; e.g. a value
        // whose toString is INLINE becomes placementType: 'inline'.
        return "placementType: '" + placementType.toString().toLowerCase(Locale.US) + "'";
    }
}
