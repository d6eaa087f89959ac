/*
 * Runs one SQL statement in the background on the writable database and reports whether it ran.
 * The database is opened in the constructor, so that call happens on the constructing thread.
 * execSQL returns no rows, so only the success flag comes back, and onPostExecute does nothing
 * with it.
 */
package app.tasks;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;

public class SqlExecTask extends AsyncTask<Void, Void, Boolean> {

    String progressMessage;
    int retryLimit;
    String sql;
    FieldMetricsDatabaseHelper dbHelper;
    Context appContext;
    SQLiteDatabase db;
    boolean enabled = true;
    public SqlExecTask(String sql)
    {
        progressMessage = "Fetching required Data";
        this.retryLimit = 1;
        this.sql = "";
        // Context and helper come from the base application class, so no activity is needed to
        // build the task.
        this.appContext = baseFieldMetrics.getAppContext();
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        this.sql = sql;
        db = dbHelper.getWritableDatabase();

    }

    @Override
    protected Boolean doInBackground(Void... voids)
    {
        boolean TaskSuccess=true;
        try
        {
            // execSQL runs a single statement.
            db.execSQL(sql);
            TaskSuccess= true;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            // Only an SQLException makes the result false.
            TaskSuccess= false;

        }
        catch (Exception ex)
        {

            Log.d("DEVLOG", "doInBackground: "+ex.getMessage());
            ex.printStackTrace();
            TaskSuccess=true;
        }

        return  TaskSuccess;
    }

    @Override
    protected void onPostExecute(Boolean boolValue)
    {
        super.onPostExecute(boolValue);


    }


    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

    }

}
