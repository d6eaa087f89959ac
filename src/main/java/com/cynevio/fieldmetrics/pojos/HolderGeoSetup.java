/*
 * Describes one level of a geographic setup: Gson-mapped ID, level ID, name and description, plus
 * four unannotated fields that mark whether this level is the lowest or second lowest and hold
 * those level numbers. The annotated IDs are boxed Integers, so they stay null when missing from
 * the JSON, while the plain flags and ints default to false and zero. Nothing here computes the
 * lowest-level markers; callers must set them.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HolderGeoSetup {

  boolean blnIsLowestLevel;

  boolean blnIsSecondLowestLevel;

  @Expose
  @SerializedName("Description")
  private String description;

  @Expose
  @SerializedName("ID")
  private Integer iD;

  int intLowestLevel;

  int intSecondLowestLevel;

  @Expose
  @SerializedName("LevelID")
  private Integer levelID;

  @Expose
  @SerializedName("Name")
  private String name;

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
   * @return The iD
   */
  public Integer getID() {
    return iD;
  }

  /**
   * @param iD
   *         The ID
   */
  public void setID(Integer iD) {
    this.iD = iD;
  }

  /**
   * @return The levelID
   */
  public Integer getLevelID() {
    return levelID;
  }

  /**
   * @param levelID
   *         The LevelID
   */
  public void setLevelID(Integer levelID) {
    this.levelID = levelID;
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

    public boolean isBlnIsLowestLevel() {
        return blnIsLowestLevel;
    }

    public boolean isBlnIsSecondLowestLevel() {
        return blnIsSecondLowestLevel;
    }

    public int getIntLowestLevel() {
        return intLowestLevel;
    }

    public int getIntSecondLowestLevel() {
        return intSecondLowestLevel;
    }

    public void setBlnIsLowestLevel(boolean blnIsLowestLevel) {
        this.blnIsLowestLevel = blnIsLowestLevel;
    }

    public void setBlnIsSecondLowestLevel(boolean blnIsSecondLowestLevel) {
        this.blnIsSecondLowestLevel = blnIsSecondLowestLevel;
    }

    public void setIntLowestLevel(int intLowestLevel) {
        this.intLowestLevel = intLowestLevel;
    }

    public void setIntSecondLowestLevel(int intSecondLowestLevel) {
        this.intSecondLowestLevel = intSecondLowestLevel;
    }

    @Override
    public String toString() {
        return getName();
    }
}
