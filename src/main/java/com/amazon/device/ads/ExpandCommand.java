/*
 * Reads an MRAID expand request's size, URL and flags from the argument map and asks the bridge's
 * display controller to expand.
 */
package com.amazon.device.ads;

import java.util.Map;

class ExpandCommand extends MraidCommand {

    ExpandCommand(final Map<String, String> args, final AdBridge bridge) {
        super(args, bridge);
    }

    @Override
    void execute() {
        // A missing or unparsable "w" or "h" comes back as -1, so it takes the default below; e.g.
        // w "320" with no h gives 320 by defaultHeight.
        int expandWidth = getInt("w");
        int expandHeight = getInt("h");
        final String url = getString("url");
        final boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");
        // The "lockOrientation" argument is what gets passed to expand as isModal.
        final boolean isModal = getBoolean("lockOrientation");

        // non-positive sizes fall back to the controller's defaults
        expandWidth = (expandWidth > 0) ? (expandWidth) : (bridge.getDisplayController().defaultWidth);
        expandHeight = (expandHeight > 0) ? (expandHeight) : (bridge.getDisplayController().defaultHeight);

        bridge.getDisplayController().expand(url, expandWidth, expandHeight, shouldUseCustomClose, isModal);
    }

}
