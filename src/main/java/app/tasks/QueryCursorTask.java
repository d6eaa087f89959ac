/*
 * Runs the regional outlet search for a company, user, location and distance off the UI thread. No
 * onPostExecute is defined, so the Cursor is only reachable through AsyncTask.get() or a subclass,
 * and whoever takes it must close it.
 */
package app.tasks;

import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;

public class QueryCursorTask extends AsyncTask<Void, Void, Cursor> {
    private String companyCode;
    private String userCode;
    private Location location;
    private int distance;

    public QueryCursorTask(String companyCode, String userCode, Location location, int distance) {
        this.companyCode = companyCode;
        this.userCode = userCode;
        this.location = location;
        this.distance = distance;

    }
    @Override
    protected Cursor doInBackground(Void... params) {

        return baseFieldMetrics.getDatabaseHelper().searchOutletsForRegion(companyCode, userCode, location, distance);
    }
}
