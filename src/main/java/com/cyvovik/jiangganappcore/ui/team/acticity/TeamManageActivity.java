/*
 * Lists the teams of the logged-in user and offers a bottom button that opens team creation.
 * onCreate builds the views and the request task once, and onResume reissues the request each time
 * the screen comes to the front, so a team made on the creation screen appears on return. Each
 * request creates a new progress dialog that the task's listeners dismiss. An empty or unparsed
 * response swaps the list for a placeholder text.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.GetTeamListTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.team.adpter.TeamManageAdapter;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamManageActivity extends BaseActionBarActivity implements View.OnClickListener {

    private LinearLayout teamManageBottomLayout;
    private ListView teamManageList;
    /**
     * Replaced by each successful response rather than updated in place.
     */
    private List<TeamModel.TeamData> teamList;
    private TeamManageAdapter teamAdapter;
    private GetTeamListTask getTeamListTask;
    private ProgressDialog pd;
    private TextView teamManageTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manage_activity);
        initView();
        // The task must exist before onResume calls doGetTeamListTask; onCreate runs first, so it
        // does.
        initGetTeamListTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doGetTeamListTask();
    }

    private void initView() {
        teamList = new ArrayList<>();
        teamManageBottomLayout = (LinearLayout) findViewById(R.id.teamManageBottomLayout);
        teamManageList = (ListView) findViewById(R.id.teamManageList);
        teamManageTxt = (TextView) findViewById(R.id.teamManageTxt);
        teamManageBottomLayout.setOnClickListener(this);
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // Cancelling with the back key only closes the dialog; the empty listener leaves the
        // request pending.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载,请稍后...");
        pd.show();
    }

    private void initGetTeamListTask() {
        getTeamListTask = new GetTeamListTask(this);
        getTeamListTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                System.out.println("");
                pd.dismiss();
                TeamModel teamModel = GsonUtil.getObject(response, TeamModel.class);
                // A null model, null data and an empty array are all handled alike: the
                // placeholder is shown and the list hidden, and a later non-empty response
                // reverses both.
                if (teamModel == null || teamModel.getData() == null || teamModel.getData().size() == 0) {
                    teamManageTxt.setVisibility(View.VISIBLE);
                    teamManageList.setVisibility(View.GONE);
                    return;
                }
                teamList = teamModel.getData();
                teamManageList.setVisibility(View.VISIBLE);
                teamManageTxt.setVisibility(View.GONE);
                // A new adapter is built for each response instead of notifying the old one.
                teamAdapter = new TeamManageAdapter(TeamManageActivity.this, teamList);
                teamManageList.setAdapter(teamAdapter);
            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog; the list and placeholder keep their previous
                // visibility.
                pd.dismiss();
                System.out.println("");
            }
        });
    }

    private void doGetTeamListTask() {
        Map<String, String> map = new HashMap<String, String>();
        // The request is keyed by the logged-in user's id, read from App at each call.
        map.put("userId", App.getLoginUserId());
        getTeamListTask.setUrl(ForFl.getPUTUrl(map,
                "http://app.server.example:8080/FreeApp/service/v1/organization/getTeamList"));
        initProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teamManageBottomLayout:
                // Opens the creation screen; returning from it runs onResume, which reloads the
                // list.
                Intent intent = new Intent(this, CreateTeamActivity.class);
                startActivity(intent);
                break;
        }
    }


}
