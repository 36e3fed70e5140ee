// Stand-in for the Amazon ad SDK's MRAID display controller: shows nothing, keeps what each command told it.
package com.amazon.device.ads;

/**
 * Fields hold only the latest call's values; expand and useCustomClose both write customClose, and
 * closed never resets.
 */
class DisplayController {

    int defaultWidth = 320;
    int defaultHeight = 480;

    boolean closed;
    String expandUrl;
    int expandWidth;
    int expandHeight;
    boolean expandModal;
    boolean customClose;
    String videoUrl;
    Controller.Dimensions videoDimensions;
    Controller.PlayerProperties videoProperties;

    void close() {
        closed = true;
    }

    void expand(String url, int width, int height, boolean useCustomClose, boolean modal) {
        expandUrl = url;
        expandWidth = width;
        expandHeight = height;
        customClose = useCustomClose;
        expandModal = modal;
    }

    void useCustomClose(boolean useCustomClose) {
        customClose = useCustomClose;
    }

    void playVideo(String url, Controller.Dimensions dimensions, Controller.PlayerProperties properties) {
        videoUrl = url;
        videoDimensions = dimensions;
        videoProperties = properties;
    }
}
