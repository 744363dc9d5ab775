/*
 * Resolves and creates the app's storage folders on external storage and lists database files in
 * the app root. Each folder getter calls getFlPath, which calls getExternalSdcardPath, which calls
 * getSDCardPath, so every call re-reads the mount state and rebuilds the path. Each getter creates
 * its folder when missing before returning the absolute path. getDbPathFromSD scans the app root
 * through checkIsDbFile and refills the static dbList on every call.
 */
package com.cyvovik.jiangganappcore.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统预配的路径与地址
 */
@SuppressLint("DefaultLocale")
public class SystemSettings {
    public SystemSettings() {

    }

    /**
     * Replaced by a new list on every getDbPathFromSD call, so a caller holding an earlier result
     * keeps the old list.
     */
    private static List<HashMap<String, String>> dbList;

    /**
     * 获取SD卡的目录
     *
     * @return(String)
     */
    public static String getSDCardPath() {
        // Fallback when external storage is not mounted; it is a relative path, so a File built
        // from it resolves against the process working directory.
        String sdcardPath = "mnt/sdcard1";
        if (isSDcardExist()) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }

    /**
     * 获取外置SD卡的路径，可能能获取到系统内置的SD卡路径
     *
     * @return
     */
    public static String getExternalSdcardPath() {
        // The subfolder is only probed, never created here; when it is missing, the plain storage
        // root from getSDCardPath is returned instead.
        String extpath = getSDCardPath() + "/external_sd";// 自己推测定义地址,
        // 需要查看相关手机是否存在该目录
        File f = new File(extpath);
        if (!f.exists()) {
            return getSDCardPath();
        } else {
            return f.getAbsolutePath();
        }
    }

    /**
     * 检查SDCard是否存在
     *
     * @return(boolean)
     */
    public static boolean isSDcardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取程序存放的根路径 (如:mnt/sdcard1/.com.hzfl/jianDeAppCore/files)
     *
     * @return(String)
     */
    public static String getFlPath() {
        String flPath = ".com.hzfl/jianDeAppCore/files";
        // Example: with storage mounted and no external_sd folder, this yields the storage root
        // followed by /.com.hzfl/jianDeAppCore/files.
        flPath = getExternalSdcardPath() + "/" + flPath;
        File f = new File(flPath);
        if (!f.exists()) {
            // mkdirs creates every missing parent; its result is not checked, so the absolute path
            // is returned even if the folder could not be made.
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * 获取图片存放的目录构造路径 (如:mnt/sdcard1/.com.hzfl/jianDeAppCore/files/images)
     *
     * @return(String)
     */
    public static String getHzflImagesPath() {
        String flImgPath = "images";
        flImgPath = getFlPath() + "/" + flImgPath;
        File f = new File(flImgPath);
        if (!f.exists()) {
            // A single-level mkdir is enough because getFlPath has just created the parent; the
            // video, flcamera, record and logs getters repeat this pattern.
            f.mkdir();
        }
        return f.getAbsolutePath();
    }

    /**
     * 获取视频存放的目录构造路径 (如:mnt/sdcard1/.com.hzfl/jianDeAppCore/files/video)
     *
     * @return(String)
     */
    public static String getHzflVideoPath() {
        String flVideoPath = "video";
        flVideoPath = getFlPath() + "/" + flVideoPath;
        File f = new File(flVideoPath);
        if (!f.exists()) {
            f.mkdir();
        }
        return f.getAbsolutePath();
    }

    /**
     * 获取相机存放的目录构造路径 (如:mnt/sdcard1/.com.hzfl/jianDeAppCore/files/flcamera)
     *
     * @return(String)
     */
    public static String getHzflCameraPath() {
        String flCameraPath = "flcamera";
        flCameraPath = getFlPath() + "/" + flCameraPath;
        File f = new File(flCameraPath);
        if (!f.exists()) {
            f.mkdir();
        }
        return f.getAbsolutePath();
    }


    /**
     * 获取录音存放的目录构造路径 (如:mnt/sdcard1/.com.hzfl/jianDeAppCore/files/record)
     *
     * @return(String)
     */
    public static String getHzflRecordPath() {
        String flRecordPath = "record";
        flRecordPath = getFlPath() + "/" + flRecordPath;
        File f = new File(flRecordPath);
        if (!f.exists()) {
            f.mkdir();
        }
        return f.getAbsolutePath();
    }


    /**
     * 获取临时存放的目录构造路径 (如:mnt/sdcard1/.com.hzfl/jianDeAppCore/files/logs)
     *
     * @return(String)
     */
    public static String getHzflTempPath() {
        String flLogPath = "logs";
        flLogPath = getFlPath() + "/" + flLogPath;
        File f = new File(flLogPath);
        if (!f.exists()) {
            f.mkdir();
        }
        return f.getAbsolutePath();
    }


    /**
     * 查找程序根目录下的数据库文件（后缀为db的文件）
     *
     * @return(List<HashMap < String, String>>)
     */
    public static List<HashMap<String, String>> getDbPathFromSD() {
        dbList = new ArrayList<HashMap<String, String>>();
        String imagePath = getFlPath();// 获取程序根目录的路径
        File mfile = new File(imagePath);
        // listFiles gives null when the root is not a readable directory; that case and an empty
        // folder both return an empty list.
        File[] files = mfile.listFiles();
        if (files == null || files.length <= 0) {
            return dbList;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Files and subfolders are both tested, since only the name suffix is checked; each
            // match becomes a map with the keys name and path.
            if (checkIsDbFile(file.getPath())) {
                HashMap<String, String> hash = new HashMap<String, String>();
                hash.put("name", file.getName());
                hash.put("path", file.getPath());
                dbList.add(hash);
            }
        }
        return dbList;
    }

    /**
     * 检查文件后缀
     *
     * @param fName
     * @return boolean
     */
    private static boolean checkIsDbFile(String fName) {
        boolean isDBFile = false;
        // Takes the text after the last dot and lowercases it, so data.DB matches; with no dot,
        // lastIndexOf gives -1, the start becomes 0 and the whole path is compared.
        String fileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (fileEnd.equals("db")) {
            isDBFile = true;
        }
        return isDBFile;
    }
}
