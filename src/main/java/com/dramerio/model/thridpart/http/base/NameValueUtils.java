package com.dramerio.model.thridpart.http.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request, gathered by a screen and handed to a manager that sends them:
 * names to text values, in the order put; putting a name again replaces its value.
 */
public class NameValueUtils {

    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public NameValueUtils put(String name, String value) {
        mParams.put(name, value);
        return this;
    }

    public NameValueUtils put(String name, int value) {
        mParams.put(name, String.valueOf(value));
        return this;
    }

    /** The parameters as the request's query or form. */
    public Map<String, String> getParams() {
        return mParams;
    }
}
