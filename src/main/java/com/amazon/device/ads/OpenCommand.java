/*
 * Hands the url argument of an MRAID open request straight to the bridge's URL opener.
 */
package com.amazon.device.ads;

import java.util.Map;

class OpenCommand extends MraidCommand {

    OpenCommand(final Map<String, String> args, final AdBridge bridge) {
        super(args, bridge);
    }

    @Override
    void execute() {
        final String url = getString("url");
        bridge.getUrlOpener().open(url);
    }
}
