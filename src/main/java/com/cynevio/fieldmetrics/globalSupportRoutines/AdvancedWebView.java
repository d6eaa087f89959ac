/*
 * Extends WebView so that one Listener hears of page starts and finishes, load errors, download
 * requests and taps on links that are not http or https. Both constructors run init, which
 * installs a WebViewClient and a DownloadListener that forward each event. setListener can come
 * later, because the listener field is read only when each event fires.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports page events (started, finished, error, download, non-web link) to a Listener.
 */
public class AdvancedWebView extends WebView {

    /**
     * Callbacks are run from inside the WebView's client callbacks. onDownloadRequested carries a
     * file name guessed from the URL and headers, along with the raw values.
     */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * Null until setListener runs. Each callback checks it, so events before then reach no one,
     * though non-web links are still blocked.
     */
    private Listener listener;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // The activity is the listener's host; no file chooser is wired, so only the listener is kept
    public void setListener(Activity activity, Listener listener) {
        this.listener = listener;
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
            }

            // Links the WebView cannot show (tel:, mailto:, intent: ...) go to the listener instead of loading
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https URLs return false so the WebView loads them itself; any other
                // scheme returns true and is not loaded.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                if (listener != null) {
                    listener.onExternalPageRequest(url);
                }
                return true;
            }
        });
        // Downloads need this listener, because the WebView does not save files by itself. With no
        // Listener set, a download request is dropped.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (listener != null) {
                    // URLUtil.guessFileName combines the URL, the Content-Disposition header and
                    // the MIME type into a file name.
                    String suggestedFilename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    listener.onDownloadRequested(url, suggestedFilename, mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }
}
