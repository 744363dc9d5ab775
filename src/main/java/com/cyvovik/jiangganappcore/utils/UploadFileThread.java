/*
 * Uploads picked images, a camera photo, a recording or a video on a background thread, then
 * passes the server reply to page JavaScript in a WebView. A constructor stores the type, the file
 * or image list, the WebView and a progress dialog. run picks an upload endpoint and a JavaScript
 * function by type, dismisses the dialog, and posts the resulting javascript: URL to the WebView's
 * UI thread. The type and the image list are static, so each new instance overwrites them for all
 * instances.
 */
package com.cyvovik.jiangganappcore.utils;

import android.app.ProgressDialog;
import android.webkit.WebView;

import com.cyvovik.jiangganappcore.bean.flbean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFileThread extends Thread {
    public static List<ImageItem> imgDataList = new ArrayList<>();
    private static String photoType = "";
    private String savePath;
    private File f = null;
    private WebView webView;
    ProgressDialog progress;

    public UploadFileThread(List<ImageItem> mDataList, String photoType, WebView webView, ProgressDialog progress) {
        this.photoType = photoType;
        imgDataList = mDataList;
        this.webView = webView;
        this.progress = progress;
    }

    public UploadFileThread(File myFile, String photoType, WebView webView, ProgressDialog progress) {
        this.photoType = photoType;
        this.f = myFile;
        this.webView = webView;
        this.progress = progress;
    }


    @Override
    public void run() {
        // A null or empty type returns at once without dismissing the progress dialog; an
        // unrecognised type also passes every branch without dismissing it.
        if (photoType == null || photoType.equals("")) {
            return;
        }
        StringBuffer str = new StringBuffer();
        if (photoType.equals("album")) {
            for (ImageItem item : imgDataList) {
                f = new File(item.sourcePath);
                if (!f.exists()) {
                    continue;
                }//查询文件如果不存在就不再上传
                savePath = UploadUtil.uploadFile(f, "http://upload.example:8080/FreeApp/services/appService/imgupload.jsp");
                // Each reply is escaped and followed by a comma, so two uploads give text like
                // a,b, with a trailing comma.
                str.append(escapeJs(savePath) + ",");
            }
            progress.dismiss();
            final String resultData = "javascript:" + "setShowPhotoPath('" + str.toString() + "')";
            runOnWebThread(resultData);
        } else if (photoType.equals("camera")) {
            // Camera uploads the file given to the second constructor; f stays null when the list
            // constructor was used.
            savePath = UploadUtil.uploadFile(f, "http://upload.example:8080/FreeApp/services/appService/imgupload.jsp");
            str.append(escapeJs(savePath) + ",");
            progress.dismiss();
            final String resultData = "javascript:" + "setShowPhotoPath('" + str.toString() + "')";
            runOnWebThread(resultData);
        } else if (photoType.equals("record")) {
            savePath = UploadUtil.uploadFile(f, "http://upload.example:8080/FreeApp/services/appService/yyupload.jsp");
            progress.dismiss();
            final String resultData = "javascript:" + "setRecordPath('" + escapeJs(savePath) + "')";
            runOnWebThread(resultData);
        } else if (photoType.equals("video")) {
            savePath = UploadUtil.uploadFile(f, "http://upload.example:8080/FreeApp/services/appService/videoupload.jsp");
            progress.dismiss();
            final String resultData = "javascript:" + "setVideoPath('" + escapeJs(savePath) + "')";
            runOnWebThread(resultData);
        }
    }

    //转为JavaScript字符串字面量中的内容
    private static String escapeJs(String value) {
        // String.valueOf turns a null reply into the text null. Each listed character becomes a
        // backslash, u and four hex digits: an apostrophe (0x27) gives hex 27, padded to 0027,
        // while 0x2028 already has four digits.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //在UI线程操作WebView
    private void runOnWebThread(final String url) {
        // loadUrl has to run on the UI thread, but run executes on this worker thread, so the call
        // is posted to the WebView's queue.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}
