/*
 * Loads the available team types once when the screen is created and shows them in a list, with a
 * progress dialog while the request is pending. initNet wires the success and error listeners,
 * gives the task its URL, and then creates the dialog that both listeners dismiss.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.team.TeamKindTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.team.adpter.TeamKindAdapter;
import com.cyvovik.jiangganappcore.ui.team.model.TeamKindModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.List;

public class TeamKindActivity extends BaseActionBarActivity {

    private ListView teamKindList;
    private TeamKindAdapter adapter;
    /**
     * Starts empty and is replaced by the parsed type list after a successful response.
     */
    private List<TeamKindModel.Kind> teamData;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_kind_activity);
        initView();
        initNet();
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // Cancelling with the back key only closes the dialog; the empty listener does nothing to
        // the request.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载,请稍后...");
        pd.show();
    }

    private void initView() {
        setActionBarTitle("选择团队类型");
        teamData = new ArrayList<>();
        teamKindList = (ListView) findViewById(R.id.teamKindList);
    }

    private void initNet() {
        TeamKindTask teamKindTask = new TeamKindTask(this);
        teamKindTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                TeamKindModel teamKind = GsonUtil.getObject(response, TeamKindModel.class);
                // The list is filled only when parsing succeeds and the response message equals
                // the expected literal; any other message leaves it empty with no notice.
                if (teamKind != null && teamKind.getMessage().equals("成功")) {
                    teamData = teamKind.getData();
                    // The activity is passed as two separate constructor arguments to the adapter.
                    adapter = new TeamKindAdapter(TeamKindActivity.this, teamData, TeamKindActivity.this);
                    teamKindList.setAdapter(adapter);
                }
                System.out.println("");
            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Errors dismiss the dialog and show a short toast.
                T.showS(TeamKindActivity.this, "服务器异常");
            }
        });
        teamKindTask.setUrl("http://app.server.example:8080/FreeApp/service/v1/organization/getTeamType");
        initProgressDialog();
    }


}
