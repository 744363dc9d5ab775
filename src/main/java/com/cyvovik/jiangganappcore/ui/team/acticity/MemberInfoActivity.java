/*
 * Shows one member's details and can delete that member. onCreate reads memberId, binds the views,
 * attaches listeners to the info and delete tasks, and hands the info task a view URL built from
 * memberId. A parsed info response fills name, phone, job and the hide icon. Tapping the delete
 * row posts a signed delete request and closes the screen when the reply message is "成功".
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.DeleteMemberTask;
import com.cyvovik.jiangganappcore.action.netImpl.team.MemberInfoTask;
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

public class MemberInfoActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    /**
     * Read from the "memberId" extra. It is used both to build the view URL and as the delete
     * parameter.
     */
    private String memberId;

    private ImageView memberInfoHide;
    private TextView menberInfoName;
    private TextView menberInfoTel;
    private TextView menberInfoJob;
    private TextView menberInfoDepart;
    private RelativeLayout memberInfoDelete;

    private MemberInfoTask memberInfoTask;

    private String name;
    private String phoneNum;
    private String job;
    private String depart;
    private String hide;

    private DeleteMemberTask deleteMemberTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_info_activity);
        initView();
        setActionBarTitle("员工详情");
        initMemberInfoTask();
        initDeleteMemberTask();
        // Both listeners are attached before the view URL is handed to the info task.
        doMemberInfoTask();
    }

    private void initView() {
        memberId = getIntent().getStringExtra("memberId");

        memberInfoHide = (ImageView) findViewById(R.id.memberInfoHide);
        menberInfoName = (TextView) findViewById(R.id.menberInfoName);
        menberInfoTel = (TextView) findViewById(R.id.menberInfoTel);
        menberInfoJob = (TextView) findViewById(R.id.menberInfoJob);
        menberInfoDepart = (TextView) findViewById(R.id.menberInfoDepart);
        memberInfoDelete = (RelativeLayout) findViewById(R.id.memberInfoDelete);

        memberInfoDelete.setOnClickListener(this);
    }

    private void initMemberInfoTask() {
        memberInfoTask = new MemberInfoTask(this);
        memberInfoTask.setListeners(new BaseSuccess(this) {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(String response) {
                System.out.println("");

                MemberInfo back = GsonUtil.getObject(response,
                        MemberInfo.class);

                // A reply that doesn't parse or has no data leaves every view as it is.
                if (back == null || back.getData() == null
                        || back.getData().size() == 0) {

                } else {
                    // Only the first data entry is used.
                    MemberInfo.MemberMore more = back.getData().get(0);

                    name = more.getName();
                    phoneNum = more.getPhoneNum();
                    job = more.getJob();
                    hide = more.getHiddenPhone();

                    menberInfoName.setText(name);
                    menberInfoTel.setText(phoneNum);
                    menberInfoJob.setText(job);

                    // "0" shows close_icon and "1" shows open_icon. Any other value leaves the
                    // background unchanged.
                    if (hide.equals("0")) {
                        memberInfoHide
                                .setBackground(getResources().getDrawable(
                                        R.drawable.close_icon));
                    } else if (hide.equals("1")) {
                        memberInfoHide.setBackground(getResources()
                                .getDrawable(R.drawable.open_icon));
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
     * Puts memberId into query form on the viewMember URL using ForFl.getPUTUrl, and stores the
     * result on the info task.
     */
    private void doMemberInfoTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", memberId);
        memberInfoTask.setUrl(ForFl.getPUTUrl(map,
                "http://app.server.example:8080/FreeApp/service/v1/organization/viewMember"));
    }

    private void initDeleteMemberTask() {
        deleteMemberTask = new DeleteMemberTask(this);
        deleteMemberTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {
                System.out.println("");
                TeamModel back = GsonUtil.getObject(response,
                        TeamModel.class);
                // Success requires the exact message "成功". Any other message is shown as a toast,
                // and a reply that doesn't parse shows nothing.
                if (back == null || !back.getMessage().equals("成功")) {
                    if (back != null) {
                        T.showS(MemberInfoActivity.this, back.getMessage());
                    }
                } else {
                    T.showS(MemberInfoActivity.this, "删除成功");
                    finish();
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

        // Takes the first ten digits of the millisecond clock as seconds, for example
        // 1234567890123 becomes "1234567890". The same string goes into both the sign map and the
        // request.
        String time = String.valueOf(System.currentTimeMillis()).substring(0,
                10);

        Map<String, String> map = new HashMap<String, String>();
        // Insertion order userId, timestamp, token is kept for SignUtils.getSign. The token is
        // used only for the signature and is never sent as a parameter.
        Map<String, String> signMap = new LinkedHashMap<String, String>();

        signMap.put("userId", App.getLoginUserId());
        signMap.put("timestamp", time);
        signMap.put("token", App.getToken());

        map.put("memberId", memberId);
        map.put("userId", App.getLoginUserId());
        map.put("timestamp", time);
        // The signature is computed over the sign map and the deleteMember URL, and is sent
        // alongside memberId, userId and timestamp.
        map.put("sign", SignUtils.getSign(signMap,
                "http://app.server.example:8080/FreeApp/service/v1/organization/deleteMember"));

        deleteMemberTask.setMap(map);
        deleteMemberTask.doTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memberInfoDelete:
                doDeleteMemberTask();
                break;

            default:
                break;
        }
    }

}
