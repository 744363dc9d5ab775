/*
 * Reads every phone row from the device contacts provider, keeps those with a non-empty number,
 * and shows them as Conact rows in a list indexed by a Sidebar. onCreate calls initView before
 * getPhoneContacts because the adapter must exist before it can receive data. Each kept row gets a
 * one-letter header from setHeader, then sortList orders the whole list by pinyin before it is
 * handed to the adapter. Tapping a row passes that Conact as the Serializable extra "contact" to
 * ActivityPhoneConnactInfo.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.util.HanziToPinyin;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.service.Conact;
import com.cyvovik.jiangganappcore.ui.adapter.ConnactsAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.Sidebar;
import com.cyvovik.jiangganappcore.utils.T;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 手机通讯录联系人列表
 */
public class ActivityPhoConacts extends BaseActionBarActivity {
    private Sidebar sidebar;
    private ListView listView;
    private ConnactsAdapter adapter;
    /**
     * Rebuilt by each getPhoneContacts call and sorted in place by sortList; this same instance is
     * what the adapter receives.
     */
    private ArrayList<Conact> list;

    // 联系人的内容
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
            Phone.CONTACT_ID};

    /**
     * Column positions in PHONES_PROJECTION; they must follow the order of that array, so index 1
     * reads Phone.NUMBER and index 3 reads Phone.CONTACT_ID.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pho_conacts);
        setActionBarTitle("手机通讯录");
        initView();
        getPhoneContacts();
    }

    private void initView() {
        adapter = new ConnactsAdapter(getApplicationContext(), false);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView, false);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(
                        getApplicationContext(),
                        ActivityPhoneConnactInfo.class);
                Bundle extras = new Bundle();
                // The Conact at the tapped position is sent under the key "contact", which the
                // detail screen reads back from its extras.
                extras.putSerializable("contact", adapter.getItem(position));
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private void getPhoneContacts() {
        list = new ArrayList<Conact>();
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = null;
        try {
            // If the query throws, for example because contacts permission is denied, phoneCursor
            // stays null, so no rows are read and the adapter is never given data.
            phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        } catch (Exception e) {
            T.showS(getApplicationContext(), "您已禁止读取手机联系人权限，无法获取手机通讯录");
        }
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // Rows with a null or empty number are skipped; the provider returns one row per
                // phone entry, so a contact with two numbers appears twice.
                if (!TextUtils.isEmpty(phoneNumber)) {

                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    // 得到联系人ID
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                    // 得到联系人头像ID
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                    // 解码联系人头像，photoid 大于0 表示联系人有头像，否则解码默认头像
                    if (photoid > 0) {
                        Uri uri = ContentUris.withAppendedId(
                                Contacts.CONTENT_URI, contactid);
                        InputStream input = Contacts
                                .openContactPhotoInputStream(resolver, uri);
                        BitmapFactory.decodeStream(input);
                    } else {
                        BitmapFactory.decodeResource(getResources(), R.drawable.defalut_icon);
                    }
                    Conact c = new Conact();
                    c.phoNum = phoneNumber;
                    // An empty display name falls back to the number, which is non-empty here, so
                    // setHeader can take the first character of userName.
                    c.userName = TextUtils.isEmpty(contactName) ? phoneNumber : contactName;
                    setHeader(c);
                    list.add(c);
                }
            }
            phoneCursor.close();
            // sortList sorts and returns the same list, so the adapter receives the sorted rows.
            adapter.setDate(sortList());
        }
    }

    /**
     * Converts the name's first character with HanziToPinyin, then takes the first letter of that
     * result, uppercased. If that letter, lowercased, falls outside a–z, the header becomes "#".
     * For example, a name starting with Latin "a" gets "A".
     */
    @SuppressLint("DefaultLocale")
    private void setHeader(Conact conact) {
        String headerName = conact.userName;
        conact.header = HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target
                .substring(0, 1).toUpperCase();
        char header = conact.header.toLowerCase().charAt(0);
        if (header < 'a' || header > 'z') {
            conact.header = "#";
        }
    }

    /**
     * Sorts list in place, keyed on the uppercased target of the first token HanziToPinyin returns
     * for the whole user name (the substring runs from 0 to the full length). When two keys are
     * equal, that token's source text breaks the tie, compared with String.compareTo.
     */
    private List<Conact> sortList() {
        // 对list进行排序
        Collections.sort(list, new Comparator<Conact>() {
            @Override
            public int compare(Conact lhs, Conact rhs) {
                String lhsKey = HanziToPinyin.getInstance()
                        .get(lhs.userName.substring(0, lhs.userName.length())).get(0).target
                        .toUpperCase();
                String rhsKey = HanziToPinyin.getInstance()
                        .get(rhs.userName.substring(0, rhs.userName.length())).get(0).target
                        .toUpperCase();
                if (lhsKey.equals(rhsKey)) {
                    lhsKey = HanziToPinyin.getInstance()
                            .get(lhs.userName.substring(0, lhs.userName.length())).get(0).source;
                    rhsKey = HanziToPinyin.getInstance()
                            .get(rhs.userName.substring(0, rhs.userName.length())).get(0).source;
                }
                return lhsKey.compareTo(rhsKey);
            }

        });
        return list;
    }

}
