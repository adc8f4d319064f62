/*
 * Stand-in for the analytics SDK's event parameters: the pairs appended, in order, as JSON.
 */
package com.barton.log.builder;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsBuilder {
    private final JSONObject params = new JSONObject();

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }

    public ParamsBuilder append(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
