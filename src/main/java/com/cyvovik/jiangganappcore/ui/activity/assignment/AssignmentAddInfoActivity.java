/*
 * Collects the remaining details of a new assignment (executor, execution date and an importance
 * flag) and submits them with the title, note, position, record time and attachment data passed in
 * the launching Intent. onCreate first copies the extras and wires the views, then builds the
 * AssignmentCreateTask with its listeners, and sendAssign needs both steps done. The date picker
 * (request 5) and contact picker (request 6) report back through onActivityResult, which updates
 * the date text and checkedId that sendAssign later reads. A successful submit opens the
 * assignment list, closes this screen and broadcasts a refresh action.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.activity.assignment.task.AssignmentCreateTask;
import com.cyvovik.jiangganappcore.ui.calendar.CalendarMainActivity;
import com.cyvovik.jiangganappcore.utils.L;
import com.cyvovik.jiangganappcore.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AssignmentAddInfoActivity extends BaseActionBarActivity implements View.OnClickListener {

	private TextView assigInfoTitle,executeTimeText,assignCancleTextView,sendAssign,choose_contacts_text;
	private ImageView assignIsImportant;
	private LinearLayout selectTimeLayout;
	private RelativeLayout choose_contacts_layout;
	/**
	 * Only "N" or "Y" is ever assigned; the importance icon toggles between them and the value is
	 * sent as isImportant.
	 */
	private String isImportant = "N";
	/**
	 * Filled from the launching Intent, each through getStrByStr, so an absent extra becomes ""
	 * rather than null.
	 */
	private String assignTitle, assignNote, positionAddr, positionGpsLat,assignFilePath,assignFileName,positionGpsLon, assignRecordTime, executorUserId,assignLinkUserId;
	private AssignmentCreateTask assignmentCreateTask;
	/**
	 * Executor id from the contact picker; it stays "" until a contact is chosen and is sent as
	 * executorUserId.
	 */
	String checkedId = ""; // 选中人id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assignment_addinfo);
		hideActionBar();
		setActionBarTitle("任务催办新增");
		findViewById();
		initTask();
	}

	/**
	 * The task is built once with the application context, so every press of send reuses the same
	 * task and listeners.
	 */
	private void initTask() {
		assignmentCreateTask = new AssignmentCreateTask(getApplicationContext());
		assignmentCreateTask.setListeners(
				new BaseSuccess(getApplicationContext()) {
					@Override
					public void onResponse(String response) {
						L.e("登陆信息", response);
						System.out.println(response);
							// The list screen is opened and this one finished before the refresh
							// broadcast goes out, so receivers for that action can reload.
							startActivity(new Intent(AssignmentAddInfoActivity.this,AssignmentListActivity.class));
							finish();
						Intent refresh_intent = new Intent();
						refresh_intent.setAction("receiver.assignment.execute.refresh");
						sendBroadcast(refresh_intent);
					}

				}, new BaseError(getApplicationContext()) {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						// A failure only shows a toast; the entered data stays on screen so
						// sending can be retried.
						T.showS(getApplicationContext(), "服务器异常");
					}
				});
	}

	/**
	 * Copies the extras and binds views; the execution date starts as today's date in yyyy-MM-dd
	 * form, so sendAssign has a date even if the picker is never used.
	 */
	private void findViewById() {
		Intent intent = getIntent();
		if (intent != null) {
			assignTitle = getStrByStr(intent.getExtras().getString("assignTitle"));
			assignNote = getStrByStr(intent.getExtras().getString("assignNote"));
			positionAddr = getStrByStr(intent.getExtras().getString("positionAddr"));
			positionGpsLat = getStrByStr(intent.getExtras().getString("positionGpsLat"));
			assignRecordTime = getStrByStr(intent.getExtras().getString("assignRecordTime"));
			positionGpsLon = getStrByStr(intent.getExtras().getString("positionGpsLon"));
			assignFilePath = getStrByStr(intent.getExtras().getString("assignFilePath"));
			assignFileName = getStrByStr(intent.getExtras().getString("assignFileName"));
			assignLinkUserId = getStrByStr(intent.getExtras().getString("assignLinkUserId"));
		}
		assigInfoTitle = (TextView) findViewById(R.id.assignInfoTitle);
		assigInfoTitle.setText(assignTitle);
		executeTimeText = (TextView) findViewById(R.id.executeTimeText);
		choose_contacts_text = (TextView) findViewById(R.id.choose_contacts_text);
		assignCancleTextView = (TextView) findViewById(R.id.assignCancle);
		assignCancleTextView.setOnClickListener(this);
		sendAssign = (TextView) findViewById(R.id.sendAssign);
		sendAssign.setOnClickListener(this);
		assignIsImportant = (ImageView) findViewById(R.id.assignIsImportant);
		assignIsImportant.setOnClickListener(this);
		selectTimeLayout = (LinearLayout) findViewById(R.id.selectTimeLayout);
		selectTimeLayout.setOnClickListener(this);
		choose_contacts_layout = (RelativeLayout) findViewById(R.id.choose_contacts_layout);
		choose_contacts_layout.setOnClickListener(this);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		executeTimeText.setText(df.format(new Date()));
	}

	/**
	 * Maps null to "" and returns any other string as is.
	 */
	public String getStrByStr(String obj) {
		return obj == null ? "" : obj;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assignCancle:
			finish();
			break;
		case R.id.sendAssign:
			sendAssign();
			break;
		case R.id.choose_contacts_layout:
			Intent intent = new Intent(this,ContactsGroupActivity.class);
			intent.putExtra("assignType", "assignType");
			// Request code 6 routes the result to the contact branch of onActivityResult.
			startActivityForResult(intent, 6);
			break;
		case R.id.selectTimeLayout:
			// Request code 5 routes the result to the date branch of onActivityResult.
			startActivityForResult(new Intent(this,CalendarMainActivity.class), 5);
			break;
		case R.id.assignIsImportant:
			// Swaps the icon and the flag together, so the picture always matches what will be
			// sent.
			if ("N".equals(isImportant)) {
				assignIsImportant.setImageResource(R.drawable.important_yes);
				isImportant = "Y";
			} else if ("Y".equals(isImportant)) {
				assignIsImportant.setImageResource(R.drawable.important_no);
				isImportant = "N";
			}
			break;
		default:
			break;
		}
	}
/**
 * 点击发送催办
 */
	public void sendAssign() {
		String executeTime = executeTimeText.getText().toString();
		// An empty date text skips the submit without any message.
		if(executeTime==null || "".equals(executeTime)){
		}else{
			Map<String, String> map = new HashMap<>();
			map.put("userId", App.getLoginUserId());
			map.put("assignTitle", assignTitle);
			map.put("assignNote", assignNote);
			map.put("executorUserId", checkedId);
			// An empty link user falls back to the logged-in user; e.g. no assignLinkUserId extra
			// gives "", so the login id is sent.
			map.put("assignLinkUserId",("".equals(assignLinkUserId))?App.getLoginUserId():assignLinkUserId);
			map.put("assignTime", executeTime);
			map.put("isImportant", isImportant);
			map.put("assignPosition", positionAddr);
			map.put("positionGpsLat", positionGpsLat);
			map.put("positionGpsLon", positionGpsLon);
			map.put("assignRecordTime", assignRecordTime);
			map.put("assignFilePath", assignFilePath);
			map.put("assignFileName", assignFileName);
			assignmentCreateTask.setMap(map);
			assignmentCreateTask.doTask();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The shown date changes only when the picker returns a non-empty backTime; otherwise the
		// earlier date is kept.
		if(requestCode==5){
			if(data!=null){
				String backTime = data.getStringExtra("backTime");
				if(backTime == null || "".equals(backTime)){
					
				}else{
					executeTimeText.setText(backTime);
				}
			}
		}else if(requestCode==6){
			// Any non-null result replaces both the id and the label, whatever the result code; a
			// missing checkedId extra makes checkedId null.
			if(data!=null){
				checkedId = data.getStringExtra("checkedId");
				String username = data.getStringExtra("checkedName");
				choose_contacts_text.setText(username);
			}
		}
	}
	
}
