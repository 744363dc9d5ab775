/*
 * Screen that adds a member to a team department, with the team id and parent department taken
 * from intent extras. Two controls send the same request. The confirm button finishes the screen
 * after success, while the bottom layout clears the three inputs so another member can be entered;
 * the isClean flag, set just before sending, chooses between them. A toggle image flips
 * hiddenPhone between "0" and "1", and that value goes with every request. The success listener
 * closes the dialog and treats the add as done only when the message is "成功" and the data is
 * non-empty; otherwise nothing is shown.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.AddMemberTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.team.model.DepartData;
import com.cyvovik.jiangganappcore.ui.team.model.TeamMemberModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加成员
 * 
 */
public class AddNewMemberActivity extends Activity implements View.OnClickListener{

    private TextView addMemberTvDepart;
    private DepartData parentDepart;
    private String parentDepartName; // 上级科室名字
    private String parentDepartId; // 上级科室Id
    private EditText addMemberName;
    private EditText addMemberNum;
    private EditText addMemberJob;
    private TextView addMemberOk;
    private ImageView addMemberHide;
    private LinearLayout AddMerberBottomLayout;
    private String hiddenPhone = "0"; // 0表示开，1表示关; 默认为开
    private String name;
    private String telNum;
    private String job;
    private AddMemberTask addMemberTask;
    private ProgressDialog pd;
    private String teamId;
    /**
     * Set by onClick before each send and read in the success listener: true clears the inputs and
     * stays on the screen, false finishes it. Because this is one field, if there is a second tap
     * before the first reply arrives, the last tap decides the outcome for both replies.
     */
    private boolean isClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_member_activity);
        initView();
        initAddMemberTask();
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在添加,请稍后...");
        pd.show();
    }

    private void initView() {
        parentDepart = (DepartData) getIntent().getSerializableExtra("parentDepart");
        teamId = getIntent().getStringExtra("teamId");
        addMemberName = (EditText) findViewById(R.id.addMemberName);
        addMemberNum = (EditText) findViewById(R.id.addMemberNum);
        addMemberJob = (EditText) findViewById(R.id.addMemberJob);
        addMemberTvDepart = (TextView) findViewById(R.id.addMemberTvDepart);
        addMemberOk = (TextView) findViewById(R.id.addMemberOk);
        addMemberHide = (ImageView) findViewById(R.id.addMemberHide);
        AddMerberBottomLayout = (LinearLayout) findViewById(R.id.AddMerberBottomLayout);
        addMemberOk.setOnClickListener(this);
        addMemberHide.setOnClickListener(this);
        AddMerberBottomLayout.setOnClickListener(this);
        if (parentDepart != null) {
            parentDepartId = parentDepart.getId();
            parentDepartName = parentDepart.getName();
            addMemberTvDepart.setText(parentDepartName);
        }
    }

    /**
     * Copies the three trimmed inputs into fields. It must run before doAddMemberTask, which sends
     * these fields and not the views. Empty inputs are still sent as empty strings.
     */
    private void getEditStr() {
        name = addMemberName.getText().toString().trim();
        telNum = addMemberNum.getText().toString().trim();
        job = addMemberJob.getText().toString().trim();
    }

    private void initAddMemberTask() {
        addMemberTask = new AddMemberTask(this);
        addMemberTask.setListeners(new BaseSuccess(this) {

            @Override
            public void onResponse(String response) {
                pd.dismiss();
                TeamMemberModel back = GsonUtil.getObject(response, TeamMemberModel.class);
                // Success needs the exact message and a non-empty data list. Any other reply only
                // closes the dialog and keeps the inputs as typed, with no message to the user.
                if (back.getMessage().equals("成功") && back.getData() != null && back.getData().size() != 0) {
                    T.showS(AddNewMemberActivity.this, "添加成功");
                    if (isClean) {
                        clearStr();
                    } else {
                        AddNewMemberActivity.this.finish();
                    }
                }
            }
        }, new BaseError(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also just close the dialog, with no message shown.
                pd.dismiss();
            }
        });
    }

    /**
     * All fields go in one map. hiddenPhone is only ever "0" or "1".
     */
    private void doAddMemberTask() {
        Map<String, String> map = new HashMap<String, String>();
        // teamId and deptId come from intent extras and are null when those extras were absent.
        map.put("teamId", teamId);
        map.put("deptId", parentDepartId);
        map.put("name", name);
        map.put("phoneNum", telNum);
        map.put("job", job);
        map.put("hiddenPhone", hiddenPhone);
        map.put("userId", App.getLoginUserId());
        addMemberTask.setMap(map);
        addMemberTask.doTask();
        // The dialog is created alongside sending, because both listeners dismiss pd when the
        // reply is handled.
        initProgressDialog();
    }
    
    private void clearStr() {
        addMemberName.setText("");
        addMemberNum.setText("");
        addMemberJob.setText("");
    }

    /**
     * NewApi is suppressed because View.setBackground needs API level 16.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addMemberOk:
                // isClean must be set before sending, because the success listener reads it only
                // when the reply arrives.
                isClean = false;
                getEditStr();
                doAddMemberTask();
                break;
            case R.id.addMemberHide:// 开启关闭
                // hiddenPhone starts at "0" and only these two branches change it, so taps
                // alternate "0"→"1"→"0", and each tap also swaps the image background.
                if (hiddenPhone.equals("0")) {
                    // 如果是开，转为关
                    addMemberHide.setBackground(getResources().getDrawable(R.drawable.open_icon));
                    hiddenPhone = "1";
                } else if (hiddenPhone.equals("1")) {
                    addMemberHide.setBackground(getResources().getDrawable(R.drawable.close_icon));
                    hiddenPhone = "0";
                }
                break;
            case R.id.AddMerberBottomLayout:
                // Same request as the confirm button; only the flag differs, so after success the
                // inputs are cleared instead of closing the screen.
                isClean = true;
                getEditStr();
                doAddMemberTask();
                break;
            default:
                break;
        }
    }

    public void goBack(View view) {
        finish();
    }
}
