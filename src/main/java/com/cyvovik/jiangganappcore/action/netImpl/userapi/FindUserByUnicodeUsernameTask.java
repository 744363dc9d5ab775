/*
 * Posts the parameter map to the user-list search action. The map and both listeners must be set
 * before doTask reads them to build the request.
 */
package com.cyvovik.jiangganappcore.action.netImpl.userapi;

import android.content.Context;

import com.cyvovik.jiangganappcore.action.netbase.BaseTask;

/**
 * 根据unicode字符集查询
 */
public class FindUserByUnicodeUsernameTask extends BaseTask{
    public FindUserByUnicodeUsernameTask(Context context) {
        super(context);
    }

    @Override
    public void doTask() {
        connection.HttpPOSTByVolley("http://app.service.example:8080/FreeAppMessage/user/findUserListByUniCondeUsername.action", successListener, errorListener, map);
    }
}
