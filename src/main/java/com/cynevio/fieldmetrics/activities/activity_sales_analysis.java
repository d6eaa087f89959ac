/*
 * Shows the activity_sales_analysis layout. On creation it keeps the shared DataService from
 * baseFieldMetrics and sets the analytics user ID. The remaining fields start at empty strings,
 * zero or false.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class activity_sales_analysis extends androidx.appcompat.app.AppCompatActivity {

    private FirebaseAnalytics analytics;

    Activity hostActivity;
    DataService session;

    String label = "";

    int counter = 0;

    String code = "";

    String note = "";

    String description = "";

    boolean loaded = false;

    boolean active = false;

    String title = "";

    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity, the
     * main thread.
     */
    private final Handler handler = new Handler();

    int tally = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sales_analysis);
        hostActivity = this;
        session = baseFieldMetrics.getDataService();
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(AppUtils.getUserId(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back both finishes the activity and runs the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            super.onBackPressed();
        }
        // Every key, Back included, returns false, so the event is reported as not consumed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to baseFieldMetrics in matching pairs.
        baseFieldMetrics.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseFieldMetrics.activityResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
