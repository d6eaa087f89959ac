/*
 * Lists outlets in a SimpleCursorAdapter fed by background cursor tasks, and turns a tap into
 * either a broadcast or a registration. Each change to the search text runs loadOutlets, which
 * cancels any running load, builds a prefix pattern and starts QueryCursorTask in web mode or
 * OutletCursorTask otherwise. The resulting cursor goes to showOutlets, which swaps it into the
 * adapter. In web mode, the keyboard's action key runs searchWeb, whose save task reloads the list
 * once the server's outlets are stored. The adapter owns the cursor on screen, and cursors from
 * cancelled loads or arriving after finish are closed rather than shown.
 */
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
import com.cynevio.fieldmetrics.pojos.HolderNewOutletIncoming;

import app.remote.requests.OutletSearchRequest;
import app.tasks.OutletCursorTask;
import app.tasks.OutletRegistrationTask;
import app.tasks.OutletSaveTask;
import app.tasks.QueryCursorTask;
import app.tasks.SaveOutletTask2;

/**
 * Picks an outlet from the outlets kept on the device (the Outlets table of the current company), nearest first
 * when a location is known, filtered by the search text. The choice goes to MainActivity as AppEvents source 27.
 * Opened with blnSearchingWeb (MainActivity, request 71), the search text is looked up on the server; the outlets found
 * are kept in OutletsForRegion and listed from there. An outlet not yet in the user's profile is registered for the user,
 * saved in Outlets and returned to MainActivity as result 111.
 */
public class activity_outlets_selector_local extends Activity {

    EditText searchEdit;
    ListView outletsList;
    TextView noOutletsText;
    SimpleCursorAdapter adapter;
    /**
     * The load in flight, if any; a newer search or onDestroy uses it to cancel that load before
     * its cursor reaches the adapter.
     */
    AsyncTask<Void, Void, Cursor> loadTask;
    /**
     * Read once from blnSearchingWeb; it switches the data source, the action key's behaviour, and
     * whether tapping an outlet not yet selected registers it.
     */
    boolean searchingWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlets_selector_local);
        setTitle("Select Outlet");
        searchingWeb = getIntent().getBooleanExtra("blnSearchingWeb", false);

        searchEdit = findViewById(R.id.edtSearchOutletLocal);
        outletsList = findViewById(R.id.lstOutletsLocal);
        noOutletsText = findViewById(R.id.txtNoOutletsLocal);

        // Name and GeoName fill the two text lines of each row; the cursor starts as null and
        // showOutlets supplies it, and as a CursorAdapter it needs an _id column, which
        // selectOutlet also reads.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{"Name", "GeoName"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        outletsList.setAdapter(adapter);

        outletsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a cursor adapter, getItem moves the shared cursor to the tapped row and
                // returns it, so selectOutlet reads that row's columns.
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
                // Every keystroke reloads from the device; the server is only asked when the
                // action key is pressed in web mode.
                loadOutlets(s.toString().trim());
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (searchingWeb) {
                    searchWeb(v.getText().toString().trim());
                }
                // Returning true consumes the action only in web mode; otherwise the keyboard's
                // default handling runs.
                return searchingWeb;
            }
        });

        // Starts with an empty search, which loadOutlets turns into a null pattern.
        loadOutlets("");
    }

    /** Looks the text up among the company's outlets on the server and keeps what it finds in OutletsForRegion. */
    private void searchWeb(String searchText) {
        baseFieldMetrics.addToRequestQueue(OutletSearchRequest.searchOutlets(searchText, outlets -> {
            // The outlets from the server are written in the background; when the save ends,
            // whether or not it succeeded, the list reloads using whatever is in the search box at
            // that moment, not the text that was searched.
            OutletSaveTask saveTask = new OutletSaveTask(this, outlets, true);
            saveTask.setListener((success, outletCount) -> loadOutlets(searchEdit.getText().toString().trim()));
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }, error -> AppUtils.showAlert(this, "Outlet search failed. " + error.getMessage())));
    }

    /** Loads the outlets in the background; a search text is looked for in name, phone, place and contact. */
    private void loadOutlets(String searchText) {
        if (loadTask != null) {
            // cancel(false) lets a running query finish but sends its cursor to onCancelled, which
            // closes it, so an older, slower query never replaces a newer result.
            loadTask.cancel(false);
        }
        Location location = AppUtils.getLastKnownLocation(this);
        // A trailing % makes a prefix pattern, so typing Ma gives Ma%; blank text gives null
        // instead of a pattern.
        String search = searchText.length() > 0 ? searchText + "%" : null;
        if (searchingWeb) {
            // Same cancellation handling as the local branch below; only the task and its
            // arguments (company id and a final 1 instead of 0) differ.
            loadTask = new QueryCursorTask(search, AppUtils.getCompanyId(this), location, 1) {
                @Override
                protected void onPostExecute(Cursor cursor) {
                    showOutlets(cursor);
                }

                @Override
                protected void onCancelled(Cursor cursor) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            };
        } else {
            loadTask = new OutletCursorTask(false, search, location, 0) {
                @Override
                protected void onPostExecute(Cursor cursor) {
                    showOutlets(cursor);
                }

                @Override
                protected void onCancelled(Cursor cursor) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            };
        }
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showOutlets(Cursor cursor) {
        // A result arriving once the activity is finishing is closed here instead of being handed
        // to an adapter that is being torn down.
        if (isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        // changeCursor closes the previous cursor, so only the newest one stays open.
        adapter.changeCursor(cursor);
        // The empty-list text shows for a null cursor as well as for one with zero rows.
        noOutletsText.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Adds the outlet to the user's profile on the server, saves it in Outlets and hands it to MainActivity. */
    private void registerOutlet(int outletId) {
        OutletRegistrationTask registrationTask = new OutletRegistrationTask(this, outletId);
        // Runs after the server call; on failure the alert is shown and the screen stays open so
        // another outlet can be chosen.
        registrationTask.setCallback((success, errorMessage, registeredId) -> {
            if (!success) {
                AppUtils.showAlert(this, "Outlet could not be added to your profile. " + errorMessage);
                return;
            }
            // The registered outlet is read from the local database by the id the server returned,
            // for the current company, before SaveOutletTask2 stores it in Outlets.
            HolderNewOutletIncoming outlet = baseFieldMetrics.getDatabaseHelper().getOutletIncoming(registeredId, AppUtils.getCompanyId(this));
            SaveOutletTask2 saveTask = new SaveOutletTask2(null, this, outlet);
            // Only after this save completes does the activity return result 111 with the saved
            // id, the name and whether data was inserted, and then finish.
            saveTask.setListener((saved, hasQuestionSets, savedId) -> {
                Intent result = new Intent();
                result.putExtra("intOutletIDInSession", savedId);
                result.putExtra("OutletName", outlet.getName());
                result.putExtra("LocalInsertHasData", saved);
                setResult(111, result);
                finish();
            });
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
        registrationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void selectOutlet(Cursor cursor) {
        int outletId = cursor.getInt(cursor.getColumnIndex("_id"));
        // In web mode, an outlet whose IsSelected column is 0 is registered first; its result
        // comes back later through registerOutlet instead of the broadcast below.
        if (searchingWeb && cursor.getInt(cursor.getColumnIndex("IsSelected")) == 0) {
            registerOutlet(outletId);
            return;
        }
        String outletName = cursor.getString(cursor.getColumnIndex("Name"));
        double latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
        double longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));

        // the screen that opened the selector no longer blocks opening the outlet
        AppUtils.setActivityFlag(this, false);

        // MainActivity learns of the choice through this local broadcast, keyed by source 27; the
        // activity result set below carries no data.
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
        // Cancelling first stops a pending load from delivering; clearing the adapter then closes
        // the cursor it holds.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are both reported to baseFieldMetrics, so each pause has a matching
        // resume.
        baseFieldMetrics.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseFieldMetrics.activityResumed();
    }
}
