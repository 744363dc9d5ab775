/*
 * Displays a QR code for the group whose id arrives as the "groupid" extra. The id is wrapped in a
 * QR object of group type and turned into JSON, and QrUtils draws that JSON into the image view.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.base.QR;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.QrUtils;

public class GroupQRImageActivity extends BaseActionBarActivity {
    private int QR_WIDTH = 250;
    private int QR_HEIGHT = 250;

    private ImageView iv_qr;

    private String qr_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDate();
        setContentView(R.layout.group_qr_image_activity);
        setActionBarTitle("群二维码");
        initView();
    }

    private void initDate() {
        String groupid = getIntent().getStringExtra("groupid");
        if (groupid == null || groupid.equals("")) {
            finish();
        }

        QR qr = new QR();
        // group QR code
        qr.type = QR.TYPE_GROUP;
        qr.data = groupid;
        // The JSON form of the QR object is the exact text encoded into the image, so any reader
        // of the code parses that structure.
        qr_data = GsonUtil.createJsonString(qr);
    }

    private void initView() {
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        QrUtils.createQRImage(qr_data, iv_qr);
    }

}
