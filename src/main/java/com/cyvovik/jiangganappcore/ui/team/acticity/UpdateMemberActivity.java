/*
 * Loads one member, identified by the "memberId" intent extra, into editable name, phone and job
 * fields plus a hidden-phone icon, and lets the user save the name and job or delete the member.
 * onCreate finds the views, builds the update, delete and member-info tasks with their callbacks,
 * and only then sets up the member-info request, which uses the task built just before it. The
 * info callback fills the loaded-value fields, while the save button copies the edited text into
 * memberName, memberJob and memberDepart before the update map is built. Update and delete are
 * signed the same way, and a success message closes the screen.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.DeleteMemberTask;
import com.cyvovik.jiangganappcore.action.netImpl.team.MemberInfoTask;
import com.cyvovik.jiangganappcore.action.netImpl.team.UpdateMemberTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.team.model.MemberInfo;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateMemberActivity extends BaseActionBarActivity implements View.OnClickListener {
	/**
	 * Identifies the member in every request and comes only from the intent extra.
	 */
	private String memberId;
	private String memberName;
	private String memberJob;
	private String memberDepart;
	private String memberHide;
	private EditText menberUpdateName;
	private EditText menberUpdateTel;
	private EditText menberUpdateJob;
	private EditText menberUpdateDepart;
	private ImageView memberUpdateHide;
	private RelativeLayout memberUpdateDelete;
	private TextView memberUpdateSure;
	private UpdateMemberTask updateMemberTask;
	private MemberInfoTask memberInfoTask;
	private DeleteMemberTask deleteMemberTask;
	/**
	 * Values as loaded from the server, kept apart from memberName and memberJob, which hold what
	 * the user typed.
	 */
	private String hide;
	private String name;
	private String phoneNum;
	private String job;
	private String depart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_member_activity);
		setActionBarTitle("修改员工信息");
		initView();
		initUpdateMemberTask();
		initDeleteMemberTask();
		initMemberInfoTask();
		// doMemberInfoTask uses memberInfoTask, so initMemberInfoTask must run before it.
		doMemberInfoTask();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		memberId = getIntent().getStringExtra("memberId");
		menberUpdateName = (EditText) findViewById(R.id.menberUpdateName);
		menberUpdateTel = (EditText) findViewById(R.id.menberUpdateTel);
		menberUpdateJob = (EditText) findViewById(R.id.menberUpdateJob);
		menberUpdateDepart = (EditText) findViewById(R.id.menberUpdateDepart);
		memberUpdateHide = (ImageView) findViewById(R.id.memberUpdateHide);
		memberUpdateDelete = (RelativeLayout) findViewById(R.id.memberUpdateDelete);
		memberUpdateDelete.setOnClickListener(this);
		memberUpdateSure = (TextView) findViewById(R.id.memberUpdateSure);
		memberUpdateSure.setOnClickListener(this);
	}

	private void initMemberInfoTask() {
		memberInfoTask = new MemberInfoTask(this);
		memberInfoTask.setListeners(new BaseSuccess(this) {

			@SuppressLint("NewApi")
			@Override
			public void onResponse(String response) {
				System.out.println("");
				MemberInfo back = GsonUtil.getObject(response, MemberInfo.class);
				// Only the first entry of the returned list is shown; an empty list leaves the
				// fields blank.
				if (back.getData() != null && back.getData().size() != 0) {
					MemberInfo.MemberMore more = back.getData().get(0);
					name = more.getName();
					phoneNum = more.getPhoneNum();
					job = more.getJob();
					hide = more.getHiddenPhone();
					menberUpdateName.setText(name);
					menberUpdateTel.setText(phoneNum);
					menberUpdateJob.setText(job);
					// "0" shows the closed icon and "1" the open one; any other value leaves the
					// layout's background.
					if (hide.equals("0")) {
						memberUpdateHide.setBackground(getResources().getDrawable(R.drawable.close_icon));
					} else if (hide.equals("1")) {
						memberUpdateHide.setBackground(getResources().getDrawable(R.drawable.open_icon));
					}
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("");
			}
		});
	}

	private void doMemberInfoTask() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", memberId);
		// The member id is folded into the view-member URL by ForFl.getPUTUrl instead of being
		// placed in a body map.
		memberInfoTask.setUrl(ForFl.getPUTUrl(map, "http://app.example:8080/FreeApp/service/v1/organization/viewMember"));
	}

	private void initDeleteMemberTask() {
		deleteMemberTask = new DeleteMemberTask(this);
		deleteMemberTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				System.out.println("");
				TeamModel back = GsonUtil.getObject(response, TeamModel.class);
				// Success is judged by the message text; any other message is shown and the screen
				// stays open.
				if (back != null && back.getMessage().equals("成功")) {
					T.showS(UpdateMemberActivity.this, "删除成功");
					finish();
				} else if (back != null) {
					T.showS(UpdateMemberActivity.this, back.getMessage());
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("");
			}
		});
	}

	private void doDeleteMemberTask() {
		// The leading 10 digits of the millisecond clock are the seconds, e.g. 1700000000123 gives
		// 1700000000; the same string goes into both maps so the signature matches the sent
		// timestamp.
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		Map<String, String> map = new HashMap<String, String>();
		// Kept in insertion order userId, timestamp, token for SignUtils.getSign; the token is
		// signed but not put in the request map.
		Map<String, String> signMap = new LinkedHashMap<String, String>();
		signMap.put("userId", App.getLoginUserId());
		signMap.put("timestamp", time);
		signMap.put("token", App.getToken());
		map.put("memberId", memberId);
		map.put("userId", App.getLoginUserId());
		map.put("timestamp", time);
		map.put("sign", SignUtils.getSign(signMap, "http://app.example:8080/FreeApp/service/v1/organization/deleteMember"));
		deleteMemberTask.setMap(map);
		deleteMemberTask.doTask();
	}

	private void initUpdateMemberTask() {
		updateMemberTask = new UpdateMemberTask(this);
		updateMemberTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				TeamModel back = GsonUtil.getObject(response, TeamModel.class);
				if (back != null) {
					// The server message is shown whether or not the update succeeded; only the
					// success text closes the screen.
					T.showS(UpdateMemberActivity.this, back.getMessage());
					if (back.getMessage().equals("成功")) {
						finish();
					}
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private void doUpdateMemberTask() {
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> signMap = new LinkedHashMap<String, String>();
		signMap.put("userId", App.getLoginUserId());
		signMap.put("timestamp", time);
		signMap.put("token", App.getToken());
		map.put("memberId", memberId);
		map.put("userId", App.getLoginUserId());
		// name and job come from getEditStr, so that method must run before this one; the
		// department and the hidden-phone value are not sent.
		map.put("name", memberName);
		map.put("job", memberJob);
		map.put("timestamp", time);
		map.put("sign", SignUtils.getSign(signMap, "http://app.example:8080/FreeApp/service/v1/organization/updateMember"));
		updateMemberTask.setMap(map);
		updateMemberTask.doTask();
	}

	/**
	 * Trims the edited text, so a blank field becomes an empty string.
	 */
	private void getEditStr() {
		memberName = menberUpdateName.getText().toString().trim();
		memberJob = menberUpdateJob.getText().toString().trim();
		memberDepart = menberUpdateDepart.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.memberUpdateDelete:
			// Deletion starts at once on tap, with no confirmation step.
			doDeleteMemberTask();
			break;
		case R.id.memberUpdateSure:
			// Reads the edit fields first so the update map carries what is on screen at the
			// moment of the tap.
			getEditStr();
			doUpdateMemberTask();
			break;
		}

	}
}
