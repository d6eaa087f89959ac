/*
 * Holds one attribute record, with its id, name, value, creator and owner, as Gson maps it from
 * JSON keys given in @SerializedName. Each getter and setter reads or replaces a single private
 * field with no validation, so the object is a mutable data carrier.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderQuestionSubCatAttribute {

        /**
         * All fields are boxed numbers or strings, so any key missing from the JSON leaves null,
         * and Integer getters must be null-checked before unboxing.
         */
        @SerializedName("AttributeID")
        @Expose
        private Integer attributeID;
        @SerializedName("CreatedBy")
        @Expose
        private String createdBy;
        @SerializedName("CreatedByUserID")
        @Expose
        private Integer createdByUserID;
        /**
         * dateCreated is kept as the raw string received; nothing here parses or checks its
         * format.
         */
        @SerializedName("DateCreated")
        @Expose
        private String dateCreated;
        @SerializedName("Name")
        @Expose
        private String name;
        /**
         * ownerID and ownerType are stored separately and nothing links or checks them as a pair.
         */
        @SerializedName("OwnerID")
        @Expose
        private Integer ownerID;
        @SerializedName("OwnerType")
        @Expose
        private String ownerType;
        @SerializedName("Value")
        @Expose
        private String value;

        public Integer getAttributeID() {
            return attributeID;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public Integer getCreatedByUserID() {
            return createdByUserID;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getName() {
            return name;
        }

        public Integer getOwnerID() {
            return ownerID;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public String getValue() {
            return value;
        }

        public void setAttributeID(Integer attributeID) {
            this.attributeID = attributeID;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setCreatedByUserID(Integer createdByUserID) {
            this.createdByUserID = createdByUserID;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOwnerID(Integer ownerID) {
            this.ownerID = ownerID;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
