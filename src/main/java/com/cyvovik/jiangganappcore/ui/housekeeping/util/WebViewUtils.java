/*
 * Queues a URL load with the WebView's post, so the load runs on the WebView's UI thread whichever
 * thread calls it.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.util;

import android.webkit.WebView;

public class WebViewUtils {
	private WebView webView;

	public WebViewUtils(WebView webView) {
		this.webView = webView;
	}

	public void runOnWebThread(final String url) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
