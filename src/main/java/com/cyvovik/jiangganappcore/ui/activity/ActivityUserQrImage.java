/*
 * Shows a QR code that identifies a user for adding as a friend. The username from the intent is
 * wrapped in a QR object marked as the friend type. The object is serialized to JSON and drawn
 * into the image view by QrUtils.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.base.QR;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.QrUtils;

public class ActivityUserQrImage extends BaseActionBarActivity {
    private String qr_data;
    private int QR_WIDTH = 250;
    private int QR_HEIGHT = 250;
    private ImageView iv_qr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qrimg);
        setActionBarTitle("名片二维码");
        // initDate must run first, because initView encodes qr_data.
        initDate();
        initView();

    }

    private void initDate() {
        String username = getIntent().getStringExtra("username");
        // A missing or empty username asks the activity to finish, but the method still goes on to
        // build the payload.
        if (username == null || username.equals("")) {
            finish();
        }
        QR qr = new QR();
        qr.type = QR.TYPE_FRIEND;
        qr.data = username;
        // Any single quotes in the JSON text are swapped for double quotes before the text is
        // encoded.
        qr_data = GsonUtil.createJsonString(qr).replaceAll("'", "\"");
    }

    private void initView() {
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        QrUtils.createQRImage(qr_data, iv_qr);
    }


}
