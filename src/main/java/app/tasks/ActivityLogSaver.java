package app.tasks;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines.AppSettings;
import com.cynevio.fieldmetrics.pojos.Holder_activity_log;

public class ActivityLogSaver extends AsyncTask<Void, Integer, Boolean> {

    private final boolean loggingEnabled = false;
    private final boolean traceEnabled = false;
    SQLiteDatabase database;
    String lineSeparator = "\n";
    Context context;
    Holder_activity_log activityLog;
    boolean rethrowResult;
    FieldMetricsDatabaseHelper dbHelper;
    private boolean progressVisible;
    private ProgressBar progressBar;
    AlertDialog dialog;
    boolean dialogShowing = false;
    int attemptCount = 0;


    public ActivityLogSaver(Holder_activity_log activityLog, boolean rethrow, Context context) {
        if (context == null) {
            this.context = baseFieldMetrics.getAppContext();
        } else {
            this.context = context;
        }
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.activityLog = activityLog;
        this.rethrowResult = rethrow;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {


        Cursor cursor = null;
        boolean success = true;
        try {
            if (dbHelper == null) {
                dbHelper = baseFieldMetrics.getDatabaseHelper();
            }

            try {
                int trackingMode;

                database = dbHelper.getWritableDatabase();
                if (database != null) {
                    Location loc1b = new Location("tmp2");
                    Location loc2b = new Location("tmp");
                    ContentValues contentValues = new ContentValues();
                    if (activityLog == null) {
                        return true;
                    }

                    String token = activityLog.getToken(context);
                    String companyID = activityLog.getCompanyID();
                    String activityDate = activityLog.getActivityDate();
                    String longitude = activityLog.getLongitude();
                    String latitude = activityLog.getLatitude();
                    String deviceLocationName = activityLog.getDeviceLocationName();
                    String notes = activityLog.getNotes();
                    String typeID = activityLog.getTypeID();
                    String gpsOffline = activityLog.getGpsOffline();
                    String contextItemTypeID = activityLog.getContextItemTypeID();
                    String contextItemID = activityLog.getContextItemID();
                    long activityDateInMillis = activityLog.getActivityDateInMillis();
                    long minutesative = activityDateInMillis / (1000 * 60);
                    int batteryPercent = activityLog.getBatteryPercent();

                    String countSql = "Select Notes from ActivityLog Where Notes=? and ActivityDateInMillis>=? ";
                    String[] countSqlBind = new String[]{notes, String.valueOf(minutesative * 1000 * 60)};
                    cursor = database.rawQuery(countSql, countSqlBind);
                    boolean isNew = cursor == null;
                    if (!cursor.moveToFirst()) {
                        isNew = true;
                    }

                    cursor.close();

                    if (isNew == false) {
                        Log.d("DEVLOG", "Duplicate Detected " + notes);
                    }

                    if (isNew) {
                        try {
                            //work out distance and add it
                            trackingMode = AppSettings.getTrackingMode();
                            if (trackingMode == 1) {
                                try {
                                    String lat = SupportRoutines.getStringSetting(context, "field_metrics", "PREV_LATTITUDE", "-99");
                                    String lon = SupportRoutines.getStringSetting(context, "field_metrics", "PREV_LONGITUDE", "-99");
                                    double dLat = 0;
                                    double dLon = 0;
                                    if (SupportRoutines.hasValue(lat) && SupportRoutines.hasValue(lon)) {
                                        dLat = Double.valueOf(lat);
                                        dLon = Double.valueOf(lon);
                                    }


                                    if (!SupportRoutines.hasValue(longitude)) {
                                        longitude = "0";
                                    }
                                    if (!SupportRoutines.hasValue(latitude)) {
                                        latitude = "0";
                                    }
                                    double currdLon = Double.valueOf(longitude);
                                    double currdLat = Double.valueOf(latitude);
                                    if (dLat == -99 || dLat == 0 || dLon == -99 || dLon == 0) {
                                        dLat = currdLat;
                                        dLon = currdLon;
                                    }
                                    loc1b.setLongitude(currdLon);
                                    loc1b.setLatitude(currdLat);
                                    loc2b.setLongitude(dLon);
                                    loc2b.setLatitude(dLat);
                                    double distance = loc2b.distanceTo(loc1b);

                                    long lastActivityDateInMillis = SupportRoutines.getLongSetting(context, "field_metrics", "PREV_ACTIVITY_DATE_IN_MILLIS", activityDateInMillis);
                                    double timeDiffInMillis = activityDateInMillis - lastActivityDateInMillis;
                                    if (timeDiffInMillis > 0) {
                                        // a jump further than this within two seconds is not counted
                                        double metresPerSecond = 38;
                                        if ((timeDiffInMillis / 1000) <= 2) { //only test for speeds <=2 seconds
                                            if (distance > metresPerSecond) {
                                                distance = 0;
                                            }
                                        }
                                    }
                                    contentValues.put("DistanceTravelled", distance);
                                } catch (NumberFormatException nfe) {
                                    contentValues.put("DistanceTravelled", 0);
                                    nfe.printStackTrace();
                                }
                            }

                            contentValues.put("Token", token);
                            contentValues.put("CompanyID", companyID);
                            contentValues.put("ActivityDate", activityDate);
                            contentValues.put("ActivityDateInMillis", activityDateInMillis);

                            if (!SupportRoutines.getBooleanSetting(context, "field_metrics", "LocationIsFromDeviceNotLastKnown", false)) {
                                //set distance change to zero
                                contentValues.put("DistanceTravelled", 0);
                                latitude = null;
                                longitude = null;
                            }
                            contentValues.put("Longitude", longitude);
                            contentValues.put("Latitude", latitude);

                            contentValues.put("DeviceLocationName", deviceLocationName);

                            contentValues.put("Notes", notes);
                            contentValues.put("TypeID", typeID);
                            contentValues.put("GpsOffline", gpsOffline);
                            contentValues.put("ContextItemTypeID", contextItemTypeID);
                            contentValues.put("ContextItemID", contextItemID);
                            contentValues.put("BatteryPercent", batteryPercent);
                            contentValues.put("Uploaded", 0);

                            //remember this location and time for the next distance calculation
                            try {

                                SupportRoutines.putStringSetting(context, "field_metrics", "PREV_LATTITUDE", latitude);
                                SupportRoutines.putStringSetting(context, "field_metrics", "PREV_LONGITUDE", longitude);
                                SupportRoutines.putLongSetting(context, "field_metrics", "PREV_ACTIVITY_DATE_IN_MILLIS", activityDateInMillis);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                database.insertOrThrow("ActivityLog", null, contentValues);
                            } catch (SQLException sqlex) {
                                try {
                                    sqlex.printStackTrace();
                                } catch (Exception exe) {
                                    exe.printStackTrace();
                                }

                            } catch (Exception ex) {
                                String val = ex.getMessage();
                                Log.d("DEVLOG", ": " + val);
                                ex.printStackTrace();

                            }
                        } catch (SQLException ex) {
                            String val = ex.getMessage();
                            Log.d("DEVLOG", "doInBackground: " + val);
                            ex.printStackTrace();
                        } catch (Exception ex) {
                            Log.d("DEVLOG", ": " + ex.getMessage());
                            ex.printStackTrace();
                        }

                    }//isnew
                }//connection null

            } catch (Exception ex) {
                ex.getMessage();
                ex.printStackTrace();
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            success = false;

        } catch (Exception ex) {
            Log.d("DEVLOG", "doInBackground: " + ex.getMessage());
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close(); // close cursor
            }
        }


        return success;
    }


    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);

        try {
            boolean inProgress = SupportRoutines.getBooleanSetting(context, "field_metrics", "ACTIVITY_LOG_IN_PROGRESS", false);
            if (!inProgress) {
                SupportRoutines.afterActivityLogSave(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (dialogShowing == true && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }

        if (progressVisible == true) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if (rethrowResult == true) {
            // no result callback exists, so this ends in a NullPointerException
            b.booleanValue();
            throw null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
