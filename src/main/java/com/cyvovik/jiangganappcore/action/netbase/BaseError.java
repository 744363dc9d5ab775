/*
 * Base for Volley error listeners. It keeps the Context given at construction so that subclasses
 * can use it.
 */
package com.cyvovik.jiangganappcore.action.netbase;

import android.content.Context;

import com.android.volley.Response;

public abstract class BaseError implements Response.ErrorListener{

    protected Context context;

    public BaseError(Context context) {
        this.context = context;
    }
}
