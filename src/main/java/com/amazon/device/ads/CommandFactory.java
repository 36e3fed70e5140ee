package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides creation of MraidCommands based on name of native MRAID command
 */
class CommandFactory {

    /**
     * Maps each native command name to its creator. It is filled once in the static block and only
     * read afterwards. Lookups are case-sensitive, so "usecustomclose" must stay all lowercase
     * while "playVideo" stays camel case.
     */
    private static Map<String, Creator> commands = new HashMap<String, Creator>();

    /**
     * Each call builds a new command, so no instance is shared between two invocations.
     */
    private interface Creator {
        MraidCommand create(final Map<String, String> args, final AdBridge bridge);
    }

    static {
        commands.put("close", new Creator() {
            @Override
            public MraidCommand create(final Map<String, String> args, final AdBridge bridge) {
                return new CloseCommand(args, bridge);
            }
        });
        commands.put("expand", new Creator() {
            @Override
            public MraidCommand create(final Map<String, String> args, final AdBridge bridge) {
                return new ExpandCommand(args, bridge);
            }
        });
        commands.put("usecustomclose", new Creator() {
            @Override
            public MraidCommand create(final Map<String, String> args, final AdBridge bridge) {
                return new UseCustomCloseCommand(args, bridge);
            }
        });
        commands.put("open", new Creator() {
            @Override
            public MraidCommand create(final Map<String, String> args, final AdBridge bridge) {
                return new OpenCommand(args, bridge);
            }
        });
        commands.put("playVideo", new Creator() {
            @Override
            public MraidCommand create(final Map<String, String> args, final AdBridge bridge) {
                return new PlayVideoCommand(args, bridge);
            }
        });
        commands.put("log", new Creator() {
            @Override
            public MraidCommand create(final Map<String, String> args, final AdBridge bridge) {
                return new LogCommand(args, bridge);
            }
        });
    }

    /**
     * Factory method that create a MraidCommand corresponding to the commandName parameter
     * 
     * @param commandName name of the MRAID command, such as expand
     * @param args parameters of the MRAID command
     * @param bridge The AdBridge
     * @return instance of implementation of MraidCommand, or null if command is unknown
     */
    static MraidCommand create(final String commandName, final Map<String, String> args, final AdBridge bridge) {
        // An unknown name, including null, yields null rather than an exception, so callers must
        // check the result before calling execute().
        final Creator creator = commands.get(commandName);
        if (creator != null) {
            return creator.create(args, bridge);
        }
        return null;
    }
}
