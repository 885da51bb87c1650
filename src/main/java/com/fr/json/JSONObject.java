package com.fr.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * A JSON object read from its text.
 */
public class JSONObject {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode node;

    public JSONObject(String json) {
        try {
            this.node = MAPPER.readTree(json);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** The value under the key as text; an absent key is an error. */
    public String getString(String key) {
        JsonNode value = node.get(key);
        if (value == null) {
            throw new IllegalArgumentException("no key " + key);
        }
        return value.asText();
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
