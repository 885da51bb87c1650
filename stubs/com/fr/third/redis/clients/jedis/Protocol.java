package com.fr.third.redis.clients.jedis;

import redis.clients.jedis.commands.ProtocolCommand;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Protocol class of the vendor's modified Redis client (not served publicly): it
 * keeps the server's command renames and names each command by them; commands go out through Jedis.
 */
public final class Protocol {

    private static volatile Map<String, String> mapping = Collections.emptyMap();

    private Protocol() {
    }

    /**
     * Replaces the renames: keys are the usual command names (any case), values the names the
     * server knows them by.
     */
    public static void initCommandMapping(Map<String, String> commandMapping) {
        Map<String, String> renames = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        renames.putAll(commandMapping);
        mapping = renames;
    }

    /**
     * The command under the name the server knows it by.
     */
    public static ProtocolCommand command(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        byte[] raw = mapping.getOrDefault(upper, upper).getBytes(StandardCharsets.UTF_8);
        return () -> raw;
    }
}
