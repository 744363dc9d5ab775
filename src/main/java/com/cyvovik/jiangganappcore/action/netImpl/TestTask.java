/*
 * Sends a GET through the inherited connection to a fixed host with no parameter map, reporting to
 * the inherited success and error listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class TestTask extends BaseTask{
    public TestTask(Context context){
        super(context);
    }
    @Override
    public void doTask() {
        connection.HttpGETByVolley("www.baidu.com",successListener,errorListener);
    }
}
