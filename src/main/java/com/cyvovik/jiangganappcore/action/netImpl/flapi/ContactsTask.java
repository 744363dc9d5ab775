/*
 * Issues a GET with the inherited map to the addressbook books service, unlike most tasks here
 * which POST; results reach the inherited listeners.
 */
package com.cyvovik.jiangganappcore.action.netImpl.flapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

public class ContactsTask extends BaseTask{

    public ContactsTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpGETByVolley("http://app.service.example:8080/FreeApp/service/v1/addressbook/books",successListener, errorListener, map);
    }
}
