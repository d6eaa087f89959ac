/*
 * Pairs two level IDs, one for locality and one for region, each an int that reads as zero until
 * its setter is called.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderGeoSetupRegionAndLocality {

  int intLocalityLevelID;
  int intRegionLevelID;

    public int getIntLocalityLevelID() {
        return intLocalityLevelID;
    }

    public int getIntRegionLevelID() {
        return intRegionLevelID;
    }

    public void setIntLocalityLevelID(int intLocalityLevelID) {
        this.intLocalityLevelID = intLocalityLevelID;
    }

    public void setIntRegionLevelID(int intRegionLevelID) {
        this.intRegionLevelID = intRegionLevelID;
    }
}
