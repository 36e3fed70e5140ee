// Stand-in for the Amazon ad SDK's AdBridge: hands the MRAID commands a recording display controller and URL opener.
package com.amazon.device.ads;

class AdBridge {

    enum PlacementType {
        INLINE, INTERSTITIAL
    }

    private final DisplayController displayController = new DisplayController();
    private final UrlOpener urlOpener = new UrlOpener();

    DisplayController getDisplayController() {
        return displayController;
    }

    UrlOpener getUrlOpener() {
        return urlOpener;
    }
}
