package com.cynevio.fieldmetrics.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevio.fieldmetrics.R;

public class activity_update_asset extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_barcode);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
