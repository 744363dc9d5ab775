/*
 * Browses a team's departments and members as a drill-down. nameList is the breadcrumb path shown
 * in titleList, and parentDepart and parentDepartId mark the level that is open. initView reads
 * the team from the "team" extra and seeds the path with the team root, and onResume sets the
 * screen back to that root each time it is shown. Entering a department or tapping an earlier
 * breadcrumb calls doGetMemberListTask with that level's id, and the task's success listener
 * replaces the department and member lists. The add-member, add-department and settings buttons
 * pass the open level to child screens.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.team.GetMemberListTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.team.adpter.DepartAdapter;
import com.cyvovik.jiangganappcore.ui.team.adpter.DepartNameAdapter;
import com.cyvovik.jiangganappcore.ui.team.adpter.MemberAdapter;
import com.cyvovik.jiangganappcore.ui.team.model.DepartData;
import com.cyvovik.jiangganappcore.ui.team.model.MemberData;
import com.cyvovik.jiangganappcore.ui.team.model.TeamBackModel;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.HorizontalListView;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DepartAndMemberManageActivity extends BaseActionBarActivity  implements View.OnClickListener{
	private HorizontalListView titleList;
	private View teamInfoView;
	private TextView addMemberLayout,teamInfoTeamName,addDepartLayout,SettingDepartLayout;
	private MyListView teamInfoMemberList,teamInfoDepartList;
	/**
	 * departList holds the open level's child departments and is indexed by department taps;
	 * nameList is the breadcrumb path from team root to open level.
	 */
	private List<DepartData> departList,nameList;
	private List<MemberData> memberList;
	private DepartNameAdapter nameAdapter;
	private DepartAdapter departAdapter;
	private GetMemberListTask getMemberListTask;
	/**
	 * teamId always stays the root team's id, while the open level is tracked by parentDepartId.
	 */
	private String teamId,teamNameManage;
	private MemberAdapter memberAdapter;
	private ProgressDialog pd;
	/**
	 * Deserialized from the "team" intent extra in initView; onResume reads it without a null
	 * check.
	 */
	private TeamModel.TeamData teamData;
	private DepartData parentDepart;
	private String parentDepartId,teamName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.depart_member_manage_activity);
		initView();
		initGetMemberListTask();
	}
	
	private void initProgressDialog(){
	    	pd = new ProgressDialog(this); 
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
 			pd.setMessage("正在加载,请稍后...");
			pd.show();
	}

	/**
	 * This runs after onCreate and on every return from a child screen. It reloads the team root,
	 * cuts the breadcrumb back to a single root entry and makes the root the add target again, so
	 * any drill-down is lost.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh root DepartData is built from teamData on each resume rather than reusing the
		// one from initView.
		teamNameManage=teamData.getName();
		String id=teamData.getId();
		DepartData depart=new DepartData();
		depart.setId(id);
		depart.setName(teamNameManage);
		// The settings button is hidden when the open level's name equals the team name, so a
		// department that shares the team's name also hides it.
		if(teamName.equals(teamNameManage)){
			SettingDepartLayout.setVisibility(View.GONE);
		}else{
			SettingDepartLayout.setVisibility(View.VISIBLE);
		}
		teamInfoTeamName.setText(teamNameManage);
		doGetMemberListTask(teamId);
		// The path is emptied and then given the root alone, and the adapter is notified after
		// both changes.
		nameList.clear();
		nameList.add(depart);
		parentDepart=depart;
		parentDepartId=id;
		nameAdapter.notifyDataSetChanged();
	}

	private void initGetMemberListTask(){
		getMemberListTask = new GetMemberListTask(this);
		getMemberListTask.setListeners(new BaseSuccess(this){
			@Override
			public void onResponse(String response) {
				// Both lists are cleared before the reply is parsed. When the reply has
				// departments, departList is replaced by the server's list, which the department
				// tap then indexes. When it has none, the emptied old list backs the new adapter.
				pd.dismiss();
				departList.clear();
				memberList.clear();
				TeamBackModel backModel = GsonUtil.getObject(response, TeamBackModel.class);
				if(backModel.getDeptData()!=null && backModel.getDeptData().size()!=0){
				// teamInfoView ends up visible only when both parts are non-empty. For example, 2
				// departments and 0 members sets it VISIBLE here and then GONE in the member
				// branch.
				teamInfoView.setVisibility(View.VISIBLE);
				departList = backModel.getDeptData();	
				departAdapter = new DepartAdapter(departList, DepartAndMemberManageActivity.this);
				teamInfoDepartList.setAdapter(departAdapter);
				}else{
					departAdapter = new DepartAdapter(departList, DepartAndMemberManageActivity.this);
					teamInfoDepartList.setAdapter(departAdapter);
					teamInfoView.setVisibility(View.GONE);
				}
				
				if(backModel.getMemberData()!=null && backModel.getMemberData().size()!=0){
				memberList = backModel.getMemberData();
				memberAdapter = new MemberAdapter(memberList, DepartAndMemberManageActivity.this);
				// Both branches set the "edit" type, so member rows always use the adapter's edit
				// mode on this screen.
				memberAdapter.setType("edit");
				teamInfoMemberList.setAdapter(memberAdapter);
				}else{
					memberAdapter = new MemberAdapter(memberList, DepartAndMemberManageActivity.this);
					memberAdapter.setType("edit");
					teamInfoMemberList.setAdapter(memberAdapter);
					teamInfoView.setVisibility(View.GONE);
				}
			}
			
		}, new BaseError(this){
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only the dialog closes, and the lists keep whatever they last showed.
				pd.dismiss();
			}
			
		});
	}
	
	private void doGetMemberListTask(String teamId){
		Map<String, String> map = new HashMap<String, String>();
        // The single teamId parameter and the base endpoint are combined by ForFl.getPUTUrl, and
        // the result is stored as the task's URL.
        map.put("teamId", teamId);
        
        getMemberListTask.setUrl(ForFl.getPUTUrl(map,"http://app.example:8080/FreeApp/service/v1/organization/getMemberList"));
        
        // The progress dialog is shown here and is dismissed by either listener.
        initProgressDialog();
	}

	private void initView(){
		// A placeholder makes parentDepart non-null even when no "team" extra is present.
		parentDepart=new DepartData();
		departList = new ArrayList<DepartData>();
		memberList = new ArrayList<MemberData>();
		nameList = new LinkedList<DepartData>();
		teamData=(TeamModel.TeamData) getIntent().getSerializableExtra("team");
		titleList = (HorizontalListView)findViewById(R.id.titleList);
		teamInfoView = findViewById(R.id.teamInfoView);
		addMemberLayout = (TextView)findViewById(R.id.addMemberLayout);
		teamInfoTeamName = (TextView)findViewById(R.id.teamInfoTeamName);
		addDepartLayout = (TextView)findViewById(R.id.addDepartLayout);
		SettingDepartLayout = (TextView)findViewById(R.id.SettingDepartLayout);
		teamInfoMemberList = (MyListView)findViewById(R.id.teamInfoMemberList);
		teamInfoDepartList = (MyListView)findViewById(R.id.teamInfoDepartList);
		addMemberLayout.setOnClickListener(this);
		SettingDepartLayout.setOnClickListener(this);
		addDepartLayout.setOnClickListener(this);
		
		// Without the extra, teamId, teamName and nameAdapter stay null and the path stays empty.
		if(teamData!=null){
			teamId= teamData.getId();
			teamNameManage=teamData.getName();
			teamName=teamData.getName();
			parentDepart.setId(teamId);
			parentDepart.setName(teamName);
			nameList.add(parentDepart);
			
			nameAdapter = new DepartNameAdapter(nameList, this);
			titleList.setAdapter(nameAdapter);
		}
		teamInfoTeamName.setText(teamName);
		teamInfoMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(DepartAndMemberManageActivity.this,UpdateMemberActivity.class);
				// memberList is the list last given to memberAdapter, so position matches the
				// tapped row.
				intent.putExtra("memberId", memberList.get(position).getId());
				startActivity(intent);
			}
		});
		
		teamInfoDepartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entering a department pushes it onto the path, reloads with its id and makes it
				// the add target. onResume sets both back to the team root.
				parentDepart = departList.get(position);
				parentDepartId=parentDepart.getId();
				doGetMemberListTask(parentDepartId);
				nameList.add(parentDepart);
				
				nameAdapter.notifyDataSetChanged();
				teamInfoTeamName.setText(parentDepart.getName());
				if(parentDepart.getName().equals(teamNameManage)){
					SettingDepartLayout.setVisibility(View.GONE);
				}else{
					SettingDepartLayout.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the last entry does nothing. Tapping an earlier one drops every later
				// entry, reloads that level and makes it the add target, as entering it does. For
				// example, with path [Team, A, B], tapping 0 removes A and B and loads Team's id.
				if(nameList.size()-1!=position){
					// Later entries are collected first and removed in one call, so the index loop
					// never runs over a list that shrinks under it.
					List<DepartData> delList = new LinkedList<DepartData>();
					for(int i=0;i<nameList.size();i++){
						if(i>position){
							delList.add(nameList.get(i));
						}
					}
					nameList.removeAll(delList);
					nameAdapter.notifyDataSetChanged();
					
					// After trimming, the tapped entry is the last one in the path and becomes the
					// open level.
					parentDepart = nameList.get(position);
					parentDepartId=parentDepart.getId();
					doGetMemberListTask(parentDepartId);
					teamInfoTeamName.setText(parentDepart.getName());
					if(parentDepart.getName().equals(teamNameManage)){
						SettingDepartLayout.setVisibility(View.GONE);
					}else{
						SettingDepartLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			
		});
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addMemberLayout:
			Intent member_intent=new Intent(DepartAndMemberManageActivity.this,AddNewMemberActivity.class);
			// Members always get the root teamId together with the open level, which may be a
			// sub-department.
			member_intent.putExtra("teamId", teamId);
			// parentDepart is the open level: the one last entered or tapped in the path since
			// onResume, or the team root.
			member_intent.putExtra("parentDepart",parentDepart);
			startActivity(member_intent);
			break;
		case R.id.addDepartLayout:
			Intent depart_intent=new Intent(DepartAndMemberManageActivity.this,AddDepartActivity.class);
			// Unlike the member screen, the department screen gets only the open level and no team
			// id.
			depart_intent.putExtra("parentDepart",parentDepart);
			startActivity(depart_intent);
			break;
		case R.id.SettingDepartLayout:
			Intent departSet_intent=new Intent(DepartAndMemberManageActivity.this,DepartSettingActivity.class);
			// The settings screen gets only the open level's id, which onResume sets to the team
			// root's id.
			departSet_intent.putExtra("parentDepartId",parentDepartId);
			startActivity(departSet_intent);
			break;
		default:
			break;
		}
	}
}
