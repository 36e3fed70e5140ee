// Stand-in for the Amazon ad SDK's URL opener: opens nothing, keeps the URLs it was given in order.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;

class UrlOpener {

    final List<String> openedUrls = new ArrayList<String>();

    void open(String url) {
        openedUrls.add(url);
    }
}
