/*
 * Handles text decoded from a QR code, which arrives with an optional bitmap in the extras. Text
 * containing "http" goes straight to ActivityWebView. Other text is parsed as a QR object whose
 * type leads either to a group lookup or to ActivityUserInfo, and text that cannot be parsed also
 * opens the web view. initDate must run before initView, which reads the result and qr fields that
 * initDate sets.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.bean.base.QR;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

public class ActivityQRDeal extends BaseActivity {

	private ImageView iv_qr;
	private TextView tv_result;
	private QR qr;
	private Bitmap bitmap;
	/**
	 * Status text for tv_result, set in initDate; it stays null for links and when the parsed type
	 * matches neither case.
	 */
	private String result;
	private EMGroup group;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_deal);
		initDate();
		initView();
	}

	private void initDate() {
		Bundle bundle = getIntent().getExtras();
		bitmap = (Bitmap) bundle.get("bitmap");
		// This local hides the result field, so the status text is written through this.result.
		String result=(String) bundle.get("result");
		if (result.contains("http")) {
			T.showS(getApplicationContext(),
					"识别到网页链接，正在加载相关页面信息");
			Intent intent = new Intent(
					getApplicationContext(),
					ActivityWebView.class);
			intent.putExtra("url", result);
			startActivity(intent);
			// After handing off the link this screen finishes, unlike the unparsable-text branch
			// below, which stays open behind the web view.
			finish();
		}else {
			qr = GsonUtil.getObject(result, QR.class);
			if (qr != null) {
				switch (qr.type) {
				case QR.TYPE_GROUP:
					this.result = "正在添加群组" + qr.data;
					break;
				case QR.TYPE_FRIEND:
					this.result = "正在添加好友" + qr.data;
					break;
				}
			} else {
				this.result = "正在转跳至网页";
				Intent intent = new Intent(
						getApplicationContext(),
						ActivityWebView.class);
				intent.putExtra("url", (String) bundle.get("result"));
				startActivity(intent);
			}
		}
	}
	
	private void initView(){
		iv_qr=(ImageView) findViewById(R.id.iv_qr);
		tv_result=(TextView) findViewById(R.id.tv_result);
		tv_result.setText(result);
		// qr is still null on both web-view paths, so links trigger no further lookup.
		if (qr != null) {
			switch (qr.type) {
			case QR.TYPE_GROUP:
				getGroupInfo(qr.data);
				break;
			case QR.TYPE_FRIEND:
				addContact(qr.data);
				break;
			}
		}
		if (bitmap!=null) {
			iv_qr.setImageBitmap(bitmap);
		}
	}

	/**
	 * 添加contact
	 *
	 */
	public void addContact(String username) {
		// 进入该用户的用户中心页面
		finish();
		// Opens ActivityUserInfo with the scanned value under "username" and sends no friend
		// request. The finish call above only marks this screen to close, so this start still
		// happens.
		startActivity(new Intent(getApplicationContext(), ActivityUserInfo.class).putExtra("username", username));
	}


	/**
	 * Fetches the group from the server on a worker thread. A found group opens
	 * GroupSimpleDetailActivity with its id and name and closes this screen. A null result leaves
	 * the screen open with an "unavailable" message, and an EaseMobException is shown in a toast
	 * with its message.
	 */
	private void getGroupInfo(final String groupid) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在获取群组信息");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {

			public void run() {
				try {
					// 去服务器判断是否有该群id
					group=EMGroupManager.getInstance().getGroupFromServer(groupid);
					runOnUiThread(new Runnable() {

						public void run() {
							pd.dismiss();
							if (group!=null) {
								startActivity(new Intent(getApplicationContext(),GroupSimpleDetailActivity.class).putExtra("groupinfo", new EMGroupInfo(group.getGroupId(), group.getGroupName())));
								finish();
							}else {
								tv_result.setText("该群组不可用");
							}
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					String failed = getResources().getString(R.string.Failed_to_get_group_chat_information);
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(ActivityQRDeal.this, failed + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}
			}
		}).start();
	}

}
