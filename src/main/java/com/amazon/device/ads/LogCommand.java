/*
 * Writes a JavaScript log message to AdLog under the MRAIDLog tag, at a level chosen from the
 * numeric level argument.
 */
package com.amazon.device.ads;

import java.util.Map;

/**
 * Command for Debugging JavaScript log message
 */
class LogCommand extends MraidCommand {

    LogCommand(final Map<String, String> args, final AdBridge bridge) {
        super(args, bridge);
    }

    @Override
    void execute() {
        final int level = getInt("level");
        final String message = getString("log");

        // getInt yields -1 when level is missing or not a number, so such requests and empty
        // messages are dropped rather than logged.
        if (level == -1 || message == null || message.length() == 0) {
            return;
        }

        // Levels 2, 3, 5 and 6 map to verbose, debug, warn and error; any other value, such as 4
        // or 7, logs at info.
        switch (level) {
            case 2:
                AdLog.verbose("MRAIDLog", message);
                break;
            case 3:
                AdLog.debug("MRAIDLog", message);
                break;
            case 5:
                AdLog.warn("MRAIDLog", message);
                break;
            case 6:
                AdLog.error("MRAIDLog", message);
                break;
            default:
                AdLog.info("MRAIDLog", message);
                break;
        }
    }

}
