/*
 * Shows and edits one team's settings, starting from the TeamModel.TeamData passed in the "team"
 * intent extra: the name label, the hidden-phone toggle, and entries for department management and
 * dissolving the team. The update and delete network tasks are built once in onCreate with their
 * callbacks, and the click handlers later fill each task's parameter map and start it. Each
 * request creates a fresh progress dialog in the shared pd field, which the matching success or
 * error callback dismisses. A successful update replaces teamData, teamId, teamName and teamHide
 * with the server's first returned team, so later toggles and renames start from the refreshed
 * values.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.DeleteTeamTask;
import com.cyvovik.jiangganappcore.action.netImpl.team.UpdateTeamTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TeamSettingActivity extends Activity implements View.OnClickListener {
	/**
	 * teamId, teamName and teamHide mirror teamData; teamHide holds "0" or "1", which decides the
	 * toggle icon and the value a tap sends.
	 */
	private String teamId;
	private String teamName;
	private String teamHide;
	private TextView teamSettingNameTxt;
	private ImageView teamSettingTogle;
	private TeamModel.TeamData teamData;
	/**
	 * A new dialog is created for every request, and the callbacks dismiss whichever one was
	 * created last.
	 */
	private ProgressDialog pd;

	private RelativeLayout teamSettingName;
	private RelativeLayout teamSettingDepart;
	private RelativeLayout teamSettingDissolution;
	private UpdateTeamTask updateTeamTask;
	private DeleteTeamTask deleteTeamTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.team_setting_activity);
		initView();
		// Both tasks must exist before any click reaches doUpdateTeamTask or doDeleteTeamTask,
		// because those methods only set a map and start the task.
		initUpdateTeamTask();
		initDeleteTeamTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化请求以后等待的对话框
	 */
	private void initProgressDialog() {
		pd = new ProgressDialog(this);
		// Touches outside the dialog do not close it and the cancel listener does nothing, so it
		// stays up until a callback dismisses it.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage("正在请求,请稍后...");
		pd.show();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Without the extra, the three string fields stay null and the name label is left empty.
		teamData = (TeamModel.TeamData) getIntent().getSerializableExtra("team");
		if (teamData != null) {
			teamId = teamData.getId();
			teamName = teamData.getName();
			teamHide = teamData.getHiddenPhone();
		}

		teamSettingName = (RelativeLayout) findViewById(R.id.teamSettingName);
		teamSettingDepart = (RelativeLayout) findViewById(R.id.teamSettingDepart);
		teamSettingDissolution = (RelativeLayout) findViewById(R.id.teamSettingDissolution);
		teamSettingNameTxt = (TextView) findViewById(R.id.teamSettingNameTxt);
		teamSettingTogle = (ImageView) findViewById(R.id.teamSettingTogle);

		teamSettingName.setOnClickListener(this);
		teamSettingDepart.setOnClickListener(this);
		teamSettingDissolution.setOnClickListener(this);
		teamSettingTogle.setOnClickListener(this);

		teamSettingNameTxt.setText(teamName);
		// Only the open state changes the icon here; for any other value the toggle keeps the
		// background from the layout.
		if ("1".equals(teamHide)) {
			teamSettingTogle.setBackgroundResource(R.drawable.open_icon);
		}

	}

	public void goBack(View view) {
		finish();
	}

	/**
	 * 修改团队名字的对话框提示
	 */
	private void showDialogName() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle("修改团队名字");

		final EditText nameEt = new EditText(this);
		dialog.setView(nameEt);

		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = nameEt.getText().toString().trim();
				// A rename keeps the current hidden-phone value, so only the name changes in the
				// request.
				doUpdateTeamTask(name, teamHide);
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	/**
	 * 初始化更新团队的任务
	 */
	private void initUpdateTeamTask() {
		updateTeamTask = new UpdateTeamTask(this);
		updateTeamTask.setListeners(new BaseSuccess(this) {

			@SuppressLint("NewApi")
			@Override
			public void onResponse(String response) {
				pd.dismiss();
				TeamModel back = GsonUtil.getObject(response, TeamModel.class);
				// If parsing returns null or the list is empty, the screen and fields stay as they
				// were and only the dialog is dismissed.
				if (back != null && back.getData() != null && back.getData().size() != 0) {
					// The first returned team becomes the source for every field and for the team
					// passed on to department management.
					teamData = back.getData().get(0);
					teamId = teamData.getId();
					teamHide = teamData.getHiddenPhone();
					teamName = teamData.getName();
					teamSettingNameTxt.setText(teamData.getName());
					if (teamHide.equals("0")) {
						teamSettingTogle.setBackground(getResources().getDrawable(R.drawable.close_icon));
					} else if (teamHide.equals("1")) {
						teamSettingTogle.setBackground(getResources().getDrawable(R.drawable.open_icon));
					}
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				T.showS(TeamSettingActivity.this, "服务器异常");
			}
		});
	}

	private void doUpdateTeamTask(String teamName, String hiddenPhone) {
		Map<String, String> map = new HashMap<String, String>();
		// name is the empty string when the toggle calls this method; hiddenPhone is the current
		// value when renaming.
		map.put("name", teamName);
		map.put("teamId", teamId);
		map.put("hiddenPhone", hiddenPhone);
		map.put("userId", App.getLoginUserId());
		updateTeamTask.setMap(map);
		updateTeamTask.doTask();
		// The dialog is shown right after the request is queued; the callbacks dismiss it.
		initProgressDialog();
	}

	/**
	 * 初始化删除团队的任务
	 */
	private void initDeleteTeamTask() {
		deleteTeamTask = new DeleteTeamTask(this);
		deleteTeamTask.setListeners(new BaseSuccess(this) {

			@Override
			public void onResponse(String response) {
				pd.dismiss();
				TeamModel back = GsonUtil.getObject(response, TeamModel.class);
				// Dissolution counts as done only when the server message equals the success text;
				// any other message is shown as a toast and the screen stays open.
				if (back != null && "成功".equals(back.getMessage())) {
					T.showS(TeamSettingActivity.this, "团队已解散");
					finish();
				} else if (back != null) {
					T.showS(TeamSettingActivity.this, back.getMessage());
				}
			}
		}, new BaseError(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				pd.dismiss();
				T.showS(TeamSettingActivity.this, "服务器异常");
			}
		});
	}

	private void doDeleteTeamTask() {
		// The first 10 digits of the millisecond clock give whole seconds, e.g. 1700000000123
		// becomes 1700000000, and that same string is both sent as timestamp and signed.
		String time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
		Map<String, String> map = new HashMap<String, String>();
		// Insertion order userId, timestamp, token is kept for SignUtils.getSign; the token goes
		// only into the signature, not into the request map.
		Map<String, String> signMap = new LinkedHashMap<String, String>();
		map.put("teamId", teamId);
		map.put("userId", App.getLoginUserId());
		map.put("timestamp", time);
		signMap.put("userId", App.getLoginUserId());
		signMap.put("timestamp", time);
		signMap.put("token", App.getToken());
		map.put("sign", SignUtils.getSign(signMap, "http://app.example:8080/FreeApp/service/v1/organization/deleteTeam"));
		deleteTeamTask.setMap(map);
		deleteTeamTask.doTask();
		initProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teamSettingName:
			showDialogName();
			break;
		case R.id.teamSettingDepart:
			Intent intent = new Intent(this, DepartAndMemberManageActivity.class);
			// Passes the current teamData, which reflects the latest successful update.
			intent.putExtra("team", teamData);
			startActivity(intent);
			break;
		case R.id.teamSettingTogle:
			// A tap sends the opposite hidden-phone value with an empty name, e.g. "0" sends "1";
			// the icon only flips once the update response arrives.
			if (teamHide.equals("0")) {
				doUpdateTeamTask("", "1");
			} else if (teamHide.equals("1")) {
				doUpdateTeamTask("", "0");
			}

			break;
		case R.id.teamSettingDissolution:
			// Deletion starts directly on tap, with no confirmation dialog.
			doDeleteTeamTask();
			break;

		default:
			break;
		}

	}
}
