/*
 * Lets the user view, edit and delete one department. onCreate binds the views, attaches listeners
 * to the info, update and delete tasks, and then hands the info task a view URL built from deptId.
 * A parsed info response fills the shared fields departName, leader, hiddenPhone and ishidden,
 * sets the name, leader and icon views, and keeps the whole response in back for the leader
 * picker. The confirm button copies the edited name and leader text into those fields and posts
 * them with the loaded flags. The bottom layout posts a signed delete and shows a progress dialog.
 * Either request finishes the screen when the reply message is "成功".
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.DeleteTeamTask;
import com.cyvovik.jiangganappcore.action.netImpl.team.DepartInfoTask;
import com.cyvovik.jiangganappcore.action.netImpl.team.UpdateDepartTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.team.model.DepartInfo;
import com.cyvovik.jiangganappcore.ui.team.model.MemberData;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.SignUtils;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DepartSettingActivity extends Activity implements
        View.OnClickListener {

    private EditText departSettingName;
    private TextView departSettingLeaderName;
    private RelativeLayout departSettingDirectorLayout;
    private RelativeLayout departSettingHindDepartLayout;
    private RelativeLayout departSettingHindMemberLayout;

    private ImageView departSettingHindMember;
    private ImageView departSettingHindDepart;

    private LinearLayout departSettingBottomLayout;

    private DepartInfoTask departInfoTask;

    /**
     * Last parsed view-department response. It is passed whole to LeaderChooseActivity as the
     * "member" extra and stays null until a response arrives.
     */
    private DepartInfo back;

    /**
     * Read from the "parentDepartId" extra. It is sent as deptId for view and update, and as
     * teamId for delete.
     */
    private String deptId;

    private UpdateDepartTask updateDepartTask;

    private TextView departSettingSure;

    /**
     * These four are first set from the info response. getEditStr then overwrites departName and
     * leader, while hiddenPhone and ishidden go back to the server exactly as loaded.
     */
    private String departName;
    private String leader;
    private String hiddenPhone;
    private String ishidden;

    private DeleteTeamTask deleteTeamTask;

    private ProgressDialog pd;

    private List<MemberData> memberDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.depart_setting_activity);
        initView();
        initUpdateDepart();
        initDepartInfoTask();
        initDeleteTeamTask();
        // initView runs first because it reads deptId, which doDepartInfoTask needs to build the
        // view URL. The three init calls attach their listeners before that URL is handed to the
        // task.
        doDepartInfoTask();
    }

    private void initView() {

        memberDataList = new ArrayList<MemberData>();

        deptId = getIntent().getStringExtra("parentDepartId");

        departSettingSure = (TextView) findViewById(R.id.departSettingSure);

        departSettingLeaderName = (TextView) findViewById(R.id.departSettingLeaderName);

        departSettingName = (EditText) findViewById(R.id.departSettingName);

        departSettingDirectorLayout = (RelativeLayout) findViewById(R.id.departSettingDirectorLayout);
        departSettingHindDepartLayout = (RelativeLayout) findViewById(R.id.departSettingHindDepartLayout);
        departSettingHindMemberLayout = (RelativeLayout) findViewById(R.id.departSettingHindMemberLayout);

        departSettingBottomLayout = (LinearLayout) findViewById(R.id.departSettingBottomLayout);

        departSettingHindMember = (ImageView) findViewById(R.id.departSettingHindMember);
        departSettingHindDepart = (ImageView) findViewById(R.id.departSettingHindDepart);

        departSettingDirectorLayout.setOnClickListener(this);
        departSettingHindDepartLayout.setOnClickListener(this);
        departSettingBottomLayout.setOnClickListener(this);
        departSettingSure.setOnClickListener(this);
        departSettingHindMemberLayout.setOnClickListener(this);
    }

    /**
     * Builds and shows a new dialog on every call, which touches outside the dialog can't close.
     * Its cancel listener does nothing, so a cancel only hides the dialog and leaves the delete
     * request running.
     */
    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在请求,请稍后...");
        pd.show();
    }

    private void initUpdateDepart() {
        updateDepartTask = new UpdateDepartTask(this);
        updateDepartTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                // Only a parsed reply whose message is exactly "成功" counts as success. Any other
                // message is shown as a toast, and a reply that doesn't parse shows nothing.
                TeamModel back = GsonUtil.getObject(response, TeamModel.class);
                if (back == null || !back.getMessage().equals("成功")) {
                    if (back != null) {
                        T.showS(DepartSettingActivity.this, back.getMessage());
                    }
                } else {
                    T.showS(DepartSettingActivity.this, "修改成功");
                    finish();
                }
            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                T.showS(DepartSettingActivity.this, "服务器异常");
            }
        });

    }

    /**
     * Sends whatever the fields hold at this moment, so getEditStr must run first. If no info
     * response ever arrived, ishidden and hiddenPhone are still null.
     */
    private void doUpdateDepart() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deptId", deptId);
        map.put("name", departName);
        map.put("leader", leader);
        map.put("ishidden", ishidden);
        map.put("hiddenPhone", hiddenPhone);
        map.put("userId", App.getLoginUserId());
        updateDepartTask.setMap(map);
        updateDepartTask.doTask();
    }

    /**
     * The leader comes from the label's text, which holds either the loaded leader or the name
     * returned by LeaderChooseActivity. Both values are trimmed.
     */
    private void getEditStr() {
        departName = departSettingName.getText().toString().trim();
        leader = departSettingLeaderName.getText().toString().trim();

    }

    private void initDeleteTeamTask() {
        deleteTeamTask = new DeleteTeamTask(this);
        deleteTeamTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                // Dismisses the dialog opened in doDeleteTeamTask. Both this listener and the
                // error listener do so first, so the dialog never stays up after a reply.
                pd.dismiss();
                TeamModel back = GsonUtil.getObject(response, TeamModel.class);
                if (back != null && "成功".equals(back.getMessage())) {
                    T.showS(DepartSettingActivity.this, "部门已删除");
                    finish();
                } else if (back != null) {
                    T.showS(DepartSettingActivity.this, back.getMessage());
                }
            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                T.showS(DepartSettingActivity.this, "服务器异常");
            }
        });
    }

    private void doDeleteTeamTask() {

        // Keeps the first ten digits of the millisecond clock, which gives seconds while that
        // value has thirteen digits. For example, 1234567890123 becomes "1234567890".
        String time = String.valueOf(System.currentTimeMillis()).substring(0,
                10);

        Map<String, String> map = new HashMap<String, String>();
        // A LinkedHashMap keeps the insertion order userId, timestamp, token for
        // SignUtils.getSign. The token goes only into this map, never into the request parameters.
        Map<String, String> signMap = new LinkedHashMap<String, String>();

        map.put("teamId", deptId);
        map.put("userId", App.getLoginUserId());
        map.put("timestamp", time);

        signMap.put("userId", App.getLoginUserId());
        signMap.put("timestamp", time);
        signMap.put("token", App.getToken());

        map.put("sign", SignUtils.getSign(signMap,
                "http://app.server.example:8080/FreeApp/service/v1/organization/deleteTeam"));

        deleteTeamTask.setMap(map);
        deleteTeamTask.doTask();

        // Both delete listeners dismiss pd, so it has to be shown here before any reply can be
        // handled.
        initProgressDialog();

    }

    private void initDepartInfoTask() {
        departInfoTask = new DepartInfoTask(this);
        departInfoTask.setListeners(new BaseSuccess(this) {

            @SuppressLint("NewApi")
            @Override
            public void onResponse(String response) {
                // back is assigned even when the reply has no data, and the leader picker receives
                // this same object.
                back = GsonUtil.getObject(response, DepartInfo.class);
                // With no parsed data, the fields and views keep their current contents.
                if (back == null || back.getData() == null
                        || back.getData().size() == 0) {

                } else {

                    // Only the first data entry is read.
                    leader = back.getData().get(0).getLeader();
                    hiddenPhone = back.getData().get(0).getHiddenPhone();
                    ishidden = back.getData().get(0).getIshidden();
                    departName = back.getData().get(0).getName();
                    memberDataList = back.getData().get(0).getMembers();

                    departSettingName.setText(departName);
                    departSettingLeaderName.setText(leader);

                    // "0" maps to close_icon and "1" to open_icon. Any other value leaves the
                    // current background in place, and the member flag below follows the same
                    // rule.
                    if (ishidden.equals("0")) {
                        departSettingHindDepart
                                .setBackground(getResources().getDrawable(
                                        R.drawable.close_icon));
                    } else if (ishidden.equals("1")) {
                        departSettingHindDepart
                                .setBackground(getResources().getDrawable(
                                        R.drawable.open_icon));
                    }

                    if (hiddenPhone.equals("0")) {
                        departSettingHindMember
                                .setBackground(getResources().getDrawable(
                                        R.drawable.close_icon));
                    } else if (hiddenPhone.equals("1")) {
                        departSettingHindMember
                                .setBackground(getResources().getDrawable(
                                        R.drawable.open_icon));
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

    /**
     * Turns deptId into query form on the viewDept URL using ForFl.getPUTUrl, and stores the
     * result on the info task.
     */
    private void doDepartInfoTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deptId", deptId);
        departInfoTask.setUrl(ForFl.getPUTUrl(map,
                "http://app.server.example:8080/FreeApp/service/v1/organization/viewDept"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The leader picker returns its choice with result code 0, so only the intent tells a pick from a back press
        if (requestCode == 0 && data != null) {
            String name = data.getStringExtra("name");
            departSettingLeaderName.setText(name);
        }
    }

    public void goBack(View v) {
        finish();
    }

    /**
     * Request code 0 for the leader picker matches the check in onActivityResult. The two hide
     * layouts are registered as click targets but fall through to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.departSettingBottomLayout:

                doDeleteTeamTask();

                break;
            case R.id.departSettingSure:

                getEditStr();

                doUpdateDepart();

                break;
            case R.id.departSettingDirectorLayout:

                Intent intent = new Intent(this, LeaderChooseActivity.class);
                intent.putExtra("member", back);

                startActivityForResult(intent, 0);

                break;

            default:
                break;
        }
    }

}
