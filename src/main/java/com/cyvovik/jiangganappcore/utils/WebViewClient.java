/*
 * Keeps link navigation inside the WebView and passes the web_load_error text to T.showS when a
 * page fails to load.
 */
package com.cyvovik.jiangganappcore.utils;

import android.content.Context;
import android.webkit.WebView;

import com.cyvovik.dingbeiappcore.R;

/**
 * 网页内的链接都在同一个WebView中打开；加载出错时提示
 */
public class WebViewClient extends android.webkit.WebViewClient {
    private Context context;

    public WebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the load is handled here, so no outside browser is
        // opened.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        T.showS(context, context.getString(R.string.web_load_error));
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
