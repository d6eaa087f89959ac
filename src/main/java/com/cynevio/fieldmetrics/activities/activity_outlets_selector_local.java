package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;

import app.tasks.OutletCursorTask;

/**
 * Picks an outlet from the outlets kept on the device (the Outlets table of the current company), nearest first
 * when a location is known, filtered by the search text. The choice goes to MainActivity as AppEvents source 27.
 */
public class activity_outlets_selector_local extends Activity {

    EditText searchEdit;
    ListView outletsList;
    TextView noOutletsText;
    SimpleCursorAdapter adapter;
    OutletCursorTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlets_selector_local);
        setTitle("Select Outlet");

        searchEdit = findViewById(R.id.edtSearchOutletLocal);
        outletsList = findViewById(R.id.lstOutletsLocal);
        noOutletsText = findViewById(R.id.txtNoOutletsLocal);

        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"Name", "GeoName"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        outletsList.setAdapter(adapter);

        outletsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) adapter.getItem(position);
                selectOutlet(cursor);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loadOutlets(s.toString().trim());
            }
        });

        loadOutlets("");
    }

    /** Loads the outlets in the background; a search text is looked for in name, phone, place and contact. */
    private void loadOutlets(String searchText) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        Location location = AppUtils.getLastKnownLocation(this);
        String search = searchText.length() > 0 ? searchText + "%" : null;
        loadTask = new OutletCursorTask(false, search, location, 0) {
            @Override
            protected void onPostExecute(Cursor cursor) {
                if (isFinishing()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                adapter.changeCursor(cursor);
                noOutletsText.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onCancelled(Cursor cursor) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void selectOutlet(Cursor cursor) {
        int outletId = cursor.getInt(cursor.getColumnIndex("_id"));
        String outletName = cursor.getString(cursor.getColumnIndex("Name"));
        double latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
        double longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));

        // the screen that opened the selector no longer blocks opening the outlet
        AppUtils.setActivityFlag(this, false);

        Intent intent = new Intent("AppEvents");
        intent.putExtra("source", 27);
        intent.putExtra("intOutletID", outletId);
        intent.putExtra("strOutletName", outletName);
        intent.putExtra("Latitude", latitude);
        intent.putExtra("Longitude", longitude);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        baseFieldMetrics.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseFieldMetrics.activityResumed();
    }
}
