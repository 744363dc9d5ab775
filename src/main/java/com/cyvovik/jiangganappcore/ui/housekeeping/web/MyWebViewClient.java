/*
 * Keeps all page loads in the same WebView and updates the surrounding screen as pages start and
 * finish. onPageStarted shows a back button unless the URL equals baseUrl, and records that in the
 * static isBack flag. onPageFinished sets the title, toggles the top bar for the index page,
 * passes the app type and user id to the page script, fills in the error page, and messages the
 * handler. onReceivedError stores the failing URL and loads the bundled error page, so failUrl
 * carries state from that callback into onPageFinished. Fields a constructor leaves null have
 * their steps skipped.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.ui.housekeeping.util.UtilGps;

public class MyWebViewClient extends WebViewClient {
    private Context context;
    private LinearLayout house_index_fragment_top;
    private TextView house_index_fragment_top_title;
    /**
     * Both flags are static, so all instances of this client share them. isBackState reports the
     * value set by the most recent onPageStarted of any instance.
     */
    private static boolean isFinished = false;
    private static boolean isBack = false;
    private ImageView goback;
    private String baseUrl;
    private Handler handler;
    private TextView title_text;
    private ImageView setuser;
    private SwipeRefreshLayout swipeLayout;
    private Activity activity;
    /**
     * Bundled error page. onReceivedError loads it, and onPageFinished recognises it by exact
     * string match.
     */
    private String errorUrl = "file:///android_asset/mobile/error/error.html";
    private String failUrl;
    private String type;
    private String loginname;
    private String sign;
    private String timestamp;

    /**
     * This constructor leaves goback, title_text and handler null, so the steps that use them
     * are skipped.
     */
    public MyWebViewClient(Context context, LinearLayout top, TextView top_title) {
        this.context = context;
        this.house_index_fragment_top = top;
        this.house_index_fragment_top_title = top_title;
    }

    public MyWebViewClient(ImageView goback,
                           final String baseUrl, TextView title_text, Handler handler, ImageView setuser,
                           SwipeRefreshLayout swipeLayout, Activity activity) {
        this.goback = goback;
        this.baseUrl = baseUrl;
        this.title_text = title_text;
        this.handler = handler;
        this.setuser = setuser;
        this.swipeLayout = swipeLayout;
        this.activity = activity;
    }

    public MyWebViewClient(String timestamp, String type, String loginname, String sign, ImageView goback,
                           final String baseUrl, TextView title_text, Handler handler, ImageView setuser,
                           SwipeRefreshLayout swipeLayout, Activity activity) {
        this.goback = goback;
        this.baseUrl = baseUrl;
        this.title_text = title_text;
        this.handler = handler;
        this.setuser = setuser;
        this.swipeLayout = swipeLayout;
        this.activity = activity;
        this.type = type;
        this.loginname = loginname;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps navigation inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);// 使用自己的WebView组件来响应Url加载事件
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (goback != null) {
            // The match is exact, so baseUrl with a query string or trailing slash added counts as
            // a different page and shows the back button.
            if (url.equals(baseUrl)) {
                goback.setVisibility(View.GONE);
                isBack = false;
            } else {
                goback.setVisibility(View.VISIBLE);
                isBack = true;
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String showTitle = view.getTitle();

        if (title_text != null) {
            // getTitle may return null, and null is replaced with an empty string before it is
            // shown.
            if (showTitle == null) {
                showTitle = "";
            }
            title_text.setText(showTitle);
        }

        // 只有带顶部栏的构造方法会设置 house_index_fragment_top
        if (url.equals("https://app.company.example:8080/FreeApp/services/jzfwindex.html")) {
            if (house_index_fragment_top != null) {
                house_index_fragment_top.setVisibility(View.GONE);
            }
            UtilGps.updateView(view, JgzhzlService.sendGpsLocation);
        } else if (house_index_fragment_top != null) {
            house_index_fragment_top.setVisibility(View.VISIBLE);
        }

        // This runs after every page load, including the error page. The user id sits between
        // single quotes, so user id 42 gives setAPPType('android','42').
        view.loadUrl("javascript:setAPPType('android','" + App.getLoginUserId() + "')");

        // 加载出错显示错误提示页面
        if (url.equals(errorUrl)) {
            // 转义后再拼入JS字符串
            String safeFailUrl = failUrl == null ? null : failUrl.replace("\\", "\\\\").replace("'", "\\'");
            // With the escaping above, a failing URL a'b is passed as a\'b. If failUrl is null,
            // the concatenation inserts the word null, giving setLoadErrorUrl('null').
            view.loadUrl("javascript:setLoadErrorUrl('" + safeFailUrl + "')");
        }

        if (handler != null) {
            // Each finished load, including the error page, sends message what = 1 to the handler
            // from the longer constructors.
            handler.sendEmptyMessage(1);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The failing URL is kept so the error page loaded below can show it once onPageFinished
        // runs. Each later error overwrites it.
        this.failUrl = failingUrl;
        super.onReceivedError(view, errorCode, description, failingUrl);
        // 显示错误提示页面（它自己加载失败时不再重复加载）
        if (!errorUrl.equals(failingUrl)) {
            view.loadUrl(errorUrl);
        }
    }

    public static boolean isBackState() {

        return isBack;
    }

    public static boolean isFinished() {

        return isFinished;
    }
}
