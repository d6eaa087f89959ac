/*
 * Holds one asset status record as mutable fields with no annotations: owning company, creator and
 * modifier user IDs, dates kept as plain strings, name, description, and inactive and system
 * flags. Each accessor reads or writes one field without checks, and toString shows only the name.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderAssetStatuses {

  String CompanyID;
  int CreatedByUserID;
  /**
   * Both dates stay unparsed strings, so no format is checked when they are set or read.
   */
  String DateCreated;
  String DateModified;
  String Description;
  boolean InActive;
  boolean IsSystem;
  /**
   * The int IDs default to zero, so an ID that was never set reads as 0.
   */
  int ItemID;
  int ModifiedByUserID;
  String Name;
  String UniqueID;

    public String getCompanyID() {
        return CompanyID;
    }

    public int getCreatedByUserID() {
        return CreatedByUserID;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getDateModified() {
        return DateModified;
    }

    public String getDescription() {
        return Description;
    }

    public int getItemID() {
        return ItemID;
    }

    public int getModifiedByUserID() {
        return ModifiedByUserID;
    }

    public String getName() {
        return Name;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public boolean isInActive() {
        return InActive;
    }

    /**
     * The accessor pair for IsSystem is named isSystem and setSystem, which makes the bean
     * property system rather than isSystem.
     */
    public boolean isSystem() {
        return IsSystem;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setCreatedByUserID(int createdByUserID) {
        CreatedByUserID = createdByUserID;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setInActive(boolean inActive) {
        InActive = inActive;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public void setModifiedByUserID(int modifiedByUserID) {
        ModifiedByUserID = modifiedByUserID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSystem(boolean system) {
        IsSystem = system;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    @Override
    public String toString() {
        // Returns the name as is, so an instance with no name set gives null.
        return getName();
    }
}
