/*
 * Updates the hosting screen from web page events. A pull-to-refresh spinner follows load
 * progress, the page title is copied into an optional text view, and JavaScript alerts are
 * confirmed without showing a dialog.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.web;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

public class MyWebChromeClient extends WebChromeClient {

    SwipeRefreshLayout swipeLayout;
    private TextView title_text;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming the result and returning true makes the page's alert() return at once, and no
        // system dialog appears.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (swipeLayout != null) {
            // Progress runs from 0 to 100. Any value below 100 shows the spinner, checked first so
            // it is only switched on once per load, and 100 hides it.
            if (newProgress == 100) {

                swipeLayout.setRefreshing(false);
            } else {
                if (!swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(true);
                }
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * With this constructor title_text stays null, so received titles are ignored.
     */
    public MyWebChromeClient(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public MyWebChromeClient(TextView title_text, SwipeRefreshLayout swipeLayout) {
        this.title_text = title_text;
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title_text != null) {
            title_text.setText(title);
        }

    }
}
