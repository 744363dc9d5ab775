/*
 * Collects a new team's name, type and area plus a member list, and submits them through a
 * CreateTeamTask. The member list starts with the logged-in user and grows through a dialog. Each
 * change re-serializes the list into jsonListData, so the request carries the JSON that is current
 * at submit time. Type and area come back from two picker screens through onActivityResult,
 * matched by result codes 0 and 1. A submit tap checks the three fields, fills the request map,
 * starts the task and shows a progress dialog that the success and error listeners dismiss.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.CreateTeamTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.team.adpter.AddMemberAdapter;
import com.cyvovik.jiangganappcore.ui.team.model.TeamMember;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.MyStringUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTeamActivity extends Activity implements View.OnClickListener{
	private LinearLayout teamCreateBottomLayout;
	private  MyListView createTeamList;
	/**
	 * Shared by the adapter and the JSON sent to the server; entry 0 is always the logged-in user
	 * added in initView.
	 */
	private List<TeamMember> memberList;
	private CreateTeamTask createTeamTask;
	private EditText createTeamName;
	private RelativeLayout createTeamKindLayout,createTeamCityLayout,createTeamAdd;
	private TextView createTeamKindName,createTeamCityName;
	/**
	 * jsonListData is the Gson text of memberList, rebuilt after every add, and is what goes out
	 * as the teamMembers value.
	 */
	private String teamName,teamType,teamArea,jsonListData;
	private AddMemberAdapter adapter;
	/**
	 * A new dialog is built for each submission in initProgressDialog; both task listeners dismiss
	 * it.
	 */
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_team_activity);
		initView();
		// The listeners are attached once here; each submission reuses the same task and only
		// swaps in a new parameter map.
		initCreateTeamTask();
	}
	
	private void initProgressDialog(){
	    	pd = new ProgressDialog(this); 
			// Touches outside do not close the dialog, and the cancel listener takes no further
			// action.
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
 			pd.setMessage("正在创建,请稍后...");
			pd.show();
	}
	private void initView(){
		memberList = new ArrayList<TeamMember>();
		teamCreateBottomLayout=(LinearLayout) findViewById(R.id.teamCreateBottomLayout);
		teamCreateBottomLayout.setOnClickListener(this);
		createTeamName = (EditText)findViewById(R.id.createTeamName);
		createTeamAdd=(RelativeLayout)findViewById(R.id.createTeamAdd);
		createTeamKindLayout = (RelativeLayout)findViewById(R.id.createTeamKindLayout);
		createTeamCityLayout = (RelativeLayout)findViewById(R.id.createTeamCityLayout);
		createTeamKindName = (TextView)findViewById(R.id.createTeamKindName);
		createTeamCityName = (TextView)findViewById(R.id.createTeamCityName);
		createTeamList = (MyListView)findViewById(R.id.createTeamList);
		createTeamCityLayout.setOnClickListener(this);
		createTeamKindLayout.setOnClickListener(this);
		createTeamAdd.setOnClickListener(this);
		
		// The seed member gets the same defaults as members added in the dialog: empty job and
		// hiddenPhone "0".
		TeamMember tm = new TeamMember();
		tm.setName(App.getUsername());
		tm.setPhoneNum(App.getPhoneNum());
		tm.setJob("");
		tm.setHiddenPhone("0");
		memberList.add(tm);
		// Serializing here means a submit with no added members still sends a one-member list.
		jsonListData= GsonUtil.createJsonString(memberList);
		adapter = new AddMemberAdapter(CreateTeamActivity.this, memberList);
		createTeamList.setAdapter(adapter);
	}
	/**
	 * Reads the three fields into teamName, teamType and teamArea, then checks them in the order
	 * name, type, area. It shows a toast and returns false at the first empty one, so only one
	 * message appears per tap.
	 */
	private boolean getEditStr(){
		teamName =createTeamName.getText().toString().trim();
		teamType= createTeamKindName.getText().toString().trim();
		teamArea= createTeamCityName.getText().toString().trim();
		
		if(MyStringUtils.isEmpty(teamName)){
			T.showS(this, "团队名称不能为空");
			return false;
		}else if(MyStringUtils.isEmpty(teamType)){
			T.showS(this, "团队类型不能为空");
			return false;
		}else if(MyStringUtils.isEmpty(teamArea)){
			T.showS(this, "团队区域不能为空");
			return false;
		}
		return true;
	}
	
	private void showAddMemberDialog(){
		AlertDialog.Builder dialog= new AlertDialog.Builder(this);	
		dialog.setTitle("添加成员");
		final View view= LayoutInflater.from(CreateTeamActivity.this).inflate(R.layout.dialog_add_member, null);
		dialog.setView(view);
		 final EditText dialogName=(EditText) view.findViewById(R.id.dialogAddMemberName);
		 final EditText dialogTel=(EditText) view.findViewById(R.id.dialogAddMemberTel);
		 
		dialog.setPositiveButton("保存",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name=dialogName.getText().toString().trim();
				String tel=dialogTel.getText().toString().trim();
				
				// Both values must be non-empty after trimming; otherwise the dialog just closes
				// and nothing is added. Duplicate names or numbers are not checked.
				if(MyStringUtils.isNotEmpty(name) && MyStringUtils.isNotEmpty(tel) ){
					TeamMember teamMember=new TeamMember();
					teamMember.setName(name);
					teamMember.setPhoneNum(tel);
					teamMember.setJob("");
					teamMember.setHiddenPhone("0");
					memberList.add(teamMember);
					
					// A fresh adapter is set over the same list instead of notifying the old one,
					// which redraws the rows with the new member.
					adapter = new AddMemberAdapter(CreateTeamActivity.this, memberList);
					createTeamList.setAdapter(adapter);
					
					// Re-serializing keeps jsonListData in step with the list just shown.
					jsonListData= GsonUtil.createJsonString(memberList);
				}
			}
		});
		
		dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		dialog.show();
	}
	
	private void initCreateTeamTask(){
		createTeamTask = new CreateTeamTask(this);
		createTeamTask.setListeners(new BaseSuccess(this){
			@Override
			public void onResponse(String response) {
				System.out.println("");
				pd.dismiss();
				// There are three outcomes. A parsed reply whose message equals the success text
				// shows a toast and closes the screen. Any other parsed reply shows the server's
				// message and stays open. An unparseable reply shows a generic server error.
				TeamModel teamModel = GsonUtil.getObject(response, TeamModel.class);
				if(teamModel!=null && teamModel.getMessage().equals("成功")){
					T.showS(CreateTeamActivity.this,"创建成功");
					CreateTeamActivity.this.finish();
				}else if(teamModel!=null){
					T.showS(CreateTeamActivity.this, teamModel.getMessage());
				}else{
					T.showS(CreateTeamActivity.this, "服务器异常");
				}
			}
			
		},new BaseError(this){
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any Volley failure dismisses the dialog and shows the generic error; the screen
				// stays open, so the user can submit again.
				pd.dismiss();
				T.showS(CreateTeamActivity.this, "服务器异常");
			}
			
		});
	}
	
	private void doCreateTeamTask(){
		// invitecode is always sent empty and hiddenPhone always "0"; userId comes from App for
		// the logged-in user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", teamName);
		map.put("type", teamType);
		map.put("area", teamArea);
		map.put("invitecode", "");
		map.put("hiddenPhone", "0");
		map.put("teamMembers",jsonListData);
		map.put("userId", App.getLoginUserId());
		
		createTeamTask.setMap(map);
		createTeamTask.doTask();
		
		// The dialog is built after doTask is called, and the listeners dismiss it through the pd
		// field.
		initProgressDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by resultCode, not requestCode. A result of 0 with a non-empty
		// teamType extra sets the type text, and a result of 1 with a non-empty city extra sets
		// the area text. Null data or empty extras leave the text unchanged.
		if(resultCode==0){
			if(data!=null){
				String TeamType=data.getStringExtra("teamType");
				if(TeamType!=null && TeamType.length()!=0){
					createTeamKindName.setText(TeamType);
				}
			}
		}else if(resultCode==1){
			if(data!=null){
			 String city=data.getStringExtra("city");
			 if(city!=null && city.length()!=0){
				 createTeamCityName.setText(city);
			 }
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bottom layout acts as the submit button and sends the request only when getEditStr
		// passes.
		case R.id.teamCreateBottomLayout:
			if(getEditStr()){
				doCreateTeamTask();
			}
			break;
		case R.id.createTeamKindLayout:
			Intent kind_intent=new Intent(CreateTeamActivity.this,TeamKindActivity.class);
			startActivityForResult(kind_intent, 0);
			break;
		case R.id.createTeamCityLayout:
			Intent city_intent=new Intent(CreateTeamActivity.this,ChoseAreaActivity.class);
			startActivityForResult(city_intent, 1);
			break;
		case R.id.createTeamAdd:
			showAddMemberDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes a View so it matches the signature of a layout onClick handler.
	 */
	public void goBack(View v){
		finish();
	}

}
