/*
 * Shows a team's organization tree one level at a time. Each request for a department id returns
 * that level's child departments and members, which fill two lists, while a breadcrumb row records
 * the path from the team root. Clicking a department pushes it onto the path and loads its level,
 * and clicking a breadcrumb trims the path back to that entry and reloads it. Search replaces the
 * member list with matches and hides the department list. onCreate builds the views and both tasks
 * before onResume issues the first load.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.team.GetMemberListTask;
import com.cyvovik.jiangganappcore.action.netImpl.team.SearchTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.cusview.MyListView;
import com.cyvovik.jiangganappcore.ui.team.adpter.DepartAdapter;
import com.cyvovik.jiangganappcore.ui.team.adpter.DepartNameAdapter;
import com.cyvovik.jiangganappcore.ui.team.adpter.MemberAdapter;
import com.cyvovik.jiangganappcore.ui.team.model.DepartData;
import com.cyvovik.jiangganappcore.ui.team.model.MemberData;
import com.cyvovik.jiangganappcore.ui.team.model.Members;
import com.cyvovik.jiangganappcore.ui.team.model.TeamBackModel;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.HorizontalListView;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StructureTeamActivity extends BaseActionBarActivity {

    /**
     * Team passed in the launching intent under the "team" key; its id and name seed the root
     * breadcrumb entry.
     */
    private TeamModel.TeamData teamData;
    private HorizontalListView titleList;
    private DepartData parentDepart;
    private MyListView structureTeamDepartList;
    private View structureTeamView;
    private EditText structureTeamSearchEt;
    private TextView structureTeamSearchTv;
    private MyListView structureTeamMemberList;
    private DepartAdapter departAdapter;
    /**
     * Departments currently shown; each member-list response replaces it, so a click position
     * indexes the same list the adapter displays.
     */
    private List<DepartData> departList;
    private SearchTask searchTask;
    private String teamId;
    private String teamName;
    /**
     * Members currently shown; replaced by each member-list response and by search results, so
     * member clicks match what is on screen.
     */
    private List<MemberData> memberList;
    private MemberAdapter memberAdapter;
    private GetMemberListTask getMemberListTask;
    private DepartNameAdapter nameAdapter;
    /**
     * Breadcrumb path from the team root at index 0 to the level being shown; entries are appended
     * on drill-down and trimmed from the end.
     */
    private List<DepartData> nameList;
    /**
     * Recreated by every doGetMemberListTask call; doSearchTask shows whichever instance was
     * created last.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.structure_team_activity);
        setActionBarTitle("组织架构");
        initView();
        initGetMemberListTask();
        initSearchTask();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets to the team root: the breadcrumb collapses to a fresh root entry and
        // the root level is reloaded, so a drill-down is not kept after returning from another
        // screen.
        parentDepart = new DepartData();
        parentDepart.setName(teamName);
        parentDepart.setId(teamData.getId());
        doGetMemberListTask(teamId);
        nameList.clear();
        nameList.add(parentDepart);
        nameAdapter.notifyDataSetChanged();
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // Cancelling with the back key only closes the dialog; the empty listener does nothing to
        // the pending request.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载,请稍后...");
        pd.show();
    }

    private void initView() {
        parentDepart = new DepartData();
        departList = new ArrayList<>();
        memberList = new ArrayList<>();
        teamData = (TeamModel.TeamData) getIntent().getSerializableExtra("team");
        nameList = new LinkedList<>();
        structureTeamView = findViewById(R.id.structureTeamView);
        titleList = (HorizontalListView) findViewById(R.id.titleList);
        structureTeamSearchEt = (EditText) findViewById(R.id.structureTeamSearchEt);
        structureTeamSearchTv = (TextView) findViewById(R.id.structureTeamSearchTv);
        structureTeamDepartList = (MyListView) findViewById(R.id.structureTeamDepartList);
        structureTeamMemberList = (MyListView) findViewById(R.id.structureTeamMemberList);
        if (teamData != null) {
            teamId = teamData.getId();
            teamName = teamData.getName();
            parentDepart.setId(teamId);
            parentDepart.setName(teamName);
            // The root entry is added here so the breadcrumb row has an adapter before onResume,
            // which clears the path and adds a new root.
            nameList.add(parentDepart);
            nameAdapter = new DepartNameAdapter(nameList, this);
            titleList.setAdapter(nameAdapter);
        }

        structureTeamSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = structureTeamSearchEt.getText().toString().trim();
                doSearchTask(key);
            }
        });
        structureTeamMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StructureTeamActivity.this, MemberInfoActivity.class);
                // Reads the field at click time, so after a search the position indexes the search
                // results.
                intent.putExtra("memberId", memberList.get(position).getId());
                startActivity(intent);
            }
        });
        structureTeamDepartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked department becomes the current level and the path grows by one, e.g.
                // [team, A] plus a click on B gives [team, A, B].
                parentDepart = departList.get(position);
                doGetMemberListTask(parentDepart.getId());
                nameList.add(parentDepart);
                nameAdapter.notifyDataSetChanged();
            }
        });
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the department list again, since a successful search hides it, and clears
                // the search text because the chosen level replaces any search results.
                structureTeamDepartList.setVisibility(View.VISIBLE);
                structureTeamSearchEt.setText("");
                // Drop every breadcrumb after the clicked one
                List<DepartData> delList = new LinkedList<>();
                // With [team, A, B, C] and position 1, indices 2 and 3 are collected, leaving
                // [team, A], and A's level is loaded next.
                for (int i = 0; i < nameList.size(); i++) {
                    if (i > position) {
                        delList.add(nameList.get(i));
                    }
                }
                nameList.removeAll(delList);
                nameAdapter.notifyDataSetChanged();
                // Read after trimming, so position still points to the clicked entry, which is now
                // the last one.
                doGetMemberListTask(nameList.get(position).getId());
            }
        });
    }

    private void initSearchTask() {
        searchTask = new SearchTask(this);
        searchTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even when nothing matches.
                pd.dismiss();
                Members back = GsonUtil.getObject(response, Members.class);
                // A null result or no matches leaves both lists and the breadcrumb as they were,
                // with no message.
                if (back == null || back.getMembers() == null || back.getMembers().size() == 0) {
                    return;
                }
                // Hidden so only matches are listed; a breadcrumb click makes it visible again.
                structureTeamDepartList.setVisibility(View.GONE);
                memberList = back.getMembers();
                memberAdapter = new MemberAdapter(memberList, StructureTeamActivity.this);
                memberAdapter.setType("look");
                structureTeamMemberList.setAdapter(memberAdapter);
            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                T.showS(StructureTeamActivity.this, "服务器异常");
            }
        });
    }

    /**
     * Builds the search URL from the trimmed key and hands it to the task; the pd.show() below
     * reuses the dialog made by the last doGetMemberListTask call, which onResume makes before the
     * user can press search.
     */
    private void doSearchTask(String key) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        searchTask.setUrl(ForFl.getPUTUrl(map,
                "http://app.server.example:8080/FreeApp/service/v1/organization/search"));
        pd.show();
    }

    private void initGetMemberListTask() {
        getMemberListTask = new GetMemberListTask(this);
        getMemberListTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                System.out.println("");
                pd.dismiss();
                // Both lists are cleared first so an empty part of the new level shows nothing
                // instead of the previous level's entries.
                departList.clear();
                memberList.clear();
                TeamBackModel back = GsonUtil.getObject(response, TeamBackModel.class);
                if (back.getDeptData() == null || back.getDeptData().size() == 0) {
                    // An empty department array still gets a fresh adapter over the cleared list
                    // so the old rows disappear.
                    departAdapter = new DepartAdapter(departList, StructureTeamActivity.this);
                    structureTeamDepartList.setAdapter(departAdapter);
                    structureTeamView.setVisibility(View.GONE);
                } else {
                    structureTeamView.setVisibility(View.VISIBLE);
                    // The field is reassigned, not copied into, so the department click handler
                    // indexes this response's list.
                    departList = back.getDeptData();
                    departAdapter = new DepartAdapter(departList, StructureTeamActivity.this);
                    structureTeamDepartList.setAdapter(departAdapter);
                }
                // structureTeamView ends up hidden when either part is empty: this check runs
                // second, so with 3 departments and 0 members the view is made visible above and
                // hidden again here.
                if (back.getMemberData() == null || back.getMemberData().size() == 0) {
                    memberAdapter = new MemberAdapter(memberList, StructureTeamActivity.this);
                    memberAdapter.setType("look");
                    structureTeamMemberList.setAdapter(memberAdapter);
                    structureTeamView.setVisibility(View.GONE);
                } else {
                    memberList = back.getMemberData();
                    memberAdapter = new MemberAdapter(memberList, StructureTeamActivity.this);
                    memberAdapter.setType("look");
                    structureTeamMemberList.setAdapter(memberAdapter);
                }

            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only close the dialog, with no toast; the lists keep the previous
                // level's contents.
                pd.dismiss();
            }
        });
    }

    private void doGetMemberListTask(String id) {
        Map<String, String> map = new HashMap<String, String>();
        // The department id goes under the teamId parameter for the root team and sub-departments
        // alike.
        map.put("teamId", id);
        getMemberListTask.setUrl(ForFl.getPUTUrl(map,
                "http://app.server.example:8080/FreeApp/service/v1/organization/getMemberList"));
        // A new dialog is created and shown on every load; the success and error listeners both
        // dismiss it.
        initProgressDialog();
    }


}
