package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link MraidCommand} is the base class for MRAID commands called from JavaScript. Subclasses read their arguments from the
 * string map passed to the constructor and run the command against the {@link AdBridge} in execute().
 */
abstract class MraidCommand {
    protected Map<String, String> args;
    protected AdBridge bridge;

    MraidCommand(final Map<String, String> args, final AdBridge bridge) {
        this.args = args;
        this.bridge = bridge;
    }

    abstract void execute();

    /**
     * Returns -1 when the key is absent or its value is not a base-10 int, so callers cannot tell
     * a missing argument from a real -1.
     */
    protected int getInt(final String key) {
        int val = -1;
        final String txt = args.get(key);

        if (txt != null) {
            try {
                val = Integer.parseInt(txt, 10);
            } catch (NumberFormatException ex) {
            }
        }
        return val;
    }

    protected String getString(final String key) {
        return args.get(key);
    }

    /**
     * Only the exact lowercase string "true" gives true; an absent key, "TRUE" or "1" all give
     * false.
     */
    protected boolean getBoolean(final String key) {
        final String txt = args.get(key);
        return ("true".equals(txt));
    }

    /**
     * Returns null when the key is absent; otherwise one entry per comma-separated piece, with bad
     * pieces as -1, e.g. "10,x,30" gives [10, -1, 30].
     */
    protected Integer[] getIntArray(final String key) {
        final String txt = args.get(key);
        Integer[] val = null;

        if (txt != null) {
            final String[] strVal = txt.split(",");

            List<Integer> list = new ArrayList<Integer>();
            for (String s : strVal) {
                try {
                    int intVal = Integer.parseInt(s, 10);
                    list.add(intVal);
                } catch (NumberFormatException ex) {
                    // unparsable entries become -1
                    list.add(-1);
                }
            }
            val = list.toArray(new Integer[list.size()]);
        }
        return val;
    }
}
