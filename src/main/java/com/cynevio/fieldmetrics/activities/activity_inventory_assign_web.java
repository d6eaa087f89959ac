package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class activity_inventory_assign_web extends Activity implements AdvancedWebView.Listener {

    Activity host;
    ProgressDialog progressDialog;
    TextView retryText;
    private AdvancedWebView webView;
    private FirebaseAnalytics analytics;

    private void loadPage(String url) {
        if (!AppUtils.isInternetAvailable(true, this)) {
            this.retryText.setText("An Internet Connection is Required.\n\nTap me to Retry after connecting");
            this.retryText.setVisibility(0);
            return;
        }
        this.retryText.setVisibility(8);
        this.webView.loadUrl(url);
        this.webView.setWebChromeClient(new WebChromeClient());
    }

    @Override // com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView.Listener
    public void onDownloadRequested(String str, String str2, String str3, long j, String str4, String str5) {
    }

    @Override // com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView.Listener
    public void onExternalPageRequest(String str) {
    }

    @Override // com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView.Listener
    public void onPageError(int i, String str, String str2) {
    }

    // Page load started: show the loading dialog
    @Override // com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView.Listener
    public void onPageStarted(String str, Bitmap bitmap) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setMessage("Loading Inventory...");
        if (isFinishing()) {
            return;
        }
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null) {
            progressDialog2.show();
        }
    }

    // Page load finished: hide the loading dialog and the retry text
    @Override // com.cynevio.fieldmetrics.globalSupportRoutines.AdvancedWebView.Listener
    public void onPageFinished(String str) {
        try {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            this.retryText.setVisibility(8);
        } catch (Exception e) {
            Log.e("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onPageFinished: error " + e.getMessage());
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_inventory_assign);
        this.host = this;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.analytics = firebaseAnalytics;
        firebaseAnalytics.setUserId(AppUtils.getUserId(this));
        this.retryText = (TextView) findViewById(R.id.txtRetryWebview);
        this.progressDialog = new ProgressDialog(this);
        AdvancedWebView advancedWebView = (AdvancedWebView) findViewById(R.id.webviewOutletsSelector);
        this.webView = advancedWebView;
        advancedWebView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setScrollBarStyle(0);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setEnableSmoothTransition(true);
        this.webView.setListener(this, this);
        String token = AppUtils.getToken(this);
        String company = AppUtils.getCompany(this);
        String url = (AppUtils.getApiBaseUrl().replace("api/1.0/", "") + (AppUtils.DeviceFlags.getInventoryMode() == 1 ? "tp-all-inv-quick-move.aspx" : "all-inventory.aspx")) + "?token=" + token + "&company=" + company + "&cache_kill=" + System.currentTimeMillis();
        loadPage(url);
        this.retryText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                activity_inventory_assign_web.this.loadPage(url);
            }
        });
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        baseFieldMetrics.activityPaused();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        baseFieldMetrics.activityResumed();
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
        setResult(73);
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
    }
}
