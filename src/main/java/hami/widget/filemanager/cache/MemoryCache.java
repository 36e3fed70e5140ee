/*
 * Holds bitmaps by key through soft references in a synchronized map, so the collector may reclaim
 * them under memory pressure.
 */
package hami.widget.filemanager.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

    private Map<String, SoftReference<Bitmap>> cache =
            Collections.synchronizedMap (
                    new HashMap<String, SoftReference<Bitmap>>()
            );

    public MemoryCache () {}

    public Bitmap get (String key) {
        // Returns null when the key is absent, when its bitmap was collected, or when null was
        // stored; callers treat all three as a miss.
        return !cache.containsKey (key) ? null : cache.get (key).get();
    }

    public void put (String key, Bitmap value) {
        cache.put (key, new SoftReference<Bitmap> (value)); 
    }

    public void clear () {
        cache.clear();
    }
}
