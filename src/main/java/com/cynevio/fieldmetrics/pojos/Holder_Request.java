/*
 * Describes one filter entry exchanged as JSON through Gson, where the annotated fields map to
 * keys such as "FieldID" and "Values". DataSourceUniqueID has no annotations: a Gson built with
 * excludeFieldsWithoutExposeAnnotation skips it both ways, otherwise Gson uses the field's own
 * name as the key. The numeric fields are Integer objects, so an absent key leaves them null
 * rather than 0, and unboxing one into an int then throws a NullPointerException.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Holder_Request {
    @SerializedName("DataSourceID")
    @Expose
    private Integer dataSourceID;
    @SerializedName("FieldAlias")
    @Expose
    private String fieldAlias;
    @SerializedName("FieldID")
    @Expose
    private Integer fieldID;
    @SerializedName("FilterID")
    @Expose
    private Integer filterID;
    /**
     * logicalOperator is a number, while operator below is text with a separate operatorID. The
     * class does not keep operator and operatorID consistent with each other.
     */
    @SerializedName("LogicalOperator")
    @Expose
    private Integer logicalOperator;
    @SerializedName("Operator")
    @Expose
    private String operator;
    @SerializedName("OperatorID")
    @Expose
    private Integer operatorID;
    /**
     * An absent "Values" key leaves this null rather than an empty list, so code looping over
     * getValues() must check for null first.
     */
    @SerializedName("Values")
    @Expose
    private List<Value> values = null;

    //Holds Data Source Unique ID.
    String DataSourceUniqueID;

    public Integer getDataSourceID() {
        return dataSourceID;
    }

    public String getDataSourceUniqueID() {
        return DataSourceUniqueID;
    }

    public String getFieldAlias() {
        return fieldAlias;
    }

    public Integer getFieldID() {
        return fieldID;
    }

    public Integer getFilterID() {
        return filterID;
    }

    public Integer getLogicalOperator() {
        return logicalOperator;
    }

    public String getOperator() {
        return operator;
    }

    public Integer getOperatorID() {
        return operatorID;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list change this
     * object's values.
     */
    public List<Value> getValues() {
        return values;
    }

    public void setDataSourceID(Integer dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public void setDataSourceUniqueID(String dataSourceUniqueID) {
        DataSourceUniqueID = dataSourceUniqueID;
    }

    public void setFieldAlias(String fieldAlias) {
        this.fieldAlias = fieldAlias;
    }

    public void setFieldID(Integer fieldID) {
        this.fieldID = fieldID;
    }

    public void setFilterID(Integer filterID) {
        this.filterID = filterID;
    }

    public void setLogicalOperator(Integer logicalOperator) {
        this.logicalOperator = logicalOperator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorID(Integer operatorID) {
        this.operatorID = operatorID;
    }

    /**
     * Stores the caller's list reference, so later edits to that list also show up through
     * getValues().
     */
    public void setValues(List<Value> values) {
        this.values = values;
    }

}
