/*
 * Shows the reset password page named by AppSettings in an AdvancedWebView, with the session
 * token, company ID and a timestamp in the query string. onCreate enables JavaScript, turns off
 * caching, clears the web view's history, registers this activity for page events and makes one
 * load attempt through loadPageOrShowRetry. Without a connection a retry text appears, and tapping
 * it tries the same URL again. The page callbacks share loadingDialog, opening a progress dialog
 * when a page starts and closing it when the page finishes.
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

public class activity_reset_pwd_web extends Activity implements AdvancedWebView.Listener {

    private FirebaseAnalytics analytics;

    /**
     * Loads only when AppUtils reports a connection; otherwise turns retryView into a tappable
     * message whose listener calls this method again.
     */
    private void loadPageOrShowRetry(String targetURL) {
        if (AppUtils.isInternetAvailable(true, this)) {
            retryView.setVisibility(View.GONE);
            webView.loadUrl(targetURL);
            webView.setWebChromeClient(new WebChromeClient());
        } else {
            retryView.setText("An Internet Connection is Required.\n\nTap me to Retry after connecting");
            retryView.setVisibility(View.VISIBLE);
        }
    }

    private AdvancedWebView webView;
    Activity hostActivity;
    TextView retryView;
    /**
     * Replaced on every page start and set to null after it is dismissed on page finish.
     */
    ProgressDialog loadingDialog;

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // No dialog is attached to an activity that is being torn down.
        if (this.isFinishing()) {
            return;
        }
        // Closes any dialog from an earlier page start so only one is on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.show();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        // (Dummy implementation)
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // (Dummy implementation)
    }

    @Override
    public void onExternalPageRequest(String url) {
        // (Dummy implementation)
    }

    @Override
    public void onPageFinished(String finishedURL) {
        try {
            // Dismisses only while the activity is alive and the dialog is showing, then drops the
            // reference so the next page start creates a new one.
            if ((!this.isFinishing()) && (loadingDialog.isShowing())) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            retryView.setVisibility(View.GONE);
        } catch (Exception ex) {
            // Errors are logged under the class's simple name, the text after the last dot of its
            // full name.
            Log.e("KUSH",
              this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) +
                " onPageFinished: error " + ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        this.hostActivity = this;
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(AppUtils.getUserId(this));

        retryView = (TextView) this.findViewById(R.id.txtRetryWebview);

        // Gives onPageFinished a dialog to check from the start.
        loadingDialog = new ProgressDialog(this);

        webView = (AdvancedWebView) this.findViewById(R.id.webviewResetPwd);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // History is cleared before any load, so the web view's back stack starts empty.
        webView.clearHistory();

        // Page events from the web view are delivered to this activity
        webView.setListener(this, this);
        String token = AppUtils.getToken(this);
        String companyID = AppUtils.getCompanyId(this);
        // Removing api/1.0/ turns the API base into the site root, for example X/api/1.0/ into X/.
        String targetURL = AppUtils.getApiBaseUrl().replace("api/1.0/", "");
        targetURL += AppUtils.AppSettings.getResetPasswordPage();
        // The timestamp is taken once, so retries reuse the same URL.
        targetURL += "?token=" + token + "&company=" + companyID + "&cache_kill=" + System.currentTimeMillis();

        loadPageOrShowRetry(targetURL);

        final String finalTargetURL = targetURL;
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPageOrShowRetry(finalTargetURL);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unlike the outlet selector, nothing is written to preferences on pause.
        super.onPause();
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
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
