package com.cyvovik.jiangganappcore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class CommonUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetWorkConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    /**
     * 当前网络类型：0 没有网络，1 WIFI，2 移动网络及其他
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
