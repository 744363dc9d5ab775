/*
 * Fragment on the registration flow that collects a phone number and asks a server whether it is
 * free before the host activity sends a code. onCreate takes the host from a static instance, and
 * onCreateView inflates the layout, wires the button and builds the availability task with its
 * listeners. A tap first checks connectivity and non-empty input, then stores the number in phone
 * and passes it to the task; the success listener later reads that same field.
 */
package com.cyvovik.jiangganappcore.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.userapi.AvailablePhoneNumTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.flbean.AvaliableModel;
import com.cyvovik.jiangganappcore.ui.activity.ActivityRegistUser;
import com.cyvovik.jiangganappcore.utils.CommonUtils;
import com.cyvovik.jiangganappcore.utils.ForFl;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

public class FragmentInputPhone extends Fragment{
	
	
	/**
	 * Host taken from ActivityRegistUser.instance rather than getActivity(); initView and the
	 * success listener both depend on it being set in onCreate.
	 */
	ActivityRegistUser activity;
	private AvailablePhoneNumTask availablePhoneNumTask;
	private String phone;
	private TextView et_pho;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = ActivityRegistUser.instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_input_pho,container,false);
		initView(view);
		initAvaliblePhoneNum();
		return view;
	}
	private void initView(View view) {
		et_pho = (TextView) view.findViewById(R.id.et_pho);
		activity.setTitleText("输入手机号");
		
		view.findViewById(R.id.btn_input_phone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// network type 0 means no connection
				if(CommonUtils.getNetworkType(getActivity())==0){
					T.showS(getActivity(), "您的网络还没有链接上");
				}else{
					// Trimming makes whitespace-only input count as empty.
					phone = et_pho.getText().toString().trim();
					if(!TextUtils.isEmpty(phone)){
						checkPhoneAvailable();
					}else{
						Toast.makeText(getActivity(), "电话不能为空",Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	private void initAvaliblePhoneNum() {
		availablePhoneNumTask = new AvailablePhoneNumTask(getActivity());
		availablePhoneNumTask.setListeners(new BaseSuccess(getActivity()) {

			@Override
			public void onResponse(String response) {
				// A null parse result is ignored silently, with no message to the user.
				AvaliableModel model = GsonUtil.getObject(response,AvaliableModel.class);
				if(model!=null){
					String userType = model.getUserType();
					String username = model.getUsername();
					// Only the string true, in any case, counts as available; the number is stored
					// on the activity before sendCode runs.
					if(model.getIsAvailable().equalsIgnoreCase("true")){
						activity.phoneNum = phone;
						activity.sendCode(phone);
					}else{
						// A number bound to an existing user shows that username; any other taken
						// number gets a generic message.
						if(userType.equals("within")){
							T.showS(getActivity(), "该手机号码已经与 "+username+" 绑定");
						}else{
							T.showS(getActivity(), "该手机号码已经被注册");
						}
					}
				}
			}
		}, new BaseError(getActivity()) {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors only go to standard output.
				System.out.println(error);
			}
		});
	}
	
	private void checkPhoneAvailable() {
		// The phone goes under the key phoneNum; the same map is set on the task and used by
		// ForFl.getPUTUrl to build the URL.
		Map<String,String> map = new HashMap<String, String>();
		map.put("phoneNum",phone);
		availablePhoneNumTask.setMap(map);
		availablePhoneNumTask.setUrl(ForFl.getPUTUrl(map, "http://app.service.example:8080/FreeApp/service/v1/user/availablePhoneNum"));
		
	}
}
