/*
 * Lets the user write a reply to an assignment, optionally ticking a checkbox, and posts it
 * through AssignmentReplyTask. Extras read in onCreate supply the assignment id, the list position
 * and an assignmentType string that is reused as the broadcast action. On a parsed response the
 * activity broadcasts the new reply, the executor data and the original position so the list that
 * opened it can update that row, then closes. Network errors are only printed and leave the screen
 * open.
 */
package com.cyvovik.jiangganappcore.ui.activity.assignment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentList;
import com.cyvovik.jiangganappcore.ui.activity.assignment.model.AssignmentReplyResult;
import com.cyvovik.jiangganappcore.ui.activity.assignment.task.AssignmentReplyTask;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回复Activity
 */
public class AssignmentReplyActivity extends Activity implements View.OnClickListener {

    private TextView replyCansel;
    private TextView replyOk;
    private EditText replyContent;
    private CheckBox replyCheck;
    private String content;
    /**
     * Sent as the actionState parameter: "1" while the checkbox is ticked and an empty string
     * otherwise.
     */
    private String actionState = "";
    private String assignId;
    private String userid;
    /**
     * Passed through unchanged into the result broadcast so the receiving list knows which row the
     * reply belongs to.
     */
    private String position;
    /**
     * Holds a broadcast action name; doReplyTask compares it against three known actions to pick
     * the Intent it sends.
     */
    private String assignmentType;
    private List<AssignmentList.Assignment> assignList = new ArrayList<AssignmentList.Assignment>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, since window features cannot be changed after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_assignment_reply);

        // Extras are read before the views are set up; neither step depends on the other's output.
        getIntentData();
        initView();
    }

    private void initView() {
        replyCansel = (TextView) findViewById(R.id.replyCansel);
        replyOk = (TextView) findViewById(R.id.replyOk);
        replyContent = (EditText) findViewById(R.id.replyContent);
        replyCheck = (CheckBox) findViewById(R.id.replyCheck);
        replyCansel.setOnClickListener(this);
        replyOk.setOnClickListener(this);

        // The listener keeps actionState in step with the checkbox, so the value sent is whatever
        // the box shows when OK is pressed.
        replyCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    actionState = "1";
                } else {
                    actionState = "";
                }
            }
        });

    }

    private void getIntentData() {
        if (getIntent() != null) {
            Bundle budle = getIntent().getExtras();
            assignId = budle.getString("assignId");
            userid = budle.getString("userid");
            position = budle.getString("position");
            assignmentType = budle.getString("assignmentType");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replyCansel:
                finish();
                break;
            case R.id.replyOk:
                // Trimmed before the check, so a reply made only of spaces counts as empty and is
                // rejected in doReplyTask.
                content = replyContent.getText().toString().trim();
                doReplyTask(content);
                break;
        }
    }

    private void doReplyTask(String content) {
        if ("".equals(content)) {
            T.showS(this, "请输入回复内容");
        } else {

            AssignmentReplyTask reply = new AssignmentReplyTask(this);
            reply.setListeners(new BaseSuccess(this) {
                @Override
                public void onResponse(String response) {

                    // A response that GsonUtil cannot turn into AssignmentReplyResult gives null
                    // here and takes the failure toast branch.
                    AssignmentReplyResult replyResult = GsonUtil.getObjectNormal(response, AssignmentReplyResult.class);
                    Intent replyIntent = null;
                    //根据不同action发出不同广播
                    if ("receiver.assignment.execute.reply".equals(assignmentType)) {
                        replyIntent = new Intent("receiver.assignment.execute.reply");
                    } else if ("receiver.assignment.finished.reply".equals(assignmentType)) {
                        replyIntent = new Intent("receiver.assignment.finished.reply");
                    } else if ("receiver.assignment.canceled.reply".equals(assignmentType)) {
                        replyIntent = new Intent("receiver.assignment.canceled.reply");
                    }

                    if (replyResult != null) {
                        Bundle bundle = new Bundle();
                        // Only the first element of the returned data list is sent, as the new
                        // reply record.
                        bundle.putSerializable("replyInfo", replyResult.getData().get(0));
                        bundle.putSerializable("executor", replyResult.getExecutorUserData());
                        bundle.putString("position", position);
                        replyIntent.putExtras(bundle);
                        sendBroadcast(replyIntent);
                    } else {
                        T.showS(getApplicationContext(), "回复失败");
                    }

                    // Runs after both the success and the failure branch, so any parsed response
                    // closes the screen.
                    finish();
                }
            }, new BaseError(this) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The error path only logs and does not call finish, so the user can press OK
                    // again.
                    System.out.println(volleyError + "No");
                }
            });

            Map<String, String> map = new HashMap<String, String>();

            map.put("assignId", assignId);
            // The acting user comes from App.getLoginUserId(), not from the userid extra.
            map.put("actionUserId", App.getLoginUserId());
            map.put("actionMessage", content);
            map.put("actionState", actionState);
            // Always sent as an empty string from this screen.
            map.put("coverExecuteUserId", "");
            reply.setMap(map);
            // The request is started only after the listeners and parameter map are set, so the
            // response callbacks are in place first.
            reply.doTask();
        }
    }

}
