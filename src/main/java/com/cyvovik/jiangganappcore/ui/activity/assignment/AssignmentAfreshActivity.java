/*
 * Lets the user enter a reason for redoing an assignment and submits it as a reply with
 * actionState "0". getIntentData copies the assignment id, row position, cover executor and
 * assignmentType from the launching Intent, and doReplyTask uses them once confirm is tapped. On a
 * response, the first returned action record and the executor data are broadcast under the action
 * named by assignmentType, with the row position echoed back so a list screen can attach the
 * record to the right row. The screen then closes.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentReplyResult;
import com.cyvovik.jiangganappcore.ui.activity.assignment.task.AssignmentReplyTask;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  AssignmentAfreshActivity extends Activity implements View.OnClickListener {

	private TextView afreshCansel,afreshOk;
	private EditText afreshContent;
	/**
	 * position is the caller's row index as a string; it is not used here, only returned in the
	 * broadcast.
	 */
	private String assignId,userid,position,assignmentType,coverExecuteUserId;
	private String content;
	private String actionState = ""; // 是否重做  0 为重做
	private List<AssignmentList.Assignment> assignList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which the window requires for this feature to take
		// effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_assignment_afresh);
		getIntentData();
		initView();
	}

	private void initView() {
		afreshCansel = (TextView) findViewById(R.id.afreshCansel);
		afreshOk = (TextView) findViewById(R.id.afreshOk);
		afreshContent = (EditText) findViewById(R.id.afreshContent);
		
		afreshCansel.setOnClickListener(this);
		afreshOk.setOnClickListener(this);
	}
	//获取数据
	private void getIntentData() {
		if(getIntent() != null){
			Bundle budle = getIntent().getExtras();
			position = budle.getString("assignPosition");
			assignId = budle.getString("assignId");
			userid = budle.getString("userid");
			coverExecuteUserId = budle.getString("coverExecuteUserId");
			assignmentType = budle.getString("assignmentType");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.afreshCansel:// 点击取消
			finish();
			break;
		case R.id.afreshOk:// 点击确定
			// Trimmed so a reason of only spaces counts as empty and is rejected.
			content = afreshContent.getText().toString().trim();
			doReplyTask(content);
			break;
		default:
			break;
		}
	}
/**
 * 发送安排催办  回复任务
 * @param content
 */
	private void doReplyTask(String content) {
		if("".equals(content)){
				T.showS(this, "请输入重做理由");
		 }else{
		 // A fresh task is built on each confirm, with listeners set before doTask starts the
		 // request.
		 final  AssignmentReplyTask reply = new  AssignmentReplyTask(this);
	reply.setListeners(new BaseSuccess(this) {

				@Override
				public void onResponse(String response) {
					AssignmentReplyResult replyResult = GsonUtil.getObjectNormal(response,AssignmentReplyResult.class);
						Intent replyIntent=null;
						// The broadcast action equals assignmentType when it is one of the three
						// known reply actions, so only the list that launched this screen receives
						// it.
						if("receiver.assignment.execute.reply".equals(assignmentType)){
						  replyIntent = new Intent(
									"receiver.assignment.execute.reply");
						}else if("receiver.assignment.finished.reply".equals(assignmentType)){
						 replyIntent = new Intent(
									"receiver.assignment.finished.reply");
						}else if("receiver.assignment.canceled.reply".equals(assignmentType)){
							  replyIntent = new Intent(
										"receiver.assignment.canceled.reply");
						}
						if(replyResult != null){
							Bundle bundle = new Bundle();
							// Only the first entry of the returned data is forwarded as replyInfo.
							bundle.putSerializable("replyInfo", replyResult.getData().get(0));
							bundle.putSerializable("executor", replyResult.getExecutorUserData());
							bundle.putString("position", position);
							bundle.putString("assignmentType", assignmentType);
							replyIntent.putExtras(bundle);
							sendBroadcast(replyIntent);
						}else{
							T.showS(getApplicationContext(), "安排重做任务失败");
						}
						// The screen closes after any response, whether or not the body could be
						// parsed.
						finish();
				}
			}, new BaseError(this) {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only printed; the screen stays open so confirm can be tapped
					// again.
					System.out.println(error+"No");
				}
			});
	Map<String, String> map = new HashMap<>();
	map.put("assignId", assignId);
	map.put("actionUserId", App.getLoginUserId());
	map.put("actionMessage", content);
	map.put("actionState", "0");
	// Passed through unchanged from the launching Intent.
	map.put("coverExecuteUserId", coverExecuteUserId);
	reply.setMap(map);
	reply.doTask();
		 }
	}
}
