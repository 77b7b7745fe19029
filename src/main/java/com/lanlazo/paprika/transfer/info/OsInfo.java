/*
 * Writes the OS type, "android" by default, as os_type; subclasses add their fields after calling
 * it.
 */
package com.lanlazo.paprika.transfer.info;

import org.json.JSONException;
import org.json.JSONObject;

public class OsInfo {

    public String osType = "android";

    public void writeJson(JSONObject json) throws JSONException
    {
        json.put("os_type", osType);
    }
}
