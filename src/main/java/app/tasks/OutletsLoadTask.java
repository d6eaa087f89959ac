/*
 * Reads outlet records from the local database on a background thread and hands them, with a
 * success flag, to a listener. doInBackground picks one of two cursor queries based on the geo
 * filter. It maps each row into a holder object and collects it in the outlets field, which
 * onPostExecute passes to the listener together with the result. The progress bar's maximum is set
 * to the row count during the read, and the bar is hidden when loading finishes. A progress dialog
 * exists but appears only when showProgressDialog is called, because onPreExecute checks the
 * showDialog flag, which starts false and is never set to true in this class.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderOutlets;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;

import listeners.OutletsListener;

public class OutletsLoadTask extends AsyncTask<Void, Integer, boolean_custom> {
    HolderOutlets currentOutlet;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    TextView statusView, waitView;
    OutletsListener listener;
    public boolean finished;
    String lineSeparator;
    boolean dialogShown;
    int totalCount;
    String statusText;
    String lastStatus;
    ArrayList<HolderOutlets> outlets;
    FieldMetricsDatabaseHelper dbHelper;
    Activity activity;
    int filterId;
    private boolean showTitle;
    private boolean showDialog = false;
    private boolean showProgress;
    private ProgressBar progressBar;

    /**
     * A null activity, status view or progress bar leaves the matching field unset. showProgress
     * becomes true only when a bar is given, and a filterGeoItemId of zero means no geo filter.
     */
    public OutletsLoadTask(boolean showTitle, Activity activity, TextView statusView, ProgressBar mainProgressBar, int filterGeoItemId) {
        this.filterId = 0;
        this.lineSeparator = "\n";
        this.dialogShown = false;
        this.totalCount = 0;
        this.lastStatus = "";
        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }
        this.dbHelper = baseFieldMetrics.getDatabaseHelper();
        if (mainProgressBar != null) {
            this.progressBar = mainProgressBar;
            this.showProgress = true;
        }
        this.finished = finished;
        if (statusView != null) {
            setStatusView(statusView);
        }
        this.filterId = filterGeoItemId;
    }// end OutletsLoadTask

    /**
     * The result starts as succeeded, so a null or empty cursor yields success with an empty list.
     * Only an exception thrown outside the per-row handler marks it failed and records the
     * exception message.
     */
    @Override
    protected boolean_custom doInBackground(Void... params) {
        outlets = new ArrayList<>();
        boolean_custom result = new boolean_custom();
        result.setBlnOperationSucceeded(true);
        String companyID = SupportRoutines.getCompanyID(activity);
        String distributorID = SupportRoutines.getDistributorID(activity);
        Cursor c = null;
        // With filterId 0 the query uses the company and distributor IDs; any other value queries
        // by company and that filter ID instead.
        if (filterId == 0) {
            c = dbHelper.getOutlets2(companyID, distributorID);

        } else {
            c = dbHelper.getOutletCursor(companyID, filterId);
        }
        try {
            if (c != null) {
                // moveToFirst puts the cursor on the first row. The loop reads the current row
                // before advancing, so row k is read on iteration k.
                if (c.moveToFirst()) {
                    int outletsFound = c.getCount();
                    // Sets the bar's maximum to the row count, so 12 outlets give a maximum of 12.
                    setMaxProgress(outletsFound);
                    int k = 0;

                    // The loop is bounded by getCount rather than by the value moveToNext returns,
                    // so it runs exactly that many times.
                    while (k < outletsFound) {
                        // An error while reading one row, such as a column missing from the query
                        // (getColumnIndex then returns -1), is logged and that row is left out of
                        // the list. The cursor still advances below.
                        try {
                            // A new holder is needed for each row because each one is added to the
                            // list by reference.
                            currentOutlet = new HolderOutlets();

                            String company_id = c.getString(c.getColumnIndex("CompanyID"));
                            int outlet_id = c.getInt(c.getColumnIndex("OutletID"));
                            int geoItemID = c.getInt(c.getColumnIndex("GeoItemID"));
                            String name = c.getString(c.getColumnIndex("Name"));
                            String geoName = c.getString(c.getColumnIndex("GeoName"));
                            String description = c.getString(c.getColumnIndex("Description"));
                            String areaType = c.getString(c.getColumnIndex("AreaType"));
                            String phoneNumber = c.getString(c.getColumnIndex("PhoneNumber"));
                            String email = c.getString(c.getColumnIndex("Email"));
                            String contact = c.getString(c.getColumnIndex("Contact"));
                            String contactPhone = c.getString(c.getColumnIndex("ContactPhone"));
                            String shopNumber = c.getString(c.getColumnIndex("ShopNumber"));
                            String marketName = c.getString(c.getColumnIndex("MarketName"));
                            int inActive = c.getInt(c.getColumnIndex("InActive"));
                            String outletCode = c.getString(c.getColumnIndex("OutletCode"));
                            String dateCreated = c.getString(c.getColumnIndex("DateCreated"));
                            String dateModified = c.getString(c.getColumnIndex("DateModified"));
                            String ImageUrl = c.getString(c.getColumnIndex("ImageUrl"));
                            int hasAvatar = c.getInt(c.getColumnIndex("HasAvatar"));
                            String outletType = c.getString(c.getColumnIndex("OutletType"));
                            int outletTypeID = c.getInt(c.getColumnIndex("OutletTypeID"));
                            double latitude = c.getDouble(c.getColumnIndex("Latitude"));
                            double longitude = c.getDouble(c.getColumnIndex("Longitude"));
                            int isSelected = c.getInt(c.getColumnIndex("IsSelected"));
                            int userId = c.getInt(c.getColumnIndex("UserID"));
                            int isQuestionFetched = c.getInt(c.getColumnIndex("QuestionsFetched"));

                            int isManuallyCompleted = c.getInt(c.getColumnIndex("IsManuallyCompleted"));
                            long manualCompletionTimeInMillis = c.getLong(c.getColumnIndex("ManualCompletionTimeInMillis"));
                            long manualCompletionUploadStatus = c.getLong(c.getColumnIndex("ManualCompletionUploadStatus"));
                            int isUserCreated = c.getInt(c.getColumnIndex("IsUserCreated"));
                            int outletDistributorID = c.getInt(c.getColumnIndex("DistributorID"));
                            int channelID = c.getInt(c.getColumnIndex("ChannelID"));

                            currentOutlet.setCompanyID(company_id);
                            currentOutlet.setOutletID(outlet_id);
                            currentOutlet.setGeoItemID(geoItemID);
                            currentOutlet.setName(name);
                            currentOutlet.setGeoName(geoName);
                            currentOutlet.setDescription(description);
                            currentOutlet.setAreaType(areaType);
                            currentOutlet.setPhoneNumber(phoneNumber);
                            currentOutlet.setEmail(email);
                            currentOutlet.setContact(contact);
                            currentOutlet.setContactPhone(contactPhone);
                            currentOutlet.setShopNumber(shopNumber);
                            currentOutlet.setMarketName(marketName);
                            // Integer flags from the database become booleans by testing for a
                            // value above zero, so 1 maps to true and 0 to false. IsSelected and
                            // IsUserCreated are passed on as plain integers instead.
                            currentOutlet.setInActive(inActive > 0);
                            currentOutlet.setOutletCode(outletCode);
                            currentOutlet.setDateCreated(dateCreated);
                            currentOutlet.setDateModified(dateModified);
                            currentOutlet.setImageUrl(ImageUrl);
                            currentOutlet.setHasAvatar(hasAvatar > 0);
                            currentOutlet.setOutletType(outletType);
                            currentOutlet.setOutletTypeID(outletTypeID);
                            currentOutlet.setLatitude(latitude);
                            currentOutlet.setLongitude(longitude);
                            currentOutlet.setIsSelected(isSelected);
                            currentOutlet.setUserID(userId);
                            currentOutlet.setQuestionsFetched(isQuestionFetched > 0);
                            currentOutlet.setManuallyCompleted(isManuallyCompleted > 0);
                            currentOutlet.setManualCompletionTimeInMillis(manualCompletionTimeInMillis);
                            currentOutlet.setManualCompletionUploadStatus(manualCompletionUploadStatus);
                            currentOutlet.setIsUserCreated(isUserCreated);
                            currentOutlet.setDistributorID(outletDistributorID);
                            currentOutlet.setChannelID(channelID);

                            outlets.add(currentOutlet);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                        // Advancing here, outside the per-row try, stops a failed row from being
                        // read again on the next iteration.
                        c.moveToNext();
                        k++;
                    }//end while

                }//end if
            }//end if
        } catch (Exception exp) {
            exp.printStackTrace();
            result.setBlnOperationSucceeded(false);
            result.setErrorText_IfExists(exp.getMessage());
        }

        // The cursor is closed after both success and failure, since the catch above does not
        // rethrow.
        if (c != null) {
            c.close();
        }//end if()
        return result;
    }//end doInBackground

    @Override
    protected void onPostExecute(boolean_custom result) {
        super.onPostExecute(result);
        // The dialog is dismissed only after showProgressDialog has run; if the dismiss fails, the
        // error is logged and ignored.
        if (dialogShown && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception exp) {
                Log.d("ODELL", "onPostExecute: ");
            }
        }//end if
        if (showProgress) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // The listener gets the list built in doInBackground even when the result is marked
        // failed, so the list can hold the rows read before the error. setListener must be called
        // before execution, because this call is unconditional.
        listener.onOutletsFetched(result, outlets);
    }// end onPostExecute

    //This method is used for updates only
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Sets the bar to the passed value, updates the activity title when showTitle is set, and
        // appends the status text to the view on a new line.
        super.onProgressUpdate(values);
        if (showProgress) {
            progressBar.setProgress(values[0]);
        }
        if (showTitle) {
            activity.setTitle(statusText);
        }
        if (statusView != null) {
            statusView.append(statusText + lineSeparator);
        }
    }// end onProgressUpdate

    //Setters
    public void setListener(OutletsListener listener) {
        this.listener = listener;

    }// end setListener

    /**
     * Leaves the maximum unchanged when no progress bar was given.
     */
    public void setMaxProgress(int outletsFound) {
        if (progressBar != null) {
            progressBar.setMax(outletsFound);
        }//end if
    }// end setMaxProgress

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;

    }// end setStatusView


    /**
     * Builds a cancelable dialog over the activity in the Holo Light theme. dialogShown is set
     * before the finishing check, so onPostExecute also dismisses a dialog that was created but
     * never shown.
     */
    public void showProgressDialog() {
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, android.R.style.Theme_Holo_Light));
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.outlets_48);
        dialogBuilder.setMessage("Please wait. fetching Outlets...");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialogShown = true;
        if (!activity.isFinishing()) {
            dialog.show();
        }//end if
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        cancel(true);
    }// end onCancelled

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The title and the wait text are set only when the matching activity or view exists.
        if (activity != null && showTitle) {
            activity.setTitle("Please wait...");
        }
        if (waitView != null) {
            waitView.setText("Please wait...");
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }//end if()
        if (showDialog) {
            showProgressDialog();
        }//end if
    }//end onPreExecute

}
