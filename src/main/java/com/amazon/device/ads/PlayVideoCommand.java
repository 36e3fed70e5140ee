/*
 * Builds the video position and player settings from an MRAID playVideo request and asks the
 * bridge's display controller to play the url.
 */
package com.amazon.device.ads;

import java.util.Map;

class PlayVideoCommand extends MraidCommand {

    PlayVideoCommand(final Map<String, String> args, final AdBridge bridge) {
        super(args, bridge);
    }

    @Override
    void execute() {
        // Position is a comma list of x,y,width,height; e.g. "10,20,300,250" gives x 10, y 20,
        // width 300, height 250, and unparsable entries come back as -1.
        final Integer[] position = getIntArray("position");

        Controller.Dimensions dims = null;
        // No position, fewer than four values or a first entry of -1 leave dims null.
        if (position != null && position.length >= 4 && position[0] != -1) {
            dims = new Controller.Dimensions();
            dims.x = position[0];
            dims.y = position[1];
            dims.width = position[2];
            dims.height = position[3];
        }

        final String url = getString("url");

        final Controller.PlayerProperties props = new Controller.PlayerProperties();
        // The fourth setting is always passed as true; the other flags are true only for an exact
        // "true" value.
        props.setProperties(getBoolean("audioMuted"), getBoolean("autoPlay"), getBoolean("controls"), true, getBoolean("loop"),
                getString("startStyle"), getString("stopStyle"));

        bridge.getDisplayController().playVideo(url, dims, props);
    }

}
