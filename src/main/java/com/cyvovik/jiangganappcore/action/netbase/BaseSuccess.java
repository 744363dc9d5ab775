/*
 * Base for Volley listeners that receive the response body as a String. It keeps the construction
 * Context for subclasses.
 */
package com.cyvovik.jiangganappcore.action.netbase;

import android.content.Context;

import com.android.volley.Response;

/**
 * 任务成功运行回调成功处理基类
 */
public abstract class BaseSuccess implements Response.Listener<String>{

    protected Context context;

    public BaseSuccess(Context context) {
        this.context = context;
    }
}
