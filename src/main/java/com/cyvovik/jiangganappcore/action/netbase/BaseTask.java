/*
 * Base for network tasks: each instance builds its own VolleyConnection from the Context and holds
 * a parameter map plus success and error listeners, all null until set. Subclasses pass these
 * fields to the connection in doTask, so setMap and setListeners must be called first. A later
 * change does not affect a request that has already been issued.
 */
package com.cyvovik.jiangganappcore.action.netbase;

import android.content.Context;

import com.cyvovik.jiangganappcore.utils.VolleyConnection;

import java.util.Map;

/**
 * 任务基类
 */
public abstract class BaseTask {

    protected Context context;// 上下文

    protected Map<String, String> map;

    protected VolleyConnection connection;

    protected BaseSuccess successListener;// 任务成功运行回调成功处理实例

    protected BaseError errorListener;// 任务运行回调失败处理实例

    public BaseTask(Context context) {
        super();
        this.context = context;
        connection = new VolleyConnection(context);
    }

    /**
     * 设置网络连接
     *
     * @param url
     */
    public void setUrl(String url) {
        // Issues a GET to the given URL at once rather than storing it, and sends no parameter
        // map.
        connection.HttpGETByVolley(url, successListener, errorListener);
    }
    /**
     * 设置网络连接
     *
     * @param url
     */
    public void setPostUrl(String url) {
        connection.HttpPOSTByVolley(url, successListener, errorListener,map);
    }
    /**
     * 删除操作
     *
     * @param url
     */
    public void setUrlDelete(String url) {
        // Issues a DELETE at once through HttpDELETEByVolley, without the parameter map.
        connection.HttpDELETEByVolley(url, successListener, errorListener);
    }

    /**
     * 设置连接参数
     *
     * @param map
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    /**
     * 获取任务成功运行回调成功处理实例
     *
     * @return
     */
    public BaseSuccess getSuccessListener() {
        return this.successListener;
    }

    /**
     * 获取任务运行回调失败处理实例
     *
     * @return
     */
    public BaseError getErrorLitener() {
        return this.errorListener;
    }

    /**
     * 设置
     *
     * @param successListener
     * @param errorListener
     */
    public void setListeners(BaseSuccess successListener, BaseError errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    /**
     * 执行任务的抽象方法
     */
    public abstract void doTask();
}
