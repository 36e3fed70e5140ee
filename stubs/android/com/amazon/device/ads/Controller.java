// Stand-in for the Amazon ad SDK's MRAID Controller: the video position and player settings a command passes on.
package com.amazon.device.ads;

class Controller {

    static class Dimensions {
        int x;
        int y;
        int width;
        int height;
    }

    static class PlayerProperties {
        boolean audioMuted;
        boolean autoPlay;
        boolean showControls;
        boolean inline;
        boolean loop;
        String startStyle;
        String stopStyle;

        void setProperties(boolean audioMuted, boolean autoPlay, boolean showControls, boolean inline, boolean loop,
                String startStyle, String stopStyle) {
            this.audioMuted = audioMuted;
            this.autoPlay = autoPlay;
            this.showControls = showControls;
            this.inline = inline;
            this.loop = loop;
            this.startStyle = startStyle;
            this.stopStyle = stopStyle;
        }
    }
}
