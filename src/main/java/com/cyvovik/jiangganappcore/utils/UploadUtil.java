/*
 * Sends a file to the server as a single multipart part over HttpURLConnection, and saves a
 * downloaded body to disk; both addresses first go through VolleyConnection.toServer. The public
 * methods catch IOException and return "0", while the package-level upload methods throw it, so
 * each caller in this package picks its own failure value.
 */
package com.cyvovik.jiangganappcore.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件的上传（multipart/form-data，文件字段名 file）与下载，地址经 VolleyConnection.toServer。
 * 在后台线程调用；失败时返回 "0"。
 */
public class UploadUtil {

    /**
     * Thirty seconds, used for both the connect and the read timeout on each connection.
     */
    private static final int TIME_OUT = 30 * 1000;

    /**
     * 上传文件，返回服务器的回答
     */
    public static String uploadFile(File file, String url) {
        try {
            return upload(url, file);
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 下载文件保存到savePath，返回保存的路径
     */
    public static String DownFile(String url, String savePath) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(VolleyConnection.toServer(url)).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            try {
                // A non-200 answer returns "0" before any file is created.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "0";
                }
                File file = new File(savePath);
                // A bare file name has no parent, hence the check; mkdirs creates any missing
                // folders.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(conn.getInputStream(), out);
                } finally {
                    out.close();
                }
                return savePath;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        }
    }

    static String upload(String url, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return upload(url, file.getName(), in);
        } finally {
            in.close();
        }
    }

    /**
     * 以multipart上传一个文件，回答不是200时抛出IOException
     */
    static String upload(String url, String fileName, InputStream in) throws IOException {
        // A random UUID as boundary makes it unlikely to occur inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(VolleyConnection.toServer(url)).openConnection();
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // Chunked streaming with the default chunk size sends the body as it is written, instead
        // of buffering all of it to learn its length.
        conn.setChunkedStreamingMode(0);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            OutputStream out = conn.getOutputStream();
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            copy(in, out);
            // The closing boundary ends with -- to mark the last part; the stream is closed before
            // the response code is read.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            copy(conn.getInputStream(), answer);
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies until end of stream and closes neither stream; the callers close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
