/*
 * Read-only Gson model of one server setting: its Name, current Value, DefaultValue, an Attributes
 * string and a DateModified, all kept as raw JSON strings. Nothing here parses them or falls back
 * from Value to DefaultValue, and fields missing from the JSON stay null.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderSettings {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Value")
    @Expose
    private String value;
    @SerializedName("DefaultValue")
    @Expose
    private String defaultValue;
    @SerializedName("Attributes")
    @Expose
    private String attributes;
    @SerializedName("DateModified")
    @Expose
    private String dateModified;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getDateModified() {
        return dateModified;
    }
}
