/*
 * Reads all scripts once, when the class loads, into a map keyed by "key/id". If the resource
 * cannot be read or parsed, class loading fails. initCommandMapping builds a renamed copy of every
 * script and swaps it in through one volatile reference, so getScript sees either the whole old
 * map or the whole new one. getScript returns null for an unknown key or id.
 */
package com.fr.collections.config.redis;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Lua scripts of the Redis collections, read from {@value #RESOURCE} by script key and id.
 * Scripts name their commands as redis.call('name', ...); the command mapping renames them there.
 */
public class RedisScriptBeanReader {

    private static final String RESOURCE = "/com/fr/collections/config/redis/scripts.xml";

    /**
     * The lookbehind matches only the word right after redis.call(', so the quote and the
     * arguments stay as they are; in redis.call('LPUSH', ...) it matches LPUSH.
     */
    private static final Pattern COMMAND = Pattern.compile("(?<=redis\\.call\\(')\\w+");

    private static final Map<String, String> SCRIPTS = read();

    /**
     * This starts as the unrenamed scripts. Each mapping is applied to SCRIPTS, not to the last
     * result, so a later mapping replaces an earlier one instead of adding to it.
     */
    private static volatile Map<String, String> renamed = SCRIPTS;

    private RedisScriptBeanReader() {
    }

    /**
     * Keys are the usual command names (any case), values the names the server knows them by.
     */
    public static void initCommandMapping(Map<String, String> mapping) {
        // The case-insensitive order lets a mapping for "lpush" also rename 'LPUSH' in a script.
        Map<String, String> renames = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        renames.putAll(mapping);
        Map<String, String> scripts = new HashMap<>();
        for (Map.Entry<String, String> entry : SCRIPTS.entrySet()) {
            // quoteReplacement keeps a $ or \ in a new name literal. A command with no mapping
            // keeps its name.
            scripts.put(entry.getKey(), COMMAND.matcher(entry.getValue()).replaceAll(
                    m -> Matcher.quoteReplacement(renames.getOrDefault(m.group(), m.group()))));
        }
        renamed = scripts;
    }

    public static String getScript(String scriptKey, String scriptId) {
        return renamed.get(scriptKey + "/" + scriptId);
    }

    private static Map<String, String> read() {
        Map<String, String> scripts = new HashMap<>();
        try (InputStream in = RedisScriptBeanReader.class.getResourceAsStream(RESOURCE)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                                                   .getElementsByTagName("script");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element script = (Element) nodes.item(i);
                scripts.put(script.getAttribute("key") + "/" + script.getAttribute("id"), script.getTextContent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("[StateService] cannot read " + RESOURCE, e);
        }
        return scripts;
    }
}
