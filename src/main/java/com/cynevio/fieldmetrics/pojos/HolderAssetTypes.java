package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderAssetTypes {

  @Expose
  @SerializedName("CompanyID")
  private String companyID;
  /**
   * The int and boolean fields fall back to 0 and false when their key is missing.
   */
  @Expose
  @SerializedName("CreatedByUserID")
  private int createdByUserID;
  @Expose
  @SerializedName("DateCreated")
  private String dateCreated;
  @Expose
  @SerializedName("DateModified")
  private String dateModified;
  @Expose
  @SerializedName("Description")
  private String description;
  @Expose
  @SerializedName("InActive")
  private boolean inActive;
  /**
   * This field is reached through isSystem() and setSystem(), so its bean-style property name is
   * "system".
   */
  @Expose
  @SerializedName("IsSystem")
  private boolean isSystem;
  @Expose
  @SerializedName("ItemID")
  private int ItemID;
  @Expose
  @SerializedName("ModifiedByUserID")
  private int modifiedByUserID;
  @Expose
  @SerializedName("Name")
  private String name;
  @Expose
  @SerializedName("UniqueID")
  private String uniqueID;

  /**
   * @return The companyID
   */
  public String getCompanyID() {
    return companyID;
  }

  /**
   * @param companyID
   *         The CompanyID
   */
  public void setCompanyID(String companyID) {
    this.companyID = companyID;
  }

  /**
   * @return The createdByUserID
   */
  public int getCreatedByUserID() {
    return createdByUserID;
  }

  /**
   * @param createdByUserID
   *         The CreatedByUserID
   */
  public void setCreatedByUserID(int createdByUserID) {
    this.createdByUserID = createdByUserID;
  }

  /**
   * @return The dateCreated
   */
  public String getDateCreated() {
    return dateCreated;
  }

  /**
   * @param dateCreated
   *         The DateCreated
   */
  public void setDateCreated(String dateCreated) {
    this.dateCreated = dateCreated;
  }

  /**
   * @return The dateModified
   */
  public String getDateModified() {
    return dateModified;
  }

  /**
   * @param dateModified
   *         The DateModified
   */
  public void setDateModified(String dateModified) {
    this.dateModified = dateModified;
  }

  /**
   * @return The description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description
   *         The Description
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return The inActive
   */
  public boolean isInActive() {
    return inActive;
  }

  /**
   * @param inActive
   *         The InActive
   */
  public void setInActive(boolean inActive) {
    this.inActive = inActive;
  }

  /**
   * @return The isSystem
   */
  public boolean isSystem() {
    return isSystem;
  }

  /**
   * @param isSystem
   *         The IsSystem
   */
  public void setSystem(boolean isSystem) {
    this.isSystem = isSystem;
  }

  /**
   * @return The ItemID
   */
  public int getItemID() {
    return ItemID;
  }

  /**
   * @param ItemID
   *         The ItemID
   */
  public void setItemID(int ItemID) {
    this.ItemID = ItemID;
  }

  /**
   * @return The modifiedByUserID
   */
  public int getModifiedByUserID() {
    return modifiedByUserID;
  }

  /**
   * @param modifiedByUserID
   *         The ModifiedByUserID
   */
  public void setModifiedByUserID(int modifiedByUserID) {
    this.modifiedByUserID = modifiedByUserID;
  }

  /**
   * @return The name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name
   *         The Name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return The uniqueID
   */
  public String getUniqueID() {
    return uniqueID;
  }

  /**
   * @param uniqueID
   *         The UniqueID
   */
  public void setUniqueID(String uniqueID) {
    this.uniqueID = uniqueID;
  }

  /**
   * Returns name unchanged, null when unset.
   */
  @Override
  public String toString() {
    return getName();
  }
}
