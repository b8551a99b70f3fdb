/*
 * Holds one serializable name and value pair, which renders as a one-key JSON object or as
 * name=value text.
 */
package com.fentenix.fastpay.message.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 参数项：{名称:值}
 */
public class ParamSchema implements Serializable {
    public String name;
    public String value;

    public JSONObject toJson() throws JSONException {
        // With a null value the object comes out empty, because JSONObject.put removes the key for
        // null.
        return new JSONObject().put(name, value);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
