/*
 * Holds a latitude and a longitude as doubles alongside an Android Location, each exposed through
 * its own plain getter and setter.
 */
package com.cynevio.fieldmetrics.pojos;

import android.location.Location;

public class Coordinates {

    /**
     * These fields are package-private, so classes in this package can change them directly
     * without going through the setters.
     */
    Location mLocation;
    double Latitude;
    double Longitude;

    public final static int UNDEFINED = 0;

    public Coordinates(double Latitude, double Longitude, Location mLocation ){

    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public Location getmLocation() {
        return mLocation;
    }

    public void setmLocation(Location mLocation) {
        this.mLocation = mLocation;
    }
}
