/*
 * Sends GET, POST and DELETE requests as string requests on one Volley queue shared by every
 * instance, rewriting each address with toServer at send time. An instance must be constructed
 * before any request method is called, since the constructor creates the queue; the map overloads
 * join parameters through ForFl.getPUTUrl and delegate to the plain methods.
 */
package com.cyvovik.jiangganappcore.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.URI;
import java.util.Map;

/**
 * 网络连接：所有任务的GET、POST、DELETE请求都经过Volley发出
 */
public class VolleyConnection {

    /**
     * Static, so all instances in the process share one queue; it is built from the application
     * context so no activity is held by it.
     */
    private static RequestQueue queue;

    public VolleyConnection(Context context) {
        // Locking the class makes concurrent first constructions create only one queue.
        synchronized (VolleyConnection.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    /**
     * 系统属性server（如 http://127.0.0.1:8080）设置时，地址的协议、主机和端口取自它，路径不变
     */
    public static String toServer(String url) {
        String server = System.getProperty("server");
        if (server == null || server.length() == 0) {
            return url;
        }
        URI uri = URI.create(url);
        String rest = url.substring(url.indexOf(uri.getRawAuthority()) + uri.getRawAuthority().length());
        return server.replaceAll("/+$", "") + rest;
    }

    public void HttpGETByVolley(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        queue.add(new StringRequest(Request.Method.GET, toServer(url), listener, errorListener));
    }

    /**
     * 参数拼接到地址后发出GET请求
     */
    public void HttpGETByVolley(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                Map<String, String> map) {
        HttpGETByVolley(map == null ? url : ForFl.getPUTUrl(map, url), listener, errorListener);
    }

    public void HttpPOSTByVolley(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                 final Map<String, String> map) {
        queue.add(new StringRequest(Request.Method.POST, toServer(url), listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these params as the POST body.
                return map;
            }
        });
    }

    public void HttpDELETEByVolley(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        queue.add(new StringRequest(Request.Method.DELETE, toServer(url), listener, errorListener));
    }

    /**
     * 参数拼接到地址后发出DELETE请求
     */
    public void HttpDeleteByVolley(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                                   Map<String, String> map) {
        HttpDELETEByVolley(map == null ? url : ForFl.getPUTUrl(map, url), listener, errorListener);
    }
}
