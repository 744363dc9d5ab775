/*
 * Edits one profile field of the signed-in user, chosen by the intent extra INTENT_TAG. initIntent
 * takes the title and hint from App.appUser for that field. onClick puts the typed text into a
 * fresh AppUser that carries only the id and that field. It serialises that object as the
 * "jsonDate" parameter and runs UpdateUserTask. On success, the text is copied into App.appUser,
 * the result code is set to the field type and the screen closes. initIntent must run before
 * initView, because initDate reads the title and hint it sets.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.UpdateUserTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.service.AppUser;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.IdCardUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ActivityRevice extends BaseActionBarActivity implements
		View.OnClickListener {
	/** 昵称 */
	public static final int ACTIVITY_TYPE_NICKNAME = 1;
	/** 二维码 */
	public static final int ACTIVITY_TYPE_QRCODE = 2;
	/** 电话号码 */
	public static final int ACTIVITY_TYPE_PHONENUM = 3;
	/** 生日*/
	public static final int ACTIVITY_TYPE_INDUSTRY = 4;
	/** 职业 */
	public static final int ACTIVITY_TYPE_PROFREESION = 5;
	/** 身份证 */
	public static final int ACTIVITY_TYPE_ID_CARD = 6;
	/** 工作地址 */
	public static final int ACTIVITY_TYPE_WORKADDRESS = 7;
	/** 名字 */
	public static final int ACTIVITY_TYPE_NAME = 8;
	/**
	 * The extra should hold one of the ACTIVITY_TYPE_ constants. A missing extra reads as 0 and,
	 * like QRCODE (2), matches no case in initIntent, so the screen finishes.
	 */
	public static final String INTENT_TAG = "activity_typy";
	private ActivityRevice me;
	private int ACTIVITY_TYPE;
	private EditText et_content;
	private ButtonRectangle btn_post;
	private String TITLE_NAME, HINT_TEXT;
	private Intent intent;
	private UpdateUserTask infoTask;
	/**
	 * Read from App.appUser when the activity is constructed; onCreate checks it for null before
	 * anything else uses it.
	 */
	private AppUser mine = App.appUser;
	String error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no signed-in user the activity closes and returns before any layout or task is set
		// up.
		if (mine == null) {
			finish();
			return;
		}
		me = this;
		setContentView(R.layout.activity_revise);
		initIntent();
		initNet();
		initView();// 初始化 不同界面的controller

	}

	// 初始化网络请求
	private void initNet() {
		infoTask = new UpdateUserTask(getApplicationContext());
		infoTask.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				T.showS(getApplicationContext(), "修改用户信息成功");
				// The local copy is set from the text box as it reads when the reply arrives.
				String resultText = et_content.getText().toString();
				// 更新数据
				switch (ACTIVITY_TYPE) {
				case ACTIVITY_TYPE_NICKNAME:
					App.appUser.setNickname(resultText);
					break;
				case ACTIVITY_TYPE_NAME:
					App.appUser.setName(resultText);
					break;
				case ACTIVITY_TYPE_ID_CARD:
					App.appUser.setIdcard(resultText);
					break;
				case ACTIVITY_TYPE_INDUSTRY:
					App.appUser.setIndustry(resultText);
					break;
				case ACTIVITY_TYPE_PHONENUM:
					App.appUser.setPhonenum(resultText);
					break;
				case ACTIVITY_TYPE_PROFREESION:
					App.appUser.setProfession(resultText);
					break;
				case ACTIVITY_TYPE_WORKADDRESS:
					App.appUser.setWorkaddress(resultText);
					break;
				default:
					break;
				}
				// The result code is the edited field's type, for example 1 after a nickname
				// change, so the caller can tell which field changed.
				ActivityRevice.this.setResult(ACTIVITY_TYPE);
				me.finish();
			}
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                T.showS(getApplicationContext(), "修改用户信息失败，请重试");
            }
        });
	}

	private void initIntent() {
		intent = getIntent();
		ACTIVITY_TYPE = intent.getIntExtra(INTENT_TAG, 0);
		switch (ACTIVITY_TYPE) {
		case ACTIVITY_TYPE_NICKNAME:
			TITLE_NAME = "昵称";
			HINT_TEXT = mine.getNickname();

			break;
		case ACTIVITY_TYPE_NAME:
			TITLE_NAME = "姓名";
			HINT_TEXT = mine.getName();
			break;
		case ACTIVITY_TYPE_ID_CARD:
			TITLE_NAME = "身份证号";
			HINT_TEXT = mine.getIdcard();
			break;
		case ACTIVITY_TYPE_INDUSTRY:
			TITLE_NAME = "生日";
			HINT_TEXT = mine.getIndustry();
			break;
		case ACTIVITY_TYPE_PHONENUM:
			TITLE_NAME = "电话号码";
			HINT_TEXT = mine.getPhonenum();
			break;
		case ACTIVITY_TYPE_PROFREESION:
			TITLE_NAME = "职业";
			HINT_TEXT = mine.getProfession();
			break;
		case ACTIVITY_TYPE_WORKADDRESS:
			TITLE_NAME = "地区";
			HINT_TEXT = mine.getWorkaddress();
			break;
		default:
			finish();
			break;
		}
	}

	private void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
		btn_post = (ButtonRectangle) findViewById(R.id.btn_post);
		btn_post.setOnClickListener(this);
		initDate();
	}

	private void initDate() {
		setActionBarTitle(TITLE_NAME);
		// When the user has no value for this field, a placeholder hint is shown instead of an
		// empty one.
		if (HINT_TEXT == null) {
			HINT_TEXT = "暂时没有填写";
		}
		et_content.setHint(HINT_TEXT);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map = new HashMap<String, String>();
		// Only the id and the one edited field are set on this object; every other field stays at
		// its default.
		AppUser user = new AppUser();
		user.setId(mine.getId());
		switch (v.getId()) {
		case R.id.btn_post:
			// Empty input returns at once and sends no request.
			String temp_text = et_content.getText().toString();
			if (!temp_text.equals("")) {
				switch (ACTIVITY_TYPE) {
				case ACTIVITY_TYPE_NICKNAME:
					map.clear();
					user.setNickname(temp_text);
					break;
				case ACTIVITY_TYPE_NAME:
					map.clear();
					user.setName(temp_text);
					break;
				case ACTIVITY_TYPE_ID_CARD:
					try {
						// IDCardValidate returns an empty string for a valid number; any other
						// text is shown as a toast and the request is not sent.
						String resultInfo = IdCardUtils.IDCardValidate(temp_text);
						if (!"".equals(resultInfo)) {
							T.showS(ActivityRevice.this, resultInfo);
							return;
						}
						map.clear();
						user.setIdcard(temp_text);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				case ACTIVITY_TYPE_INDUSTRY:
					map.clear();
					user.setIndustry(temp_text);
					break;
				case ACTIVITY_TYPE_PHONENUM:
					map.clear();
					user.setPhonenum(temp_text);
					break;
				case ACTIVITY_TYPE_PROFREESION:
					map.clear();
					user.setProfession(temp_text);
					break;
				case ACTIVITY_TYPE_WORKADDRESS:
					map.clear();
					user.setWorkaddress(temp_text);
					break;
				default:// 一般不会到这里

					break;
				}
			} else {
				return;
			}

			break;

		default:
			break;
		}

		// The partial user is sent as JSON under the "jsonDate" key.
		String jsonDate = GsonUtil.createJsonString(user);
		map.put("jsonDate", jsonDate);
		infoTask.setMap(map);
		infoTask.doTask();

	}
}
