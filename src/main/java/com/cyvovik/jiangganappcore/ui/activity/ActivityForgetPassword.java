/*
 * Runs a password reset inside one fragment container: the phone-entry fragment is added first,
 * and sendCode gives the shared GetPhoneCodeTask a URL built from the phone number. The task's
 * success listener stores the returned code in pho_code and swaps in the code-entry fragment.
 * checkCode compares the user's input with that stored code and, on a match, swaps in
 * FragmentForgetPassword. The static instance and the public fields let other classes reach this
 * state.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.flapi.GetPhoneCodeTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.Result;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentForgetPassword;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentInputCodePassword;
import com.cyvovik.jiangganappcore.ui.fragment.FragmentInputPhoPassword;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityForgetPassword extends BaseActionBarActivity {
    /**
     * Assigned in onCreate to the latest created activity; nothing in this class resets it.
     */
    public static ActivityForgetPassword instance;
    private GetPhoneCodeTask codeTask;
    public String phoneNum;//电话号码
    /**
     * Null until a successful code response arrives, and checkCode treats that case as a missing
     * code.
     */
    public String pho_code;//获取的验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_forget_password);
        initView(savedInstanceState);
        initSMS();
    }

    /**
     * 初始化短信发送
     */
    private void initSMS(){
        codeTask = new GetPhoneCodeTask(getApplicationContext());
        codeTask.setListeners(new BaseSuccess(getApplicationContext()){

            @Override
            public void onResponse(String s) {
                Result result = GsonUtil.getObject(s, Result.class);
                if (result != null ){
                    // A non-empty createdAt is the only success test. For example, a response with
                    // createdAt null shows the server's errorMsg and leaves pho_code unchanged.
                    if(result.createdAt != null && !result.createdAt.equals("") ){
                        pho_code = result.code;
                        FragmentInputCodePassword fip = new FragmentInputCodePassword();
                        Bundle bundle = new Bundle();
                        // The code goes to the code-entry fragment as its "code" argument, as well
                        // as being kept in pho_code.
                        bundle.putString("code",pho_code);
                        fip.setArguments(bundle);
                        // Replace, not add, so the phone-entry fragment leaves the container.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,fip).commit();
                    }else{
                        T.showS(context, result.errorMsg);
                    }
                }else{
                    T.showS(context, "数据解析失败!");
                }
            }
        },new BaseError(getApplicationContext()){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged: the user sees no message and pho_code is not
                // touched.
                volleyError.printStackTrace();
            }
        });
    }

    /**
     * 验证判断了验证码是否正确
     */
    public boolean checkCode(String code){
        // This tests the stored code, not the input, so before any code has arrived every call
        // shows the "cannot be empty" toast.
        if(!TextUtils.isEmpty(pho_code)){
            if(code.equals(pho_code)){
                changeFragment(new FragmentForgetPassword());
            }else{
                Toast.makeText(this,"验证码错误,请重试",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_LONG).show();
        }
        // Returns false on every path; the result shows only as a fragment change or a toast.
        return false;
    }

    /**
     * 验证码获取
     */
    public void sendCode(String phone){
        if(!TextUtils.isEmpty(phone)){
            // LinkedHashMap keeps phone ahead of type in iteration order when ForFl builds the
            // URL.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("phone", phone);
            map.put("type", "changePassword");
            // Only sets the URL on the task; the query is built by ForFl from the map and this
            // endpoint.
            codeTask.setUrl(ForFl.getPUTUrl(map,"https://app.example:8080/FreeApp/service/v1/user/code"));
        }else{
            Toast.makeText(this,"电话不能为空",Toast.LENGTH_LONG).show();
        }
    }

    private void initView(Bundle savedInstanceState) {

        // Fragments are placed only when the layout has the fragment_content container.
        if (findViewById(R.id.fragment_content) != null) {
            FragmentInputPhoPassword inputPhoneFragment = new FragmentInputPhoPassword();
            // The launch intent's extras become the phone fragment's arguments.
            inputPhoneFragment.setArguments(getIntent().getExtras());
            setFragment(inputPhoneFragment);
        }
    }

    /**
     * Add is used for the first fragment; later steps go through changeFragment's replace.
     */
    public void setFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id. fragment_content, fragment).commit();
    }

    public void changeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id. fragment_content, fragment).commit();
    }

    public void setTitleText(String text) {
        // Null or empty text is ignored, so the current title stays.
        if (text != null && !text.equals("")) {
            getSupportActionBar().setTitle(text);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
