/*
 * Creates JavaScript script engines through a single Nashorn factory that is held for the life of
 * the class.
 */
package com.fr.script;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

import javax.script.ScriptEngine;

public class ScriptFactory {

    private static final NashornScriptEngineFactory FACTORY = new NashornScriptEngineFactory();

    /** A new Nashorn JavaScript engine. */
    public static ScriptEngine newScriptEngine() {
        return FACTORY.getScriptEngine();
    }
}
