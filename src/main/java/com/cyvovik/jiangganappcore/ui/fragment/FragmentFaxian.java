package com.cyvovik.jiangganappcore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gc.materialdesign.views.LayoutRipple;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.chat.DemoHXSDKHelper;
import com.cyvovik.jiangganappcore.ui.activity.ActivityLogin;
import com.cyvovik.jiangganappcore.ui.activity.ActivityNearBy;
import com.cyvovik.jiangganappcore.ui.activity.ActivityTopic;
import com.cyvovik.jiangganappcore.ui.activity.MipcaActivityCapture;
import com.cyvovik.jiangganappcore.utils.T;

/**
 * 发现界面，主要位于话题和附近菜单
 */
public class FragmentFaxian extends Fragment implements View.OnClickListener{


    private LayoutRipple layout_topic,layout_nearBy,layout_saoyisao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_faxian, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        layout_topic=(LayoutRipple) view.findViewById(R.id.layout_topic);
        layout_nearBy=(LayoutRipple) view.findViewById(R.id.layout_nearBy);
        layout_saoyisao=(LayoutRipple) view.findViewById(R.id.layout_saoyisao);
        // All three entries share one click handler, which tells them apart by view id.
        layout_saoyisao.setOnClickListener(this);
        layout_topic.setOnClickListener(this);
        layout_nearBy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every entry requires a logged-in chat session. Otherwise a prompt is shown and the login
        // screen opens, whichever entry was tapped, and the chosen screen is not opened
        // afterwards.
        if(DemoHXSDKHelper.getInstance().isLogined()){
            Intent intent;
            switch (v.getId()){
            case R.id.layout_topic:
                intent=new Intent(getActivity(),ActivityTopic.class);
                startActivity(intent);
                break;
            case R.id.layout_nearBy:
                Intent intent_near=new Intent(getActivity(),ActivityNearBy.class);
                startActivity(intent_near);
                break;
            case R.id.layout_saoyisao:
                Intent intent_mip=new Intent(getActivity(),MipcaActivityCapture.class);
                startActivity(intent_mip);
                break;
            // Other ids are ignored, so a new clickable entry needs both a listener in initView
            // and its own case here.
            default:
                break;
            }
        }else {
            T.showS(getActivity(),"请先登录");
            startActivity(new Intent(getActivity(),ActivityLogin.class));
        }
    }
}
