package com.cyvovik.jiangganappcore.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

/**
 * 手机信息（机型、屏幕、网络、存储、内存、运营商、CPU核数），绑定时提交到服务器
 */
public class GetPhoneInfo {

    /**
     * 机型
     */
    public static String jixing = Build.MANUFACTURER + " " + Build.MODEL;

    public static int getwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getheight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 网络类型名（WIFI、MOBILE），没有网络时为空串
     */
    public static String getTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /**
     * 机身存储总大小
     */
    @SuppressWarnings("deprecation")
    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long size = (long) stat.getBlockCount() * stat.getBlockSize();
        return String.format("%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * 内存总大小
     */
    public static String getTotalMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return Formatter.formatFileSize(context, info.totalMem);
    }

    /**
     * 运营商名称
     */
    public static String getYuyingshang(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
