/*
 * Pairs one reply with the full AppUserInfo record of the user who wrote it.
 */
package com.cyvovik.jiangganappcore.bean.expand;

import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;

/**
 * 发帖回复信息（带有用户信息）
 */
public class AppReplyWithUserInfos {

    public AppReplyWithUserInfo appReplyWithUserInfo;
    public AppUserInfo replyUserInfo;

}
