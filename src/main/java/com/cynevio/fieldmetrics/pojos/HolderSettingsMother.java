/*
 * Wraps one list of HolderSettings, stored and returned by reference and null until set.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class HolderSettingsMother {
    ArrayList<HolderSettings> settingsArrayList;

    public ArrayList<HolderSettings> getSettingsArrayList() {
        return settingsArrayList;
    }

    public void setSettingsArrayList(ArrayList<HolderSettings> settingsArrayList) {
        this.settingsArrayList = settingsArrayList;
    }
}
