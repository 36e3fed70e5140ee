/*
 * Runs ad-bridge commands by name through CommandFactory with string argument maps and checks what
 * each leaves on the bridge's DisplayController, its URL opener and the log. Both tests reuse one
 * bridge, so state from one run carries into the next. The first test covers each name it uses, in
 * order. The second feeds missing or unparsable numbers and checks that they fall back to defaults
 * or leave the video dimensions unset.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MraidCommandsTest {
    private final AdBridge bridge = new AdBridge();
    /**
     * Taken once, so every run in a test acts on this same controller: customClose is set true by
     * expand and then false by usecustomclose.
     */
    private final DisplayController display = bridge.getDisplayController();

    /**
     * The varargs are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
     * on the last key.
     */
    private void run(String name, String... pairs) {
        Map<String, String> args = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put(pairs[i], pairs[i + 1]);
        }
        // create returns null for an unknown or null name, so execute here would throw
        // NullPointerException; run is only used with names the factory knows.
        CommandFactory.create(name, args, bridge).execute();
    }

    @Test
    public void eachNameMakesItsCommand() {
        run("expand", "url", "http://ad.example/x", "w", "300", "h", "250", "shouldUseCustomClose", "true", "lockOrientation", "true");
        assertEquals("http://ad.example/x", display.expandUrl);
        assertEquals(300, display.expandWidth);
        assertEquals(250, display.expandHeight);
        // Both flags read true after an expand that passed shouldUseCustomClose and
        // lockOrientation as "true".
        assertTrue(display.customClose && display.expandModal);
        run("usecustomclose", "shouldUseCustomClose", "false");
        assertFalse(display.customClose);
        run("open", "url", "http://ad.example/y");
        assertEquals(Arrays.asList("http://ad.example/y"), bridge.getUrlOpener().openedUrls);
        // The position is four comma-separated numbers; the fourth one, 4, becomes the height.
        run("playVideo", "url", "v.mp4", "position", "1,2,3,4", "autoPlay", "true", "startStyle", "fullscreen");
        assertEquals("v.mp4", display.videoUrl);
        assertEquals(4, display.videoDimensions.height);
        // inline reads true and loop false although neither was passed.
        assertTrue(display.videoProperties.autoPlay && display.videoProperties.inline && !display.videoProperties.loop);
        assertEquals("fullscreen", display.videoProperties.startStyle);
        run("log", "level", "6", "log", "hello");
        assertEquals("hello", ShadowLog.getLogsForTag("MRAIDLog").get(0).msg);
        run("close");
        assertTrue(display.closed);
        // The lowercase "usecustomclose" above works but this camel-cased name gives null, so
        // names match case-sensitively.
        assertNull(CommandFactory.create("useCustomClose", new HashMap<String, String>(), bridge));
        assertNull(CommandFactory.create(null, new HashMap<String, String>(), bridge));
    }

    @Test
    public void missingOrBadNumbersFallBack() {
        run("expand", "w", "wide");
        // "wide" does not parse, so the width falls back to the display default, and the height,
        // which was never passed, does too.
        assertEquals(display.defaultWidth, display.expandWidth);
        assertEquals(display.defaultHeight, display.expandHeight);
        // One number instead of four leaves the dimensions null.
        run("playVideo", "position", "-1");
        assertNull(display.videoDimensions);
        run("playVideo", "url", "a.mp4");
        assertEquals("a.mp4", display.videoUrl);
        assertNull(display.videoDimensions);
        // Two numbers also leave the dimensions null, while the url still applies.
        run("playVideo", "url", "b.mp4", "position", "5,6");
        assertEquals("b.mp4", display.videoUrl);
        assertNull(display.videoDimensions);
        run("playVideo", "position", "5,x,7,8");
        // When one of the four parts is not a number, only that part falls back to -1: x keeps 5
        // and y becomes -1.
        assertEquals(5, display.videoDimensions.x);
        assertEquals(-1, display.videoDimensions.y);
        run("log", "level", "loud", "log", "dropped");
        run("log", "level", "4", "log", "");
        // Neither call wrote to the tag: a non-numeric level drops the entry, and so does an empty
        // message.
        assertTrue(ShadowLog.getLogsForTag("MRAIDLog").isEmpty());
    }
}
