/*
 * Runs the outlet list query off the UI thread: the constructor captures the filter flag, search
 * text, location and radius, and doInBackground passes them unchanged to the shared database
 * helper, so the resulting Cursor arrives in onPostExecute.
 */
package app.tasks;

import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;

public class OutletCursorTask extends AsyncTask<Void, Void, Cursor> {
    private boolean filterActive;
    private String searchText;

    private Location location;
    private int radius;

    public OutletCursorTask(boolean filterActive, String searchText, Location location, int radius) {
        this.filterActive = filterActive;
        this.searchText = searchText;
        this.location = location;
        this.radius = radius;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        FieldMetricsDatabaseHelper dbHelper = baseFieldMetrics.getDbHelper();
        return dbHelper.getOutletsCursor(filterActive, searchText, location, radius);
    }
}
