/*
 * Sends user feedback. The post button reads the trimmed text, rejects empty input and posts it
 * through a PostFeedBack task whose listeners are attached once in onCreate. On success a
 * thank-you toast is shown and the screen closes. On a server error only a toast is shown, so the
 * text stays for another try.
 */
package com.cyvovik.jiangganappcore.ui.activity.czc;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.PostFeedBack;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class ActivityFeedBack extends BaseActionBarActivity implements View.OnClickListener {
	private EditText et_content;
	/**
	 * Created once and reused for every click, so its listeners stay attached for the activity's
	 * whole life.
	 */
	private PostFeedBack feedBackTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setActionBarTitle("意见反馈");
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_post).setOnClickListener(this);
		feedBackTask = new PostFeedBack(this);
		feedBackTask.setListeners(new BaseSuccess(this) {
			@Override
			public void onResponse(String response) {
				T.showS(getApplicationContext(), "提交成功，谢谢您的反馈");
				finish();
			}
		}, new BaseError(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				T.showS(getApplicationContext(), "服务器异常");
			}
		});
	}

	@Override
	public void onClick(View v) {
		String content = et_content.getText().toString().trim();
		if (content.equals("")) {
			T.showS(getApplicationContext(), "请输入反馈内容");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		if (App.getLoginUserId() != null) {// 家政页面未登录也可反馈
			map.put("userId", App.getLoginUserId());
		}
		map.put("content", content);
		// A new map is built on each click and replaces the task's previous map, so each
		// submission carries only the current text and user id.
		feedBackTask.setMap(map);
		feedBackTask.doTask();
	}
}
