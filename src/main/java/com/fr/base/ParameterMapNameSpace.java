package com.fr.base;

import com.fr.stable.script.NameSpace;

import java.util.Map;

/**
 * A name space over a map of parameter names to values.
 */
public class ParameterMapNameSpace implements NameSpace {

    private final Map<String, ?> parameters;

    private ParameterMapNameSpace(Map<String, ?> parameters) {
        this.parameters = parameters;
    }

    public static ParameterMapNameSpace create(Map<String, ?> parameters) {
        return new ParameterMapNameSpace(parameters);
    }

    @Override
    public Object getVariable(String name) {
        return parameters.get(name);
    }
}
