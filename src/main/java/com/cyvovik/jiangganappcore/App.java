/*
 * Keeps the app's login state and shared caches in static fields for any screen to read. onCreate
 * sets the instance and the preference wrapper, then restores the user id and type. The matching
 * setters write both the field and the preference, so the two stay equal. Token, names, phone and
 * chat credentials have no field copy and are read from preferences on each call. The chat contact
 * map loads lazily from the database, and the chat helper's logout drops it so the next read
 * reloads it. Every static accessor here that uses preferences or the database relies on onCreate
 * having run.
 */
package com.cyvovik.jiangganappcore;

import android.app.Application;

import com.easemob.EMCallBack;
import com.cyvovik.jiangganappcore.bean.flbean.ContactsCommonInfo;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.bean.service.AppUserInfo;
import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;
import com.cyvovik.jiangganappcore.chat.bean.User;
import com.cyvovik.jiangganappcore.chat.db.UserDao;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignContactsCommonInfo;
import com.cyvovik.jiangganappcore.ui.housekeeping.model.AddressModel;
import com.cyvovik.jiangganappcore.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用：全局的登录信息、通讯录缓存和家政页面的跳转类型
 */
public class App extends Application {

    /**
     * Null until the framework calls onCreate; getContactList passes it to UserDao.
     */
    private static App instance;

    /**
     * Set in onCreate; the static preference accessors dereference it, so calling them before that
     * throws NullPointerException.
     */
    private static SPUtils spUtils;

    /** 地址页面的打开方式 */
    public static final String addActivity = "addActivity";
    /**
     * Each of these constants holds its own name as its value.
     */
    public static final String editActivity = "editActivity";
    public static final String saveActivityType = "saveActivityType";
    public static final String indexActivityType = "indexActivityType";
    public static final String orderActivityType = "orderActivityType";

    /** 登录用户的id，与 getLoginUserId() 相同 */
    public static String userId;
    /** 用户类型 "1" 内部 "2" 外部 */
    public static String userType;
    /** 签名得到的密钥，用来解密token */
    public static String key;
    public static String currentUserNick = "";
    /** 登录用户的资料 */
    public static AppUser appUser;

    /** 好友的简要信息 */
    public static List<AppUserInfo> userInfo;
    /**
     * Index of userInfo by id; assigning userInfo does not rebuild it, so update both together.
     */
    public static Map<String, AppUserInfo> userInfoById = new HashMap<String, AppUserInfo>();

    /** 登录者的部门id */
    public static String loggingDeptId;
    /** 上级id -> 部门和人员 */
    public static Map<String, List<ContactsCommonInfo>> contactsAllMap = new HashMap<String, List<ContactsCommonInfo>>();
    /**
     * These contact collections start empty, not null, so they can be iterated before any load.
     */
    public static List<ContactsCommonInfo> contactsPersonList = new ArrayList<ContactsCommonInfo>();
    /** 人员id -> 姓名 */
    public static Map<String, String> contactsPersonMap = new HashMap<String, String>();
    public static List<User> contactsUserList = new ArrayList<User>();
    public static List<AssignContactsCommonInfo> assignContactsPersonList = new ArrayList<AssignContactsCommonInfo>();

    /** 默认服务地址 */
    public static AddressModel defaultAddress;
    /** 地图上选的地址 */
    public static String addressLocation;
    public static String indexAddress;

    /** 聊天联系人，以用户名为键 */
    private static Map<String, User> contactList;

    /**
     * Restores the id and type saved by setUserId and setUserType, so they survive a process
     * restart.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spUtils = new SPUtils(this);
        userId = spUtils.getString("userId");
        userType = spUtils.getString("userType");
    }

    public static App getInstance() {
        return instance;
    }

    public static SPUtils getSPUtils() {
        return spUtils;
    }

    public static String getToken() {
        return spUtils.getString("token");
    }

    public static void setToken(String token) {
        spUtils.putString("token", token);
    }

    public static String getLoginUserId() {
        return userId;
    }

    /**
     * Updates field and preference together; getLoginUserId returns the field.
     */
    public static void setUserId(String id) {
        userId = id;
        spUtils.putString("userId", id);
    }

    public static String getUserType() {
        return userType;
    }

    public static void setUserType(String type) {
        userType = type;
        spUtils.putString("userType", type);
    }

    /** 用户的姓名 */
    public static String getUsername() {
        // Reads the key username, which is not the same value as getUserName; that method reads
        // the chat key hxUserName.
        return spUtils.getString("username");
    }

    public static void setUsername(String username) {
        spUtils.putString("username", username);
    }

    public static String getPhoneNum() {
        return spUtils.getString("phoneNum");
    }

    public static void setPhoneNum(String phoneNum) {
        spUtils.putString("phoneNum", phoneNum);
    }

    /** 聊天的用户名（即用户id） */
    public String getUserName() {
        return spUtils.getString("hxUserName");
    }

    public void setUserName(String userName) {
        spUtils.putString("hxUserName", userName);
    }

    /** 聊天的密码 */
    public void setPassword(String password) {
        spUtils.putString("hxPassword", password);
    }

    /**
     * 聊天联系人，内存中没有时从数据库读
     */
    public static Map<String, User> getContactList() {
        // The first call loads from the database and keeps the map. Later calls return that same
        // map until setContactList replaces it, and setting null forces a reload.
        if (contactList == null) {
            contactList = new UserDao(instance).getContactList();
        }
        return contactList;
    }

    public static void setContactList(Map<String, User> contacts) {
        contactList = contacts;
    }

    /**
     * 退出聊天登录
     */
    public void logout(EMCallBack callback) {
        DemoHXSDKHelper.getInstance().logout(callback);
    }
}
