/*
 * Passes the outlet's coordinates straight to UploadRoutines.uploadOutletGeoCoordinates and
 * returns its boolean_custom result unchanged, adding no checks of its own.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import com.cynevio.fieldmetrics.pojos.HolderOutletsGeoCoordinates;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

/**
 * Sends a mapped outlet's coordinates (POST outlets/{id}/geo).
 */
public class Uploader {

    public static boolean_custom sendOutletCoordinates(HolderOutletsGeoCoordinates coordinates) {
        return UploadRoutines.uploadOutletGeoCoordinates(coordinates);
    }
}
