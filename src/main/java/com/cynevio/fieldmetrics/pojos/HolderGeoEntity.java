package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Numeric fields are boxed Integers, so a missing or null key leaves them null rather than 0.
 * Unboxing them without a check throws NullPointerException.
 */
public class HolderGeoEntity {

  /**
   * There is no toString override here, unlike the sibling holders, so an instance renders as
   * Object's default text.
   */
  @Expose
  @SerializedName("DateCreated")
  private String dateCreated;
  @Expose
  @SerializedName("DateModified")
  private String dateModified;
  @Expose
  @SerializedName("Description")
  private String description;
  /**
   * entityCount is taken as sent, not counted here.
   */
  @Expose
  @SerializedName("EntityCount")
  private Integer entityCount;
  /**
   * iD and setupID may be null. Compare them with equals, not ==, because boxed values outside
   * Integer's small cache compare by identity.
   */
  @Expose
  @SerializedName("ID")
  private Integer iD;
  @Expose
  @SerializedName("Name")
  private String name;
  /**
   * parentID and parentName are stored separately, and nothing here checks that they name the same
   * parent.
   */
  @Expose
  @SerializedName("ParentID")
  private Integer parentID;
  @Expose
  @SerializedName("ParentName")
  private String parentName;
  @Expose
  @SerializedName("SetupID")
  private Integer setupID;

  /**
   *
   * @return
   * The dateCreated
   */
  public String getDateCreated() {
    return dateCreated;
  }

  /**
   *
   * @param dateCreated
   * The DateCreated
   */
  public void setDateCreated(String dateCreated) {
    this.dateCreated = dateCreated;
  }

  /**
   *
   * @return
   * The dateModified
   */
  public String getDateModified() {
    return dateModified;
  }

  /**
   *
   * @param dateModified
   * The DateModified
   */
  public void setDateModified(String dateModified) {
    this.dateModified = dateModified;
  }

  /**
   *
   * @return
   * The description
   */
  public String getDescription() {
    return description;
  }

  /**
   *
   * @param description
   * The Description
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   *
   * @return
   * The entityCount
   */
  public Integer getEntityCount() {
    return entityCount;
  }

  /**
   *
   * @param entityCount
   * The EntityCount
   */
  public void setEntityCount(Integer entityCount) {
    this.entityCount = entityCount;
  }

  /**
   *
   * @return
   * The iD
   */
  public Integer getID() {
    return iD;
  }

  /**
   *
   * @param iD
   * The ID
   */
  public void setID(Integer iD) {
    this.iD = iD;
  }

  /**
   *
   * @return
   * The name
   */
  public String getName() {
    return name;
  }

  /**
   *
   * @param name
   * The Name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   *
   * @return
   * The parentID
   */
  public Integer getParentID() {
    return parentID;
  }

  /**
   *
   * @param parentID
   * The ParentID
   */
  public void setParentID(Integer parentID) {
    this.parentID = parentID;
  }

  /**
   *
   * @return
   * The parentName
   */
  public String getParentName() {
    return parentName;
  }

  /**
   *
   * @param parentName
   * The ParentName
   */
  public void setParentName(String parentName) {
    this.parentName = parentName;
  }

  /**
   *
   * @return
   * The setupID
   */
  public Integer getSetupID() {
    return setupID;
  }

  /**
   *
   * @param setupID
   * The SetupID
   */
  public void setSetupID(Integer setupID) {
    this.setupID = setupID;
  }

}
