/*
 * Builds one activity-log entry. The constructor keeps a Context and, when asked, fills the app
 * version, device ID, Android version and model from SupportRoutines. Most other fields are plain
 * public values set by callers. The exceptions are getCompanyID and getToken, which fetch fresh
 * values from SupportRoutines and overwrite their fields on each call, and
 * getActivityDateInMillis, which returns a new reading instead of its field. The Context given to
 * the constructor is what getCompanyID and the device lookup use, so it must stay usable for as
 * long as those methods are called.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

import java.util.Date;

public class Holder_activity_log {
    public String ActivityDate;
    /**
     * Not read by getActivityDateInMillis, which asks SupportRoutines each time; code that reads
     * this public field directly sees only what was assigned to it.
     */
    public long ActivityDateInMillis;
    public String ActivityDateToDisplay;
    public String AppVersion;
    public String DeviceID;
    public String AndroidVersion;
    public String ModelAndManufacturer;
    public String DeviceLocationName;
    public String CompanyID;
    public String TypeID;
    public String ContextItemID;
    public String ContextItemTypeID;
    public String Longitude;
    public String Latitude;
    public String GpsOffline;
    public String Token;
    public int BatteryPercent;
    public String Notes;
    public int Uploaded;
    Context ctx;
    Date dateTimeNow = new Date();
    private final boolean blnFetchDeviceDetails;

    public Holder_activity_log(Context ctx, boolean blnFetchDeviceDetails){

        this.blnFetchDeviceDetails = blnFetchDeviceDetails;
        // ctx is stored before setDeviceNameAndModelEtc runs because that method reads it for the
        // preference and device ID lookups.
        this.ctx = ctx;
        if(blnFetchDeviceDetails){
            setDeviceNameAndModelEtc();
        }

    }


    public String getActivityDate() {
        return ActivityDate;
    }

    public long getActivityDateInMillis() {
        // Gives a new value on each call, so two calls on the same entry can return different
        // times.
        return SupportRoutines.getCurrentTimeInMillis();//comes in millis
    }

    public String getActivityDateToDisplay() {
        return ActivityDateToDisplay;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public int getBatteryPercent() {
        return BatteryPercent;
    }

    public String getCompanyID() {
        // Overwrites CompanyID on every call, so a value written straight to the public field is
        // replaced the next time this getter runs.
        CompanyID = SupportRoutines.getCompanyID(ctx);
        return CompanyID;
    }

    public String getContextItemID() {
        return ContextItemID;
    }

    public String getContextItemTypeID() {
        return ContextItemTypeID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public String getDeviceLocationName() {
        return DeviceLocationName;
    }

    public String getGpsOffline() {
        return GpsOffline;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getModelAndManufacturer() {
        return ModelAndManufacturer;
    }

    public String getNotes() {
        return Notes;
    }

    public String getToken(Context context) {
        // Uses the context argument, not the stored ctx, and like getCompanyID replaces the Token
        // field on each call.
        Token = SupportRoutines.getToken(context);
        return Token;
    }

    public String getTypeID() {
        return TypeID;
    }

    public int getUploaded() {
        return Uploaded;
    }

    public void setActivityDate(String activityDate) {
        ActivityDate = activityDate;
    }

    public void setActivityDateToDisplay(String activityDateToDisplay) {
        ActivityDateToDisplay = activityDateToDisplay;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setBatteryPercent(int batteryPercent) {
        BatteryPercent = batteryPercent;
    }

    public void setContextItemID(String contextItemID) {
        ContextItemID = contextItemID;
    }

    public void setContextItemTypeID(String contextItemTypeID) {
        ContextItemTypeID = contextItemTypeID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setDeviceLocationName(String deviceLocationName) {
        DeviceLocationName = deviceLocationName;
    }

    public void setDeviceNameAndModelEtc() {
        String DeviceIDTemp, AndroidVersionTemp, ModelandManufacturerTemp;

        // Reads the AppVersion preference from the field_metrics store; if that key was never
        // written, the entry records notset.
        setAppVersion(SupportRoutines.getSharedPreferenceString(ctx,
                "field_metrics",
                "AppVersion",
                "notset"));



        // Each lookup has its own try, so a failure in one leaves only that field unset (null)
        // while the other two still run; a null result is stored as Unknown instead.
        try{
            DeviceIDTemp = SupportRoutines.getDeviceID(ctx);
            if(DeviceIDTemp == null){ DeviceIDTemp = "Unknown"; }
            setDeviceID(DeviceIDTemp);
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            AndroidVersionTemp = SupportRoutines.getAndroidVersion();
            if(AndroidVersionTemp == null){ AndroidVersionTemp = "Unknown"; }
            setAndroidVersion(AndroidVersionTemp);
        }catch(Exception e){
            e.printStackTrace();
        }

        try{
            ModelandManufacturerTemp = SupportRoutines.getModelAndManufacturer();
            if(ModelandManufacturerTemp == null){ ModelandManufacturerTemp = "Unknown"; }
            setModelAndManufacturer(ModelandManufacturerTemp);
        }catch(Exception e){
            e.printStackTrace();
        }



    }

    public void setGpsOffline(String gpsOffline) {
        GpsOffline = gpsOffline;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setModelAndManufacturer(String modelAndManufacturer) {
        ModelAndManufacturer = modelAndManufacturer;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public void setUploaded(int uploaded) {
        Uploaded = uploaded;
    }
}
