/*
 * Posts the parameter map to the settings imgRoll endpoint. It sends exactly the same request as
 * FindWorkTopImgTask.
 */
package com.cyvovik.jiangganappcore.action.netImpl.workapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class ImgRollTask extends BaseTask{
    public ImgRollTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeApp/service/v1/settings/imgRoll", successListener, errorListener, map);
    }
}
