/*
 * Authenticates a username and password with a Volley login request. On success it saves user
 * details to preferences, saves a user record per company through DataService, stores an encoded
 * serialized objAuthorizationResponse and passes the company list to the listener. login starts
 * the request; its success listener calls handleAuthResponse and logs the response size. Its error
 * listener marks the shared flag failed, shows the error and tries to parse a JSON error body. The
 * flag object reaches the listener through onCompaniesFetched and holds the success state, and
 * parseLoginError also writes error text to it. setListener must be called before a successful
 * response arrives.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Company;
import com.cynevio.fieldmetrics.pojos.HolderUserObject;
import com.cynevio.fieldmetrics.pojos.Holder_DataLog;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.objAuthorizationResponse;

import java.util.List;

import listeners.CompanyFetchListener;
import app.remote.requests.LoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthenticator {
    String username, password;
    boolean showDialog;
    ProgressBar progressBar;
    boolean hasFailed = false;
    AlertDialog.Builder dialogBuilder;
    Context context;
    AlertDialog dialog;
    boolean showingDialog;
    Activity activity;
    boolean_custom flag;
    Holder_DataLog dataLog;
    objAuthorizationResponse authResponse;
    CompanyFetchListener listener;
    DataService service;


    public LoginAuthenticator(String username, String password, boolean showDialog, Activity activity, ProgressBar progressBar) {
        this.username = username;
        this.password = password;
        this.showDialog = showDialog;
        this.progressBar = progressBar;
        this.activity = activity;
        this.service = baseFieldMetrics.getDataService();
        this.flag = new boolean_custom();

    }

    /**
     * Stores the authenticated user's details and hands the company list to the listener. Most
     * storage steps have their own try, so a failure in one does not stop the rest.
     */
    private void handleAuthResponse(String userName, HolderUserObject response) {
        if (hasFailed) {

            // throw null raises a NullPointerException, so nothing below runs when hasFailed is
            // set.
            throw null;
        }
        hideProgress();
        AppUtils.showToast(context, "Authentication Successful", 1);
        authResponse = new objAuthorizationResponse();
        try {
            authResponse.setUserName(userName);
            if (AppUtils.DeviceFlags.getLoginNameMode() == 1) {
                authResponse.setLoginName(userName);
                AppUtils.savePreference(activity, "field_metrics", "ALIAS_USER_NAME", userName);
            }
            // CURRENT_USER_NAME first gets the login name and is overwritten by the display name
            // when one is present. userName then carries the display name into DISPLAY_NAME and
            // saveUser. For example, login "agent1" with display name "Agent One" stores "Agent
            // One" in both, while ALIAS_USER_NAME, in mode 1, keeps "agent1".
            AppUtils.savePreference(activity, "field_metrics", "CURRENT_USER_NAME", userName);
            String displayName = response.getDisplayName();
            if (AppUtils.hasText(displayName)) {
                authResponse.setUserName(displayName);
                AppUtils.savePreference(activity, "field_metrics", "CURRENT_USER_NAME", displayName);
                userName = displayName;
            }
        } catch (Exception e) {
            authResponse.setUserName(userName);
            e.printStackTrace();
        }

        authResponse.setJinaLaUficho(password);
        AppUtils.savePreference(context, "field_metrics", "DISPLAY_NAME", userName);
        authResponse.setKey(response.getToken());
        // UserID gets the current time in milliseconds, while the server's id goes to StrUserID
        // and the USER_ID preference.
        authResponse.setUserID(System.currentTimeMillis());
        authResponse.setStrUserID(response.getUserID());
        AppUtils.savePreference(context, "field_metrics", "USER_ID", response.getUserID());
        //store the imei,androidversion and manufacturer
        try {
            authResponse.setSimIMEI(AppUtils.getSimImei());
            authResponse.setDeviceID(AppUtils.getDeviceId(context));
            authResponse.setAndroidVersion(AppUtils.getAndroidVersion());
            authResponse.setManufacturerAndModel(AppUtils.getManufacturerAndModel());
            List<Company> companies = response.getCompanies();
            if (companies != null) {
                // Saves one user record per company, and a null journey plan mode counts as 0. For
                // example, modes "2" and null save 2 and 0. A non-numeric mode throws here, and
                // the catch below skips the remaining companies.
                for (int i = 0; i < companies.size(); i++) {
                    String userid = response.getUserID();
                    String companyid = response.getCompanies().get(i).getID();
                    String jpmodeString = response.getCompanies().get(i).getJourneyPlanMode();
                    if (jpmodeString == null) {
                        jpmodeString = "0";
                    }
                    int jpmode = Integer.valueOf(jpmodeString);
                    service.saveUser(userName, userid, companyid, jpmode);
                }
            }

        } catch (Exception e) {
            // A failure reading any device detail also skips every company save, since they share
            // this try.
            Log.d("Kush", "Error attempting to get AndroidVersion,Imei,Manufacturer " + e.getMessage());
        }

        try {
            // The serialized auth object is encoded and stored under objAuthDetails. A failure is
            // printed, and the flow still reaches the listener.
            String objectHash = AppUtils.encodeString(authResponse.serialize());
            String STR_OBJ_AUTH_DETAILS = "objAuthDetails";
            AppUtils.savePreference(context, "field_metrics", STR_OBJ_AUTH_DETAILS, objectHash);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Company> companies = response.getCompanies();
        // The listener gets the company list as returned, possibly null, together with the shared
        // flag.
        listener.onCompaniesFetched(companies, flag);

    }

    /**
     * Same logging as in JourneyPlanFetcher: a download records received bytes, otherwise sent
     * bytes, and failures are printed and ignored.
     */
    public void logTransfer(boolean transferTypeIsDownload, long byteCount,
                            Context context, String contentType) {

        dataLog = new Holder_DataLog(context, 1);
        try {
            if (transferTypeIsDownload) {

                dataLog.setReceivedBytes(byteCount);
            } else {

                dataLog.setSentBytes(byteCount);
            }
            dataLog.setContentType(contentType);
            dataLog.saveToDB();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        try {
            if (showingDialog) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Expects a JSON body holding an object under strMessageBody with ErrorCode and Message. For
     * example, {"ResponseStatus":{"ErrorCode":"E1","Message":"Bad password"}} with
     * "ResponseStatus" gives "Error:E1\nBad password". That text is stored on the flag, shown in
     * an alert and returned. Malformed JSON returns null with no alert.
     */
    public String parseLoginError(Activity activity, String strResponse, String strMessageBody) {
        String strError;
        try {
            JSONObject obj = new JSONObject(strResponse);
            JSONObject obj2 = obj.getJSONObject(strMessageBody);
            strError = "Error:" + obj2.getString("ErrorCode") + "\n" + obj2.getString("Message");
            // set error
            boolean_custom flag = this.flag;
            flag.setErrorText_IfExists(strError);

            AppUtils.showAlertDialog(
                    activity,
                    "Login Error",
                    strError);

            return strError;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Resets the flag to succeeded and takes the application context that handleAuthResponse later
     * uses, then queues the login request. The outcome arrives through the two listeners.
     */
    public void login(Activity activity) {
        context = baseFieldMetrics.getAppContext();
        flag.setBlnOperationSucceeded(true);
        if (showDialog) {
            showLoginDialog();
        }
        if (activity != null) {
            activity.setTitle("Please Wait...Authenticating");
        }
        baseFieldMetrics.addToRequestQueue(LoginRequest.login(username, password, new Response.Listener<HolderUserObject>() {
            @Override
            public void onResponse(HolderUserObject response) {
                AppUtils.setBusy(context, false);

                // Stores the session before the size is logged. The size is the byte length of the
                // response's toString text.
                handleAuthResponse(username, response);
                try {
                    long bytes = response.toString().getBytes().length;
                    logTransfer(true, bytes, activity, "UserData on login download");
                } catch (Exception e) {
                    Log.d("KUSH", (this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)) + " onResponse error in onResponse (not errorlistener): " + e.getMessage());
                }
                AppUtils.setBusy(context, false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.setBusy(context, false);

                // Marks the shared flag failed so the caller can read the outcome from it.
                flag.setBlnOperationSucceeded(false);
                if (activity != null) {
                    activity.setTitle("Authentication Failed");
                }

                String strError = null;
                try {
                    strError = error.toString();
                    AppUtils.showToast(activity, "Error Occured:\n\n" + strError, Toast.LENGTH_LONG);
                } catch (Exception e) {
                    AppUtils.showToast(activity, "Sorry,Network or other error. Unable to complete Login process", Toast.LENGTH_LONG);
                    e.printStackTrace();
                }
                try {

                    // networkResponse can be null when no reply arrived, as on a timeout. The
                    // resulting exception is caught below, and no JSON is parsed.
                    NetworkResponse res = error.networkResponse;
                    if (strError != null) {
                        String response = new String(res.data);
                        parseLoginError(activity, response, "ResponseStatus");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    long bytes = error.toString().getBytes().length;
                    logTransfer(true, bytes, activity, "Outlets types download error");
                } catch (Exception e) {
                    AppUtils.showToast(context, "Login Error. Error is\n\n" + e.getLocalizedMessage(), Toast.LENGTH_SHORT);
                    Log.d("KUSH", (this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)) + " ActivityLogin onResponse error in errorlistener: " + e.getMessage());

                }
                // The dialog is dismissed only in dialog mode, while the success path calls
                // hideProgress in every case.
                if (showDialog) {
                    hideProgress();

                }
                AppUtils.setBusy(context, false);


            }
        }));
    }

    public void setListener(CompanyFetchListener listener) {

        this.listener = listener;
    }

    /**
     * Shows the bar and a cancelable authentication dialog, saving it in the dialog field for
     * hideProgress. The dialog is not shown when the activity is finishing.
     */
    public void showLoginDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        showingDialog = true;
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Login Request");
        dialogBuilder.setIcon(R.drawable.padlock24);
        dialogBuilder.setMessage("Authenticating...please wait");
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (!activity.isFinishing()) {

            dialog.show();
        }
    }
}
