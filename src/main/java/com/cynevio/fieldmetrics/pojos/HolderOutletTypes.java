/*
 * Plain outlet-type record with an id, name, description and device-visibility flag, and no Gson
 * annotations. toString returns the name, so anything that renders an item through toString shows
 * it, and a null name yields null.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderOutletTypes {

    private String Description;
    private String Name;
    /**
     * Boxed Integer that stays null until setOutletTypeID is called.
     */
    private Integer OutletTypeID;
    private boolean VisibleOnDevice;

    public String getDescription() {
        return Description;
    }

    public String getName() {
        return Name;
    }

    public Integer getOutletTypeID() {
        return OutletTypeID;
    }

    public boolean isVisibleOnDevice() {
        return VisibleOnDevice;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOutletTypeID(Integer outletTypeID) {
        OutletTypeID = outletTypeID;
    }

    public void setVisibleOnDevice(boolean visibleOnDevice) {
        VisibleOnDevice = visibleOnDevice;
    }

    @Override
    public String toString() {
        return getName();
    }
}
