/*
 * Evaluates a key expression against the data given as the first argument and returns the selected
 * value. The data is turned into text, with an FArray wrapped in square brackets, and blank data
 * or fewer than two arguments yield NULL. With J2V8 support the work goes to QUERYForJ2V8;
 * otherwise a script engine runs SCRIPT_TXT with the data bound to $. The returned script value is
 * then mapped to formula values: scalars stay as they are, script arrays become an FArray, and
 * other objects become their text.
 */
package com.fr.function;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.node.TextNode;
import com.fr.base.j2v8.J2V8Utils;
import com.fr.function.j2v8.QUERYForJ2V8;
import com.fr.general.FArray;
import com.fr.general.GeneralUtils;
import com.fr.invoke.Reflect;
import com.fr.invoke.ReflectException;
import com.fr.script.AbstractFunction;
import com.fr.script.ScriptFactory;
import com.fr.stable.ArrayUtils;
import com.fr.stable.Primitive;
import com.fr.stable.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

public class QUERY extends AbstractFunction {
    /**
     * The first %s takes the key expression and the second takes the data literal bound to $, and
     * a key that evaluates to a function is called. For example, data {a:1} with key $.a evaluates
     * to the object {key: 1}.
     */
    public static final String SCRIPT_TXT = "(function($){var key = %s; var result = typeof key == 'function' ? key() : key; return {key : result};})(%s)";

    /**
     * Reads the data as a plain literal (object, array, text, number, true, false, null; keys may
     * go unquoted, text in single quotes) and writes it again as JSON, so no code in it runs.
     */
    private static final ObjectMapper DATA_MAPPER = JsonMapper.builder()
            .enable(JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES, JsonReadFeature.ALLOW_SINGLE_QUOTES, JsonReadFeature.ALLOW_TRAILING_COMMA)
            .enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS)
            .enable(JsonWriteFeature.ESCAPE_NON_ASCII)
            .build();

    @Override
    public Object run(Object[] args) {
        if (ArrayUtils.getLength(args) < 2) {
            return Primitive.NULL;
        } else {
            Object data = args[0];
            String dataString;
            if (data instanceof FArray) {
                dataString = "[" + data.toString() + "]";
            } else {
                dataString = GeneralUtils.objectToString(data);
            }

            if (StringUtils.isBlank(dataString)) {
                return Primitive.NULL;
            } else {
                Object result = Primitive.NULL;
                String key = GeneralUtils.objectToString(args[1]);
                if (J2V8Utils.SUPPORT_J2V8) {
                    result = QUERYForJ2V8.getFinalObjectByV8(dataString, key);
                } else {
                    try {
                        result = this.getFinalObjectByNashorn(dataString, key);
                    } catch (ScriptException e) {
                        this.log(e.getMessage(), e);
                    } catch (AssertionError error) {
                        this.log(error.getMessage());
                        result = Primitive.ERROR_VALUE;
                    }
                }

                return result;
            }
        }
    }

    private Object getFinalObjectByNashorn(String dataString, String key) throws ScriptException {
        ScriptEngine scriptEngine = ScriptFactory.newScriptEngine();

        Map resultMap;
        try {
            // The data goes in first as a JSON literal when it parses as one. If the script then
            // fails, it is retried with the whole data as a quoted string, and a second failure
            // propagates to run.
            resultMap = (Map)scriptEngine.eval(String.format(SCRIPT_TXT, key, toScriptValue(dataString, false)));
        } catch (ScriptException e) {
            // 求值失败时，按字符串重新求值
            dataString = toScriptValue(dataString, true);
            resultMap = (Map)scriptEngine.eval(String.format(SCRIPT_TXT, key, dataString));
        }

        Object value = resultMap.get("key");
        if (value instanceof Integer) {
            return value;
        } else if (value instanceof Double) {
            return value;
        } else if (value instanceof Boolean) {
            return value;
        } else if (value instanceof String) {
            return value;
        } else if (value instanceof Map) {
            if (isArray(value)) {
                // The array's entries are sorted by key before their values are collected; nested
                // objects are stored as text, and values of any other type are dropped.
                Map values = new TreeMap((Map)value);
                FArray resultArray = new FArray();
                Iterator iterator = values.values().iterator();

                while(iterator.hasNext()) {
                    Object getValue = iterator.next();
                    if (getValue instanceof Integer) {
                        resultArray.add(getValue);
                    } else if (getValue instanceof Double) {
                        resultArray.add(getValue);
                    } else if (getValue instanceof Boolean) {
                        resultArray.add(getValue);
                    } else if (getValue instanceof String) {
                        resultArray.add(getValue);
                    } else if (getValue instanceof Map) {
                        resultArray.add(GeneralUtils.objectToString(getValue));
                    }
                }

                return resultArray;
            } else {
                return GeneralUtils.objectToString(value);
            }
        } else {
            return value;
        }
    }

    /**
     * The data as a script value: a plain literal as JSON, else (or when asText) as a string.
     */
    public static String toScriptValue(String data, boolean asText) {
        // A lenient parse is tried first: "{a:1,}" becomes {"a":1}, while "1 2" fails on the
        // trailing token. That input, like any other unparsable one, falls back to a JSON string
        // with quotes and escapes, and non-ASCII characters are written as escapes in both forms.
        try {
            return DATA_MAPPER.writeValueAsString(asText ? TextNode.valueOf(data) : DATA_MAPPER.readTree(data));
        } catch (JsonProcessingException e) {
            return toScriptValue(data, true);
        }
    }

    private static boolean isArray(Object object) {
        // The script object itself is asked through reflection whether it is an array. If the call
        // fails, the object counts as a plain object and is stringified.
        try {
            return (Boolean)Reflect.on(object).call("isArray").get();
        } catch (ReflectException e) {
            return false;
        }
    }
}
