/*
 * Pairs an attribute name with an attribute value as two strings with getters and setters. Without
 * Gson annotations, a default Gson maps them under the capitalised field names.
 */
package com.cynevio.fieldmetrics.pojos;

public class CustomLabels {

    String AttributeName;

    public String getAttributeName() {
        return AttributeName;
    }

    public void setAttributeName(String attributeName) {
        AttributeName = attributeName;
    }

    public String getAttributeValue() {
        return AttributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        AttributeValue = attributeValue;
    }

    String AttributeValue;
}
