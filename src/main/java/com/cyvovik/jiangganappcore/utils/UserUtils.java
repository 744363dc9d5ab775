/*
 * Fills avatar ImageViews and name TextViews for chat users, either from the App.userInfoById
 * cache or by asking the server through two shared lookup tasks, one by username and one by id.
 * Each lookup method sets listeners and a parameter map on its shared task, then runs it. The
 * success listener parses the reply into an AppUser, caches it when the id is new, and passes it
 * to setUserInfo, which loads the avatar and leaves the name to checkUserInfoNickname.
 * setUserByEMid uses the same id lookup to build and store a group-chat invitation message instead
 * of updating views.
 */
package com.cyvovik.jiangganappcore.utils;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.FindUserByIdTask;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.FindUserByUsernameTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.chat.controller.HXSDKHelper;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserUtils {

    /**
     * Created once when the class loads and shared by every call; each method hands its own
     * listeners and map to the same object, so setListeners and setMap must come before doTask
     * within each call.
     */
    public static FindUserByUsernameTask getUserInfoTask = new FindUserByUsernameTask(
            App.getInstance());
    public static FindUserByIdTask getUserByIdTask = new FindUserByIdTask(
            App.getInstance());

    /**
     * 根据username获取AppUser，并获取头像，设置nick
     *
     * @param username
     */
    public static void setUserInfo(final String username, final ImageView imageView, final TextView textview) {
        // A null username does nothing: no request is sent and the views keep their contents.
        if (username != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", username);
            getUserInfoTask.setListeners(
                    new BaseSuccess(App.getInstance()) {
                        @Override
                        public void onResponse(String response) {
                            // A null parse result is treated like a missing user, and the raw
                            // username is shown instead.
                            AppUser appUser = GsonUtil.getObject(response, AppUser.class);
                            if (appUser != null) {
                                setUserInfo(appUser, imageView, textview, null);
                            } else {
                                if (textview != null) {
                                    textview.setText(username);
                                }
                            }
                        }
                    }
                    , new BaseError(App.getInstance()) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the username itself is shown as the name.
                            if (textview != null) {
                                textview.setText(username);
                            }
                        }
                    }
            );
            getUserInfoTask.setMap(map);
            getUserInfoTask.doTask();
        }
    }

    /**
     * 根据id获取AppUser，并获取头像，设置nick
     *
     * @param id
     */
    public static void setUserById(final String id, final ImageView imageView, final TextView textview) {
        if (id != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            // The App.userInfoById cache is used only when a TextView is given. With a null
            // TextView, the server is always asked.
            if (App.userInfoById.get(id) != null && textview != null) {
                // The cached AppUserInfo goes through the three-argument setUserInfo, which reads
                // user_headurl and the name fields instead of AppUser getters.
                setUserInfo(App.userInfoById.get(id), imageView, textview);
            } else {
                getUserByIdTask.setListeners(
                        new BaseSuccess(App.getInstance()) {
                            @Override
                            public void onResponse(String response) {
                                AppUser appUser = GsonUtil.getObject(response, AppUser.class);
                                AppUserInfo appUserInfo = new AppUserInfo();
                                if (appUser != null) {
                                    // The cache is written only for an id not already present, so
                                    // a later reply never refreshes a cached entry's head URL or
                                    // names.
                                    if (App.userInfoById.get(appUser.getId()) == null) {
                                        appUserInfo.setUser_id(appUser.getId());
                                        appUserInfo.setUser_headurl(appUser.getHeadurl());
                                        appUserInfo.setUser_name(appUser.getName());
                                        appUserInfo.setUser_nickname(appUser.getNickname());
                                        appUserInfo.setUser_username(appUser.getUsername());
                                        App.userInfoById.put(appUser.getId(), appUserInfo);
                                    }
                                    // With a null TextView the reply only fills the cache; the
                                    // ImageView is left untouched in that case.
                                    if (textview != null) {
                                        setUserInfo(appUser, imageView, textview, null);
                                    }
                                } else {
                                    if (textview != null) {
                                        // Falls back through name, nickname and username in that
                                        // order, and finally to the id that was requested.
                                        if (appUserInfo.getUser_name() != null) {
                                            textview.setText(appUserInfo.getUser_name());
                                        } else if (appUserInfo.getUser_nickname() != null) {
                                            textview.setText(appUserInfo.getUser_nickname());
                                        } else if (appUserInfo.getUser_username() != null) {
                                            textview.setText(appUserInfo.getUser_username());
                                        } else {
                                            textview.setText(id);
                                        }
                                    }
                                }
                            }
                        }
                        , new BaseError(App.getInstance()) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network error the requested id is shown as the name.
                                if (textview != null) {
                                    textview.setText(id);
                                }
                            }
                        }
                );
                getUserByIdTask.setMap(map);
                getUserByIdTask.doTask();
            }
        }
    }

    /**
     * 根据环信id获取AppUser，生成并保存一条邀请加入群聊的消息
     *
     * @param hxid
     */
    public static void setUserByEMid(final String hxid, final EMMessage message, final String msgTo) {
        // A null hxid sends no request and creates no message.
        if (hxid != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", hxid);
            getUserByIdTask.setListeners(
                    new BaseSuccess(App.getInstance()) {
                        @Override
                        public void onResponse(String response) {
                            AppUser appUser = GsonUtil.getObject(response, AppUser.class);
                            if (appUser != null) {
                                AppUserInfo appUserInfo = new AppUserInfo();
                                if (App.userInfoById.get(appUser.getId()) == null) {
                                    appUserInfo.setUser_id(appUser.getId());
                                    appUserInfo.setUser_headurl(appUser.getHeadurl());
                                    appUserInfo.setUser_name(appUser.getName());
                                    appUserInfo.setUser_nickname(appUser.getNickname());
                                    appUserInfo.setUser_username(appUser.getUsername());
                                    App.userInfoById.put(appUser.getId(), appUserInfo);
                                }
                                // Name choice, traced: name is kept only when username is
                                // non-null. If username is null, nickname replaces it even when
                                // name is set; for example, name A, username null and nickname B
                                // gives B.
                                String userName = appUser.getName();
                                // The passed message is reused: its chat type, recipient, a fresh
                                // random id and a text body are set before it is stored.
                                message.setChatType(EMMessage.ChatType.GroupChat);
                                if (appUser.getName() == null) {
                                    userName = appUser.getUsername();
                                }
                                if (appUser.getUsername() == null) {
                                    userName = appUser.getNickname();
                                }
                                message.setTo(msgTo);
                                message.setMsgId(UUID.randomUUID().toString());
                                TextMessageBody txtBody = new TextMessageBody(userName + " " + "邀请你加入了群聊");
                                message.addBody(txtBody);
                                // The message is stored through the chat manager's saveMessage,
                                // then the notifier vibrates and plays a tone for it.
                                EMChatManager.getInstance().saveMessage(message);
                                HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
                            } else {
                                if (message != null) {
                                    message.setChatType(EMMessage.ChatType.GroupChat);
                                    // Unlike the success branch, this path also sets the sender to
                                    // hxid and puts the raw hxid in the invitation text.
                                    message.setFrom(hxid);
                                    message.setTo(msgTo);
                                    message.setMsgId(UUID.randomUUID().toString());
                                    TextMessageBody txtBodys = new TextMessageBody(hxid + " " + "邀请你加入了群聊");
                                    message.addBody(txtBodys);
                                    EMChatManager.getInstance().saveMessage(message);
                                    HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
                                }
                            }
                        }
                    }
                    , new BaseError(App.getInstance()) {
                        // Errors are ignored: no invitation message is stored and no notification
                        // is raised.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            );
            getUserByIdTask.setMap(map);
            getUserByIdTask.doTask();
        }
    }


    /**
     * 根据username获取AppUser，并获取AppUser，设置ImageView进行加载图片
     *
     * @param username
     * @param imageView
     * @param textview
     * @param nikeName
     */
    public static void setConnactsInfo(final String username, final ImageView imageView, final TextView textview, final String nikeName) {
        if (username != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", username);
            getUserInfoTask.setListeners(
                    new BaseSuccess(App.getInstance()) {
                        @Override
                        public void onResponse(String response) {
                            AppUser appUser = GsonUtil.getObject(response, AppUser.class);
                            if (appUser != null) {
                                // The caller's nickname is passed on, so checkUserInfoNickname
                                // shows it ahead of the server's name.
                                setUserInfo(appUser, imageView, textview, nikeName);
                            } else {
                                if (textview != null) {
                                    // An empty nickname counts as absent here, so the username is
                                    // shown; on the error path below, the username is shown even
                                    // when a nickname was passed.
                                    if (nikeName != null && !"".equals(nikeName)) {
                                        textview.setText(nikeName);
                                    } else {
                                        textview.setText(username);
                                    }
                                }
                            }
                        }
                    }
                    , new BaseError(App.getInstance()) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (textview != null) {
                                textview.setText(username);
                            }
                        }
                    }
            );
            getUserInfoTask.setMap(map);
            getUserInfoTask.doTask();
        }
    }


    /**
     * 设置Picasso获取图片，显示在imageview上
     *
     * @param userInfo
     * @param imageView 优先显示name，其次显示nickname，最后显示"聊天"
     */
    public static void setMineInfo(AppUserInfo userInfo, ImageView imageView, TextView textView) {
        // userInfo must be non-null here; Picasso shows the default icon as a placeholder while
        // the head URL loads, and a null URL leaves the ImageView unchanged.
        if (userInfo.user_headurl != null) {
            Picasso.with(App.getInstance()).load(userInfo.user_headurl).placeholder(R.drawable.defalut_icon).into(imageView);
        }
        checkUserNickname(userInfo, textView);
    }


    /**
     * 设置Xutil获取图片，显示在imageview上
     *
     * @param userInfo
     * @param imageView 如果
     *                  imageView为null，不加载头像。
     *                  优先显示name，其次显示nickname，最后显示"聊天"
     */
    public static void setUserInfo(AppUserInfo userInfo, ImageView imageView, TextView textView) {
        if (userInfo != null) {
            if (imageView != null) {
                // A new BitmapUtils is built on each call; a null or empty head URL falls back to
                // the bundled default icon.
                BitmapUtils bitmapUtils = new BitmapUtils(App.getInstance());
                if (!"".equals(userInfo.getUser_headurl()) && userInfo.getUser_headurl() != null) {
                    bitmapUtils.display(imageView, userInfo.getUser_headurl());
                } else {
                    imageView.setImageResource(R.drawable.defalut_icon);
                }
            }
            // A null userInfo leaves both views as they are.
            checkUserInfoNickname(userInfo, textView);
        }
    }

    /**
     * 显示来自服务器获取的AppUser的信息
     *
     * @param appUser
     * @param imageView
     * @param textView
     * @param nikeName
     */
    public static void setUserInfo(AppUser appUser, ImageView imageView, TextView textView, String nikeName) {
        // Same avatar rule as the AppUserInfo overload; the name goes through
        // checkUserInfoNickname, where a non-null nikeName overrides the server's name.
        if (appUser != null) {
            if (imageView != null) {
                BitmapUtils bitmapUtils = new BitmapUtils(App.getInstance());
                if (!"".equals(appUser.getHeadurl()) && appUser.getHeadurl() != null) {
                    bitmapUtils.display(imageView, appUser.getHeadurl());
                } else {
                    imageView.setImageResource(R.drawable.defalut_icon);
                }
            }
            checkUserInfoNickname(appUser, textView, nikeName);
        }
    }


    /**
     * 显示一对一Mine信息
     *
     * @param userInfo
     * @param textView
     */
    public static void checkUserNickname(AppUserInfo userInfo, TextView textView) {
        String nickName = "";
        // Picks user_name when non-empty, otherwise user_nickname even if empty; for example, an
        // empty user_name with a null user_nickname gives the fixed fallback label, while an empty
        // user_nickname shows an empty label.
        if (userInfo.user_name != null && !"".equals(userInfo.user_name)) {
            nickName = userInfo.user_name;
        } else {
            nickName = userInfo.user_nickname;
        }
        if (nickName == null) {
            nickName = "聊天";
        }
        if (textView != null) {
            textView.setText(nickName);
        }
    }


    /**
     * 显示一对一其他信息
     *
     * @param userInfo
     * @param textView
     */
    public static void checkUserInfoNickname(AppUserInfo userInfo, TextView textView) {
        String nickName = "";
        if (userInfo.user_name != null && !"".equals(userInfo.user_name)) {
            nickName = userInfo.user_name;
        } else {
            nickName = userInfo.user_nickname;
        }
        // Same choice as checkUserNickname, except the fallback label is applied only when there
        // is a view to set.
        if (textView != null) {
            if (nickName == null) {
                nickName = "聊天";
            }
            textView.setText(nickName);
        }
    }

    /**
     * 显示群一对一AppUser信息
     *
     * @param appUser
     * @param textView
     * @param nikeName 不为null时优先显示
     */
    public static void checkUserInfoNickname(AppUser appUser, TextView textView, String nikeName) {
        String nickName = "";
        // Any non-null nikeName wins, including an empty string, which clears the label. Otherwise
        // name, then nickname is used, and a null result shows an empty label rather than the
        // fixed fallback used for AppUserInfo.
        if (nikeName == null) {
            if (appUser.getName() != null && !"".equals(appUser.getName())) {
                nickName = appUser.getName();
            } else {
                nickName = appUser.getNickname();
            }
        } else {
            nickName = nikeName;
        }
        if (textView != null) {
            if (nickName == null) {
                nickName = "";
            }
            textView.setText(nickName);
        }
    }
}
