/*
 * Shows the logged-in user's profile from the shared App.appUser model and lets the user edit
 * single fields: name-like text fields go through ActivityRevice, while sex, visibility, birthday
 * and avatar are edited in place. Every server edit goes through settingUserInfo. It sends a fresh
 * AppUser holding only the id and the changed field, and UpdateUserTask reports to the listeners
 * built in initNet. Avatar edits first decode a gallery or camera image at reduced size and upload
 * it through UploadUtils, whose callback, onUploadCompelet, then submits the returned URL. Local
 * state (App.appUser, the date field and the IS_CHANGE_SEX flag) decides what the shared success
 * callback updates on screen.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.UpdateUserTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.bean.service.PhotoUploadResult;
import com.cyvovik.jiangganappcore.ui.cusview.SelectDialog;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.ImageUtils;
import com.cyvovik.jiangganappcore.utils.L;
import com.cyvovik.jiangganappcore.utils.T;
import com.cyvovik.jiangganappcore.utils.UploadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivitySettingUserInfo extends BaseActionBarActivity implements View.OnClickListener,
        SelectDialog.OnButtonClickListener, UploadUtils.UploadCompeletListener {
    /**
     * Static reference to the most recently created instance, assigned in onCreate so other code
     * can reach the running screen.
     */
    public static ActivitySettingUserInfo instance;
    /**
     * Photo-source chooser for the avatar; its button callbacks arrive in camera(), gallery() and
     * cancel() below.
     */
    private SelectDialog dialog;
    // ==============照相及专辑==============
    private static final int REQUESTCODE_TAKE = 222;
    private static final int REQUESTCODE_PICK = 111;
    /**
     * The camera writes to this file name under external storage in camera(), and onActivityResult
     * reads the same path back, so both sides depend on this one constant.
     */
    private static final String IMAGE_FILE_NAME = "asfy_temp.jpg";

    private TextView tv_idCard;
    private TextView tv_birthday;
    private TextView tv_profession;
    private TextView tv_sex;

    private TextView tv_name;
    private TextView tv_nickName;
    private TextView tv_username;
    private TextView tv_phonenum;
    private ImageView iv_icon;
    private LinearLayout layout_icon;
    private LinearLayout layout_name;
    private LinearLayout layout_sex;
    private LinearLayout layout_birthday;
    private LinearLayout layout_profession;
    private LinearLayout layout_idCard;
    private LinearLayout layout_workAddress;
    private LinearLayout layout_nickName;
    private LinearLayout layout_phonenum;
    private LinearLayout layout_isvisible;
    private TextView tv_address;
    private TextView tv_recent_topic;
    private TextView tv_isvisible;

    private UpdateUserTask infoTask;
    private LinearLayout layout_qrcode;
    /**
     * Selects the branch of the shared success callback: true after a sex click (toast), false
     * after an avatar click (icon reload). The visibility dialog leaves it unchanged, so that
     * response follows whichever of those two was clicked last.
     */
    private boolean IS_CHANGE_SEX = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound (initView) before initDate writes into them, and infoTask must exist
        // (initNet) before any click can call settingUserInfo.
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_setting_userinfo);
        setActionBarTitle("个人资料");
        initView();
        initDate();
        initNet();
    }

    private void initView() {
        layout_icon = (LinearLayout) findViewById(R.id.layout_icon);
        layout_name = (LinearLayout) findViewById(R.id.layout_name);
        layout_nickName = (LinearLayout) findViewById(R.id.layout_nickName);
        layout_qrcode = (LinearLayout) findViewById(R.id.layout_qrcode);
        layout_phonenum = (LinearLayout) findViewById(R.id.layout_phonenum);
        layout_sex = (LinearLayout) findViewById(R.id.layout_sex);
        layout_birthday = (LinearLayout) findViewById(R.id.layout_birthday);
        layout_profession = (LinearLayout) findViewById(R.id.layout_profession);
        layout_idCard = (LinearLayout) findViewById(R.id.layout_idCard);
        layout_workAddress = (LinearLayout) findViewById(R.id.layout_workAddress);
        layout_isvisible = (LinearLayout) findViewById(R.id.layout_isvisible);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_phonenum = (TextView) findViewById(R.id.tv_phonenum);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_idCard = (TextView) findViewById(R.id.tv_idCard);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_recent_topic = (TextView) findViewById(R.id.tv_recent_topic);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_isvisible = (TextView) findViewById(R.id.tv_isvisible);

        dialog = new SelectDialog(this);
        dialog.setOnButtonClickListener(this);
        layout_icon.setOnClickListener(this);
        layout_name.setOnClickListener(this);
        layout_nickName.setOnClickListener(this);
        layout_qrcode.setOnClickListener(this);
        layout_sex.setOnClickListener(this);
        layout_birthday.setOnClickListener(this);
        layout_profession.setOnClickListener(this);
        layout_idCard.setOnClickListener(this);
        layout_workAddress.setOnClickListener(this);
        layout_isvisible.setOnClickListener(this);
        tv_recent_topic.setOnClickListener(this);
    }

    private void initNet() {
        infoTask = new UpdateUserTask(getApplicationContext());
        // One success listener serves every kind of edit, so it works out what changed from
        // IS_CHANGE_SEX and the date field rather than from the response text, which it does not
        // read.
        infoTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String result) {
                if (!IS_CHANGE_SEX) {
                    if (App.appUser.getHeadurl() != null) {
                        ImageUtils.setUserIcon(iv_icon, App.appUser.getHeadurl(),
                                null);
                    }
                } else {
                    T.showS(getApplicationContext(), "修改用户性别成功");
                }
                // A non-null date means a birthday edit is pending from setDate. It is copied into
                // App.appUser only here, after the server accepts it, then cleared so later
                // responses for other fields do not repeat the birthday toast.
                if (date != null) {
                    App.appUser.setBirthday(date);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String dateTime = df.format(date);
                    setTrimText(tv_birthday, dateTime);
                    T.showS(getApplicationContext(), "修改生日成功");
                    date = null;
                }
            }
        }, new BaseError(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only show a toast. Fields already written into App.appUser before
                // sending (sex, visibility, avatar URL) keep their new local values.
                T.showS(getApplicationContext(),
                        "修改用户信息失败，请重试");

            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void initDate() {

        // Fills every row from App.appUser; null strings become the "not filled in" placeholder
        // through the String overload of setTrimText.
        setTrimText(tv_name, App.appUser.getName());
        setTrimText(tv_nickName, App.appUser.getNickname());
        setTrimText(tv_username, App.appUser.getId());
        setTrimText(tv_address, App.appUser.getWorkaddress());
        setTrimText(tv_phonenum, App.appUser.getPhonenum());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = null;
        if (App.appUser.getBirthday() != null) {
            dateTime = df.format(App.appUser.getBirthday());
        }
        setTrimText(tv_birthday, dateTime);
        setTrimText(tv_profession, App.appUser.getProfession());
        setTrimText(tv_idCard, App.appUser.getIdcard());
        setTrimText(tv_sex, App.appUser.getSex());
        // Visibility is stored as the strings "visible" or "invisible"; any other value, including
        // null, leaves the label at its layout default.
        if ("visible".equals(App.appUser.getIsVisible())){
            setTrimText(tv_isvisible,"可见");
        }else if ("invisible".equals(App.appUser.getIsVisible())){
            setTrimText(tv_isvisible,"不可见");
        }

        if (App.appUser.getHeadurl() != null) {
            ImageUtils.setUserIcon(iv_icon, App.appUser.getHeadurl(), null);
        }
    }

    /**
     * Maps the integer sex code to a label: 1 shows 男, 2 shows 女, and null or any other number
     * such as 0 or 3 shows 保密.
     */
    private void setTrimText(TextView textView, Integer sex) {
        if (sex != null) {
            if (sex == 1) {
                textView.setText("男");
            } else if (sex == 2) {
                textView.setText("女");
            } else {
                textView.setText("保密");
            }
        }else {
            textView.setText("保密");
        }
    }

    private void setTrimText(TextView textView, String text) {
        // Only null gets the placeholder; an empty string is shown as-is, so a blank row appears
        // rather than the hint.
        textView.setText((text == null) ? "暂时没有填写" : text);
    }

    private void settingUserInfo(AppUser appUser) {
        // The whole partial AppUser is serialized by Gson and sent as a single form value under
        // the key "jsonDate". Fields never set on that object are left to how GsonUtil serializes
        // unset values.
        Map<String, String> map = new HashMap<String, String>();
        String jsonDate = GsonUtil.createJsonString(appUser);
        map.put("jsonDate", jsonDate);
        infoTask.setMap(map);
        infoTask.doTask();
        L.e("修改用户信息", "执行了");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_qrcode:
                // Opens the QR-code screen for the logged-in user id from App.getLoginUserId(),
                // not from App.appUser.
                startActivity(new Intent(getApplicationContext(), ActivityUserQrImage.class).putExtra("username", App.getLoginUserId()));
                break;
            case R.id.layout_icon:
                // Cleared so the next successful update reloads the avatar instead of showing the
                // sex toast.
                IS_CHANGE_SEX = false;
                dialog.show();

                break;
            case R.id.layout_name: {
                // Each text field opens ActivityRevice with its type constant used both as the
                // extra and as the request code, so onActivityResult can tell which row to
                // refresh.
                Intent intent = new Intent(this, ActivityRevice.class);
                intent.putExtra(ActivityRevice.INTENT_TAG, ActivityRevice.ACTIVITY_TYPE_NAME);
                startActivityForResult(intent, ActivityRevice.ACTIVITY_TYPE_NAME);
            }
            break;

            case R.id.layout_nickName: {
                Intent intent = new Intent(this, ActivityRevice.class);
                intent.putExtra(ActivityRevice.INTENT_TAG, ActivityRevice.ACTIVITY_TYPE_NICKNAME);
                startActivityForResult(intent, ActivityRevice.ACTIVITY_TYPE_NICKNAME);
            }
            break;

            case R.id.layout_sex:
                // Set before the dialog opens, so the response to the sex update takes the toast
                // branch.
                IS_CHANGE_SEX = true;
                showDialog("sex");

                break;

            case R.id.layout_birthday:
                setDate();

                break;

            case R.id.layout_profession: {
                Intent intent = new Intent(this, ActivityRevice.class);
                intent.putExtra(ActivityRevice.INTENT_TAG, ActivityRevice.ACTIVITY_TYPE_PROFREESION);
                startActivityForResult(intent, ActivityRevice.ACTIVITY_TYPE_PROFREESION);
            }
            break;
            case R.id.layout_idCard: {
                Intent intent = new Intent(this, ActivityRevice.class);
                intent.putExtra(ActivityRevice.INTENT_TAG, ActivityRevice.ACTIVITY_TYPE_ID_CARD);
                startActivityForResult(intent, ActivityRevice.ACTIVITY_TYPE_ID_CARD);
            }
            break;

            case R.id.layout_workAddress: {
                Intent intent = new Intent(this, ActivityRevice.class);
                intent.putExtra(ActivityRevice.INTENT_TAG, ActivityRevice.ACTIVITY_TYPE_WORKADDRESS);
                startActivityForResult(intent, ActivityRevice.ACTIVITY_TYPE_WORKADDRESS);
            }
            break;

            case R.id.layout_isvisible:
                showDialog("isvisible");
                break;

            case R.id.tv_recent_topic:
                startActivity(new Intent(getApplicationContext(), ActivityRecentTopic.class).putExtra("user_id", App.appUser.getId()));
                break;
            default:
                break;
        }
    }

    Date date;// 选择的时间

    /**
     * Any unsent pending birthday is dropped first, so a stale date cannot be applied by an
     * unrelated response.
     */
    private void setDate() {
        date = null;
        Calendar objTime = Calendar.getInstance();// 日期的初始化，通过Calendar.getInstance()来设置成当前操作系统的日期与时间
        Date myBirth = App.appUser.getBirthday();
        int iYear ;
        int iMonth ;
        int iDay ;
        // Date.getYear() counts from 1900 and getMonth() is 0-based, matching DatePickerDialog's
        // 0-based month. For example, a stored 1990-05-15 gives iYear 1990, iMonth 4 and iDay 15.
        if (myBirth != null) {
            iYear = myBirth.getYear() + 1900;
            iMonth = myBirth.getMonth();
            iDay = myBirth.getDate();
        } else {
            iYear = objTime.get(Calendar.YEAR);// 此部分是有关Calendar的操作
            iMonth = objTime.get(Calendar.MONTH);
            iDay = objTime.get(Calendar.DATE);
        }
        // No date-set listener is passed; the selection is read instead from the custom positive
        // button below.
        DatePickerDialog picker = new DatePickerDialog(this, null, iYear,
                iMonth, iDay);
        picker.setCancelable(true);
        picker.setCanceledOnTouchOutside(true);
        picker.setTitle("请选择您的出生年月");
        picker.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the spinner values directly from the dialog's DatePicker when 确定
                        // is pressed.
                        DatePicker datePicker = picker.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        // The deprecated constructor takes year minus 1900 and a 0-based month,
                        // giving local midnight. Picking 1990, month index 4, day 15 gives
                        // Date(90, 4, 15), formatted as 1990-05-15.
                        date = new Date(year - 1900, month, day);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String dateTime = "";
                        if (date != null) {
                            dateTime = df.format(date);
                        }
                        // Only the id and birthday are sent. The date field stays set until the
                        // success callback copies it into App.appUser and clears it.
                        AppUser appUser = new AppUser();
                        appUser.setId(App.appUser.getId());
                        appUser.setBirthday(date);
                        settingUserInfo(appUser);

                    }
                });
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("Picker", "Cancel!");

                    }
                });
        picker.show();
    }

    @SuppressLint("InflateParams")
    private void showDialog(final String type) {
        // One layout serves both the sex and the visibility choice; for "isvisible" the two
        // buttons are relabelled, and each handler branches on the same type string.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        Button man = (Button) view.findViewById(R.id.btn_man);
        Button women = (Button) view.findViewById(R.id.btn_women);
        if ("isvisible".equals(type)){
            man.setText("可见");
            women.setText("不可见");
        }
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The vertical offset is set to the full display height, with full width and wrap-content
        // height, and applied through onWindowAttributesChanged before show.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Listeners are attached after show(); clicks can only arrive later on the UI thread, so
        // they are in place in time.
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("sex".equals(type)) {
                    // App.appUser is updated before the request, so changeSex shows the new value
                    // immediately, without waiting for the server's reply.
                    App.appUser.setSex(1);
                    changeSex(1);
                } else if ("isvisible".equals(type)){
                    App.appUser.setIsVisible("visible");
                    changeVisible("visible");
                }
                dialog.dismiss();
            }
        });

        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("sex".equals(type)) {
                    App.appUser.setSex(2);
                    changeSex(2);
                }else if ("isvisible".equals(type)){
                    App.appUser.setIsVisible("invisible");
                    changeVisible("invisible");
                }

                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The label is read back from App.appUser, which the caller has just set, while the request
     * uses the parameter; the two agree because both callers pass the same string they stored.
     */
    private void changeVisible(String isvisible) {
        if ("visible".equals(App.appUser.getIsVisible())){
            setTrimText(tv_isvisible,"可见");
        }else if ("invisible".equals(App.appUser.getIsVisible())){
            setTrimText(tv_isvisible,"不可见");
        }
        AppUser appUser = new AppUser();
        appUser.setId(App.appUser.getId());
        appUser.setIsVisible(isvisible);
        settingUserInfo(appUser);
    }

    private void changeSex(int sex) {
        // Refreshes the row from App.appUser, already set by the caller, then sends only the id
        // and the new sex code.
        setTrimText(tv_sex, App.appUser.getSex());
        AppUser appUser = new AppUser();
        appUser.setId(App.appUser.getId());
        appUser.setSex(sex);
        settingUserInfo(appUser);
    }

    /**
     * Returns null if MediaStore cannot load the image; the failure is only logged.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bmp = null;
        try {
            // 读取uri所在的图片
            bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
                    uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return bmp;
    }


    private void setPicToView(Uri photoUri) throws FileNotFoundException,
            IOException {
        // Resolves the content URI to a file path, decodes a downsampled bitmap, and uploads it
        // with this activity as the completion listener, so the result arrives in
        // onUploadCompelet.
        if (photoUri != null) {
            Bitmap photo = lessenUriImage(getPath(photoUri));
            if (photo != null) {
                String url = "http://upload.example:8080/FreeApp/service/v1/file/upload";
                //上传压缩图片
                UploadUtils.uploadOriginal(photo, this, url);

            }
        }
    }

    /**
     * 用于获取系统相册或索引的地址
     */
    public String getPath(Uri uri) {
        // Asks the content provider for the DATA column, the image's file path, and returns it
        // from the first row. managedQuery ties the cursor to the activity's lifecycle.
        String[] projection = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 根据路径对相册或动态中的图片按高度缩放，减少图片的size
     */
    public static final Bitmap lessenUriImage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回的bitmap为null
        newOpts.inJustDecodeBounds = false;
        // 缩放比，按高度320计算
        int be = (int) (newOpts.outHeight / 320f);
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null) {
            return null;
        }
        int wi = bitmap.getWidth();
        int hi = bitmap.getHeight();
        System.out.println(wi + " " + hi);
        return bitmap;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Text rows are refreshed by reading App.appUser again, not the returned Intent, and
        // resultCode is not checked for them, so a cancelled edit simply redraws the current
        // value.
        String HINT_TEXT;
        switch (requestCode) {
            case ActivityRevice.ACTIVITY_TYPE_NAME:
                HINT_TEXT = App.appUser.getName();
                setTrimText(tv_name, HINT_TEXT);
                break;
            case ActivityRevice.ACTIVITY_TYPE_NICKNAME:
                HINT_TEXT = App.appUser.getNickname();
                setTrimText(tv_nickName, HINT_TEXT);
                break;

            case ActivityRevice.ACTIVITY_TYPE_PHONENUM:
                HINT_TEXT = App.appUser.getPhonenum();
                setTrimText(tv_phonenum, HINT_TEXT);
                break;

            // The birthday row gets an empty string when no date is set, which shows blank rather
            // than the placeholder.
            case 4:
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                if (App.appUser.getBirthday() != null) {
                    HINT_TEXT = df.format(App.appUser.getBirthday());
                } else {
                    HINT_TEXT = "";
                }
                setTrimText(tv_birthday, HINT_TEXT);
                break;

            case ActivityRevice.ACTIVITY_TYPE_PROFREESION:
                HINT_TEXT = App.appUser.getProfession();
                setTrimText(tv_profession, HINT_TEXT);
                break;

            case ActivityRevice.ACTIVITY_TYPE_ID_CARD:
                HINT_TEXT = App.appUser.getIdcard();
                setTrimText(tv_idCard, HINT_TEXT);
                break;

            case ActivityRevice.ACTIVITY_TYPE_WORKADDRESS:
                HINT_TEXT = App.appUser.getWorkaddress();
                setTrimText(tv_address, HINT_TEXT);

                break;
            case REQUESTCODE_PICK:
                // data is null when the user backs out of the gallery, which is the only cancel
                // check on this path.
                if (null != data) {
                    try {
                        setPicToView(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUESTCODE_TAKE:
                if (resultCode == RESULT_OK) {
                    // The camera was told in camera() to write to this file; if it is missing, an
                    // empty file is created so the following steps have a file to work on.
                    final File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    if (!temp.exists()) {
                        try {
                            temp.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (temp != null) {

                        setPicFromFile(temp);

                    }
                }
                break;
        }
    }

    private void setPicFromFile(File temp) {
        // 将保存在本地的图片取出并缩小后上传
        try {
            // 此方法主要用于将Image的字节流写入系统的媒体文件中
            String inserted = MediaStore.Images.Media.insertImage(
                    getContentResolver(), temp.getAbsolutePath(), null, null);
            if (inserted == null) {
                return;
            }
            Uri uri = Uri.parse(inserted);

            Bitmap photo = lessenUriImage(getPath(uri));

            // 上传压缩图片
            if (photo != null) {
                String url = "http://upload.example:8080/FreeApp/service/v1/file/upload";
                UploadUtils.uploadOriginal(photo,this,url);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses the chooser, then asks the camera app to write its output to the shared temp file,
     * which onActivityResult reads under REQUESTCODE_TAKE.
     */
    @Override
    public void camera() {
        // 用户点击了从照相机获取
        dialog.cancel();
        Intent takeIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 存储照片文件
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                .fromFile(new File(Environment
                        .getExternalStorageDirectory(),
                        IMAGE_FILE_NAME)));
        startActivityForResult(takeIntent, REQUESTCODE_TAKE);
    }

    @Override
    public void gallery() {
        // 用户点击了从图库获取图片按钮
        dialog.cancel();
        // Opens the external image collection for picking; the chosen URI comes back in the result
        // Intent's data.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(pickIntent, REQUESTCODE_PICK);
    }

    @Override
    public void cancel() {
        // 用户点击了取消
        dialog.cancel();
    }

    @Override
    public void onUploadCompelet(String json) {
        L.e("头像>>>",json);
        // Parses the upload response; only the first entry's URL is used, and it must exist in a
        // non-empty data list, otherwise a parse-failure toast is shown.
        PhotoUploadResult photoUploadResult = GsonUtil.getObjectNormal(json, PhotoUploadResult.class);
        if (photoUploadResult != null) {
            if (photoUploadResult.getData() != null && photoUploadResult.getData().size() != 0 && photoUploadResult.getData().get(0).getUrl() != null) {
                L.e("头像数据>>>", photoUploadResult.getData().get(0).getUrl());
                AppUser appUser = new AppUser();
                appUser.setId(App.appUser.getId());
                appUser.setHeadurl(photoUploadResult.getData().get(0).getUrl());
                // The icon is set from the new URL right away, and the server update is sent
                // after. Because layout_icon cleared IS_CHANGE_SEX, a successful reply reloads the
                // icon once more from App.appUser.
                App.appUser.setHeadurl(photoUploadResult.getData().get(0).getUrl());
                ImageUtils.setUserIcon(iv_icon, App.appUser.getHeadurl(), null);
                settingUserInfo(appUser);

            } else {
                T.showS(getApplicationContext(), "文件解析失败");
            }
        } else {
            T.showS(getApplicationContext(), "文件解析失败");
        }
    }
}
