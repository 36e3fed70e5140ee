package com.amazon.device.ads;

import java.util.Map;

/**
 * Class to deal with close() from JavaScript
 */
class CloseCommand extends MraidCommand {

    CloseCommand(final Map<String, String> args, final AdBridge bridge) {
        super(args, bridge);
    }

    @Override
    void execute() {
        // Takes no arguments; the display controller does all the closing.
        bridge.getDisplayController().close();
    }
}
