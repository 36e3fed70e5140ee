/*
 * Forwards the useCustomClose flag to the display controller; only the exact string "true" enables
 * it, and a missing or other value disables it.
 */
package com.amazon.device.ads;

import java.util.Map;

/**
 * Command to handle useCustomClose() JavaScript command
 */
class UseCustomCloseCommand extends MraidCommand {

    UseCustomCloseCommand(final Map<String, String> args, final AdBridge bridge) {
        super(args, bridge);
    }

    @Override
    void execute() {
        final boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");
        bridge.getDisplayController().useCustomClose(shouldUseCustomClose);
    }

}
