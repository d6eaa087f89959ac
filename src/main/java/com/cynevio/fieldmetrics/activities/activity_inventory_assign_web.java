/*
 * Shows a server-rendered inventory page in an AdvancedWebView. onCreate sets up the web view,
 * registers this activity for its page callbacks, builds a URL from the API base, the stored token
 * and company, and the device's inventory mode, and then calls loadPage. Without a connection,
 * loadPage shows a tappable retry message that reruns it with the same URL. The page-start and
 * page-finish callbacks open and close a progress dialog kept in a shared field.
 */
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

    /**
     * The retry text stays visible and nothing loads until a connection is found, so each retry
     * tap must call this again.
     */
    private void loadPage(String url) {
        if (!AppUtils.isInternetAvailable(true, this)) {
            this.retryText.setText("An Internet Connection is Required.\n\nTap me to Retry after connecting");
            this.retryText.setVisibility(View.VISIBLE);
            return;
        }
        this.retryText.setVisibility(View.GONE);
        this.webView.loadUrl(url);
        // The chrome client is set after loadUrl on every successful call, replacing any earlier
        // one.
        this.webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    // Page load started: show the loading dialog
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // A dialog left over from an earlier start that never reached onPageFinished is closed
        // first, so only one dialog is shown.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading Inventory...");
        // The dialog is built but not shown while the activity is finishing, because showing a
        // dialog over a closing window can fail.
        if (isFinishing()) {
            return;
        }
        this.progressDialog.show();
    }

    // Page load finished: hide the loading dialog and the retry text
    @Override
    public void onPageFinished(String url) {
        try {
            // The field is cleared after dismissing, and the retry text is hidden even when no
            // dialog was open.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            this.retryText.setVisibility(View.GONE);
        } catch (Exception e) {
            // The log message is prefixed with the simple class name, which is the part after the
            // last dot.
            Log.e("KUSH", getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) + " onPageFinished: error " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_assign);
        this.host = this;
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.setUserId(AppUtils.getUserId(this));
        this.retryText = findViewById(R.id.txtRetryWebview);
        // A dialog exists before any callback fires, and onPageStarted replaces it with a new one.
        this.progressDialog = new ProgressDialog(this);
        this.webView = findViewById(R.id.webviewOutletsSelector);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // No cache is used, and with the cache_kill parameter below every open fetches a fresh
        // page.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setEnableSmoothTransition(true);
        // Registers this activity to receive the listener callbacks defined above.
        this.webView.setListener(this, this);
        String token = AppUtils.getToken(this);
        String company = AppUtils.getCompany(this);
        // Removing "api/1.0/" from the API base leaves the site root. Inventory mode 1 selects
        // tp-all-inv-quick-move.aspx and any other mode selects all-inventory.aspx. cache_kill
        // carries the current time in milliseconds, so each opening uses a distinct URL.
        String url = (AppUtils.getApiBaseUrl().replace("api/1.0/", "") + (AppUtils.DeviceFlags.getInventoryMode() == 1 ? "tp-all-inv-quick-move.aspx" : "all-inventory.aspx")) + "?token=" + token + "&company=" + company + "&cache_kill=" + System.currentTimeMillis();
        loadPage(url);
        // The retry tap reuses the URL built once here, including the same cache_kill value.
        this.retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity_inventory_assign_web.this.loadPage(url);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to baseFieldMetrics, paired with activityResumed in onResume.
        baseFieldMetrics.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseFieldMetrics.activityResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Result code 73 is set on every start, with no data intent, so the caller receives it
        // however the screen is left.
        setResult(73);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
