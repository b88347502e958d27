package com.accloud.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the cloud SDK's message (see com.accloud.cloudservice.AC): a name and JSON values;
 * toString() is the values' JSON.
 */
public class ACMsg {
    private String name;
    private final JSONObject values = new JSONObject();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object get(String key) {
        return values.opt(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
