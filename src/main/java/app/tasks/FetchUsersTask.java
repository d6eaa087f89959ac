/*
 * Loads the inventory users for the stored company code from the local database on a background
 * thread and delivers the list to a UserListCallback on the UI thread. setListener must be called
 * before the task completes, since onPostExecute calls the listener unconditionally.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_User;

import java.util.ArrayList;

import listeners.UserListCallback;

public class FetchUsersTask extends AsyncTask<Void, Void, ArrayList<Holder_User>> {

    Activity activity;
    FieldMetricsDatabaseHelper dbHelper;
    int count=0;
    boolean succeeded=true;

    ArrayList<Holder_User> users;
    UserListCallback listener;

    public FetchUsersTask
            (Activity activity) {
        // Created here so that doInBackground returns an empty list rather than null when the
        // lookup throws.
        users=new ArrayList<>();
        this.activity=activity;
        this.dbHelper= baseFieldMetrics.getDatabaseHelper();
    }
    @Override
    protected ArrayList<Holder_User> doInBackground(Void... params) {

        try {

            String companyCode=SupportRoutines.getCompanyCode(activity);
            users=this.dbHelper.getInventoryUsers(companyCode);

        } catch (Exception e) {
            succeeded = false;
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1)+" doInBackground: "+e.getMessage());
        }
        return users;
    }
    @Override
    protected void onPostExecute(ArrayList<Holder_User> result) {
        super.onPostExecute(result);
        // result is the same list doInBackground returned, and it is empty after an error.
        this.listener.onUsersLoaded(result);
    }

    public void setListener(UserListCallback listener){
        this.listener=listener;
    }

}
