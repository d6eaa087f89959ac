/*
 * Loads the teams for the current company and a team id for the current user on a background
 * thread, then passes both to the listener. The user and company ids come from SupportRoutines
 * with the activity as context.
 */
package app.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.Holder_Teams;

import java.util.ArrayList;

import callbacks.TeamsListener;

public class TeamLoadTask extends AsyncTask<Void,Void,ArrayList<Holder_Teams>> {

    FieldMetricsDatabaseHelper dbHelper;
    Activity activity;
    TeamsListener listener;
    int startCount=0;
    boolean success=true;
    ArrayList<Holder_Teams> teams=new ArrayList<>();
    int teamCount;

    public TeamLoadTask(Activity activity) {
        this.activity = activity;
        dbHelper= baseFieldMetrics.getDatabaseHelper();
    }

    @Override
    protected ArrayList<Holder_Teams> doInBackground(Void... voids) {

        try {

            String userId= SupportRoutines.getUserId(activity);
            String companyId=SupportRoutines.getCompanyId(activity);

            teamCount=dbHelper.getInventoryTeamId(userId,companyId);
            // If either call throws, success becomes false and teams keeps its earlier value,
            // which is the initial empty list when getTeams did not finish.
            teams=dbHelper.getTeams(companyId);


        } catch (Exception e) {
            success=false;
            Log.d("DEVLOG",  getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " doInBackground: " + e.getMessage());
        }

        return teams;
    }

    @Override
    protected void onPostExecute(ArrayList<Holder_Teams> teams) {
        super.onPostExecute(teams);

        // setListener must be called before execute; teamCount stays 0 when the lookup threw
        // first.
        listener.onTeamsLoaded(teams,teamCount);


    }


    public void setListener(TeamsListener listener) {
        this.listener = listener;
    }
}
