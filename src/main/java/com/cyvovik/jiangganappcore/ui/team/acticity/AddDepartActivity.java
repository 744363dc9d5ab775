/*
 * Screen that creates a department under a parent department passed in the intent extra
 * "parentDepart". onCreate builds the views and wires the task's listeners once. Each tap on the
 * confirm button reads the trimmed name, sends name, parentId and the logged-in user id, and then
 * shows a progress dialog. On success the listener closes the dialog and either finishes the
 * screen or shows the server's message. A network error closes the dialog and shows a generic
 * error text.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.team.AddDepartTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.team.model.DepartData;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建科室
 * 
 */
public class AddDepartActivity extends Activity implements View.OnClickListener{

    private EditText addDepartName;
    private TextView addDepartOk;
    private TextView addDepartUpName;
    private String parentDepartName; // 上级科室名字
    private DepartData parentDepart;
    private String parentDepartId; // 上级科室Id
    private AddDepartTask addDepartTask;
    private ProgressDialog pd;
    private String departName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_depart_activity);
        initView();
        initAddDepartTask();
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        // Outside touches can't dismiss the dialog, but the back key still can. The empty cancel
        // listener leaves the request running, so its reply is still handled later.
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
        // Without this extra, parentDepartId stays null, the label keeps its layout text, and the
        // request sends a null parentId.
        parentDepart = (DepartData) getIntent().getSerializableExtra("parentDepart");
        addDepartUpName = (TextView) findViewById(R.id.addDepartUpName);
        addDepartName = (EditText) findViewById(R.id.addDepartName);
        addDepartOk = (TextView) findViewById(R.id.addDepartOk);
        addDepartOk.setOnClickListener(this);
        if (parentDepart != null) {
            parentDepartId = parentDepart.getId();
            parentDepartName = parentDepart.getName();
            addDepartUpName.setText(parentDepartName);
        }
    }

    private void initAddDepartTask() {
        addDepartTask = new AddDepartTask(this);
        addDepartTask.setListeners(new BaseSuccess(this) {

            @Override
            public void onResponse(String response) {
                pd.dismiss();
                TeamModel back = GsonUtil.getObject(response, TeamModel.class);
                // Only an exact "成功" message counts as success and closes the screen. Any other
                // message is shown to the user and the form stays open for another try.
                if (back.getMessage().equals("成功")) {
                    T.showS(AddDepartActivity.this, "添加成功");
                    AddDepartActivity.this.finish();
                } else {
                    T.showS(AddDepartActivity.this, back.getMessage());
                }
            }
        }, new BaseError(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                T.showS(AddDepartActivity.this, "服务器异常");
            }
        });
    }

    private void doAddDepartTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", departName);
        map.put("parentId", parentDepartId);
        map.put("userId", App.getLoginUserId());
        addDepartTask.setMap(map);
        addDepartTask.doTask();
        // The listeners call pd.dismiss(), so pd has to be created in the same step that sends the
        // request, before any reply is handled.
        initProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addDepartOk:
                // The name is trimmed but not checked, so an empty name is still sent.
                departName = addDepartName.getText().toString().trim();
                doAddDepartTask();
                break;

            default:
                break;
        }
    }

    public void goBack() {
        finish();
    }
}
