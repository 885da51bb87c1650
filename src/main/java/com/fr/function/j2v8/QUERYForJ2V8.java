/*
 * Evaluates QUERY's script on a fresh V8 runtime for each call and turns the result's key property
 * into Java values. The data is first given to the script as QUERY.toScriptValue makes it with
 * false and, if that raises a script error, again with true; a second error is logged and gives
 * Primitive.NULL. The runtime is released in every case.
 */
package com.fr.function.j2v8;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8ScriptException;
import com.eclipsesource.v8.V8Value;
import com.fr.function.QUERY;
import com.fr.general.FArray;
import com.fr.general.GeneralUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Primitive;

/**
 * QUERY's script run in V8, its result converted as QUERY's Nashorn path does.
 */
public class QUERYForJ2V8 {

    public static Object getFinalObjectByV8(String dataString, String key) {
        V8 runtime = V8.createV8Runtime();
        try {
            V8Object resultMap;
            try {
                resultMap = runtime.executeObjectScript(String.format(QUERY.SCRIPT_TXT, key, QUERY.toScriptValue(dataString, false)));
            } catch (V8ScriptException e) {
                // where the evaluation fails, the data is taken as a string
                resultMap = runtime.executeObjectScript(String.format(QUERY.SCRIPT_TXT, key, QUERY.toScriptValue(dataString, true)));
            }
            // Only the key property of the script's result object is the answer.
            return convert(resultMap.get("key"));
        } catch (V8ScriptException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return Primitive.NULL;
        } finally {
            // frees every value still held in the runtime
            runtime.release(false);
        }
    }

    private static Object convert(Object value) {
        // Example: a script array [1, 'a', undefined, {x: 1}] becomes an FArray of 1, a and the
        // object's string form; undefined items are dropped, as is anything that is neither plain
        // nor a V8Object.
        if (value instanceof V8Array) {
            V8Array array = (V8Array) value;
            FArray<Object> result = new FArray<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                if (isPlain(item)) {
                    result.add(item);
                } else if (item instanceof V8Object && !((V8Object) item).isUndefined()) {
                    result.add(GeneralUtils.objectToString(item));
                }
            }
            return result;
        }
        // Undefined outside an array gives Java null; other script objects become strings, and
        // plain values pass through unchanged.
        if (value instanceof V8Value && ((V8Value) value).isUndefined()) {
            return null;
        }
        return value instanceof V8Object ? GeneralUtils.objectToString(value) : value;
    }

    private static boolean isPlain(Object value) {
        // These are the Java types J2V8 gives for script numbers, booleans and strings.
        return value instanceof Integer || value instanceof Double || value instanceof Boolean || value instanceof String;
    }
}
