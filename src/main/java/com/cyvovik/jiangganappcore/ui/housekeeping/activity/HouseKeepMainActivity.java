/*
 * Hosts a four-tab housekeeping screen whose tab buttons switch between index, order, coupon and
 * mine fragments inside one container. onCreate starts a background service, builds the tab bar
 * with the index fragment showing, and prepares a service-category request. Each tab click opens
 * one fragment transaction, hides every fragment created so far, then shows or lazily adds the
 * chosen one and commits. Activity results and the back key are passed to the index fragment, so
 * that fragment must exist from onCreate onward. A static field exposes the latest created
 * instance.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.houseKeep.ServiceKindTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.BaseKeepFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepCouponFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepIndexFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepMineFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepOrderFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.web.JgzhzlService;
import com.cyvovik.jiangganappcore.utils.ForFl;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick serves all four tab buttons and
 * dispatches on view id.
 */
public class HouseKeepMainActivity extends FragmentActivity implements View.OnClickListener {
    private Button house_btn_index, house_btn_order, house_btn_coupon, house_btn_mine;
    /**
     * Shared by onClick and clearFragment: onClick stores a fresh transaction here before
     * clearFragment queues hides on it, so clearFragment must run after that assignment and before
     * the commit.
     */
    private FragmentTransaction fragmentTransaction;
    private HouseKeepIndexFragment houseKeepIndexFragment;
    private HouseKeepOrderFragment houseKeepOrderFragment;
    private HouseKeepCouponFragment houseKeepCouponFragment;
    private HouseKeepMineFragment houseKeepMineFragment;
    private BaseKeepFragment currentFragment;
    private RelativeLayout house_fragment_container;
    /**
     * Set to this instance in onCreate and returned by getInstance; it is null until the first
     * onCreate has run.
     */
    public static Activity activity;// 全局变量

    public static Activity getInstance() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复上次的fragment：每次都从首页开始，与initView新建的首页一致
        super.onCreate(null);
        // Window features must be requested before setContentView, or Android throws, so this line
        // has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
        setContentView(R.layout.house_keep_main_activity);
        activity = this;
        // Runs on every onCreate; a repeated startService call reaches the already running service
        // instead of creating a second one.
        startService(new Intent(this, JgzhzlService.class));
        // initView creates houseKeepIndexFragment, which onResume, onActivityResult and onKeyDown
        // call without null checks.
        initView();
        initServiceKindTask();
        // Uses the serviceKindTask built on the line above, so these two calls cannot swap.
        doServiceKindTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The index fragment is refreshed on every resume, whichever tab is currently visible.
        houseKeepIndexFragment.onTabChange();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        house_btn_index = (Button) findViewById(R.id.house_btn_index);
        house_btn_order = (Button) findViewById(R.id.house_btn_order);
        house_btn_coupon = (Button) findViewById(R.id.house_btn_coupon);
        house_btn_mine = (Button) findViewById(R.id.house_btn_mine);
        house_fragment_container = (RelativeLayout) findViewById(R.id.about_version_code);
        house_btn_index.setOnClickListener(this);
        house_btn_order.setOnClickListener(this);
        house_btn_coupon.setOnClickListener(this);
        house_btn_mine.setOnClickListener(this);


        // 第一次进来时，默认显示首页
        if (houseKeepIndexFragment == null) {
            houseKeepIndexFragment = new HouseKeepIndexFragment();
            fragmentTransaction.add(R.id.house_fragment_container, houseKeepIndexFragment);
        } else {
            fragmentTransaction.show(houseKeepIndexFragment);
        }

        fragmentTransaction.commit();
        currentFragment = houseKeepIndexFragment;
        house_btn_index.setSelected(true);//设置按钮为按下状态
    }

    /**
     * 清除颜色
     */
    private void cleanColor() {
        // Resets all four labels to black; onClick then recolours only the tapped button with
        // indexBottomTxt.
        house_btn_index.setTextColor(getResources().getColor(R.color.black));
        house_btn_order.setTextColor(getResources().getColor(R.color.black));
        house_btn_coupon.setTextColor(getResources().getColor(R.color.black));
        house_btn_mine.setTextColor(getResources().getColor(R.color.black));
    }

    // 结果转交给首页处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 0 and 1 reach the index fragment, and both are forwarded the same way;
        // the 0 branch also prints and logs text first, and other codes are dropped.
        if (resultCode == 0) {
            System.out.println("迪奥和分散");
            Log.e("sdufuishfoiuhioh", "dsiheoh欧诺5回复的赛地方foisdhk");
            houseKeepIndexFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 1) {
            houseKeepIndexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click needs a new transaction because the previous one was already committed; hides
        // and the add or show below are applied together.
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Trace: the first tap on Order hides the index fragment, the only non-null one, then adds
        // a new order fragment. A later tap on Index hides both, then shows index. A hide and then
        // a show of the same fragment run in order, so show wins. An unmatched id commits an empty
        // transaction.
        switch (v.getId()) {
            case R.id.house_btn_index: // 首页
                clearBtn();
                cleanColor();
                clearFragment();
                house_btn_index.setTextColor(getResources().getColor(R.color.indexBottomTxt));
                house_btn_index.setSelected(true);
                if (houseKeepIndexFragment == null) {
                    houseKeepIndexFragment = new HouseKeepIndexFragment();
                    fragmentTransaction.add(R.id.house_fragment_container, houseKeepIndexFragment);
                } else {
                    fragmentTransaction.show(houseKeepIndexFragment);
                }
                currentFragment = houseKeepIndexFragment;
                // onTabChange runs before commit, so a fragment created in this call is not yet
                // attached when notified.
                houseKeepIndexFragment.onTabChange();
                break;
            case R.id.house_btn_order: // 订单
                clearBtn();
                clearFragment();
                cleanColor();
                house_btn_order.setTextColor(getResources().getColor(R.color.indexBottomTxt));
                house_btn_order.setSelected(true);
                if (houseKeepOrderFragment == null) {
                    houseKeepOrderFragment = new HouseKeepOrderFragment();
                    fragmentTransaction.add(R.id.house_fragment_container, houseKeepOrderFragment);
                } else {
                    fragmentTransaction.show(houseKeepOrderFragment);
                }
                currentFragment = houseKeepOrderFragment;
                houseKeepOrderFragment.onTabChange();
                break;
            case R.id.house_btn_coupon: // 优惠券
                clearBtn();
                clearFragment();
                cleanColor();
                house_btn_coupon.setTextColor(getResources().getColor(R.color.indexBottomTxt));
                house_btn_coupon.setSelected(true);
                if (houseKeepCouponFragment == null) {
                    houseKeepCouponFragment = new HouseKeepCouponFragment();
                    fragmentTransaction.add(R.id.house_fragment_container, houseKeepCouponFragment);
                } else {
                    fragmentTransaction.show(houseKeepCouponFragment);
                }
                currentFragment = houseKeepCouponFragment;
                houseKeepCouponFragment.onTabChange();
                break;
            case R.id.house_btn_mine: // 我的
                clearBtn();
                clearFragment();
                cleanColor();
                house_btn_mine.setTextColor(getResources().getColor(R.color.indexBottomTxt));
                house_btn_mine.setSelected(true);
                if (houseKeepMineFragment == null) {
                    houseKeepMineFragment = new HouseKeepMineFragment();
                    fragmentTransaction.add(R.id.house_fragment_container, houseKeepMineFragment);
                } else {
                    fragmentTransaction.show(houseKeepMineFragment);
                }
                currentFragment = houseKeepMineFragment;
                houseKeepMineFragment.onTabChange();
                break;
        }

        // Commit is asynchronous; the hide, show and add take effect later on the main thread.
        fragmentTransaction.commit();
    }

    /**
     * 非选中状态
     */
    private void clearBtn() { //全部初始化为非按下状态
        // Clears selection on all four buttons, so only the button set afterwards looks pressed.
        house_btn_index.setSelected(false);
        house_btn_mine.setSelected(false);
        house_btn_coupon.setSelected(false);
        house_btn_order.setSelected(false);
    }

    /**
     * Null checks skip tabs that were never opened, since those fragments are created only on
     * their first click.
     */
    private void clearFragment() {
        if (houseKeepOrderFragment != null) {
            fragmentTransaction.hide(houseKeepOrderFragment);
        }
        if (houseKeepCouponFragment != null) {
            fragmentTransaction.hide(houseKeepCouponFragment);
        }
        if (houseKeepMineFragment != null) {
            fragmentTransaction.hide(houseKeepMineFragment);
        }
        if (houseKeepIndexFragment != null) {
            fragmentTransaction.hide(houseKeepIndexFragment);
        }
    }

    /**
     * Never reassigned in this class, so the request always carries its initial value.
     */
    private String cityId = "";
    private ServiceKindTask serviceKindTask;

    private void initServiceKindTask(){
        // Success and error listeners are attached here, before doServiceKindTask sets the URL.
        serviceKindTask = new ServiceKindTask(this);
        serviceKindTask.setListeners(new BaseSuccess(this) {
            @Override
            public void onResponse(String response) {

            }
        }, new BaseError(this) {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void doServiceKindTask(){
        // Parameters cityId and parented set to "0" are turned by ForFl.getPUTUrl into the URL
        // stored on the task.
        Map<String,String> map = new HashMap<String, String>();
        map.put("cityId", cityId);
        map.put("parented", "0");
        serviceKindTask.setUrl(ForFl.getPUTUrl(map,
                "http://api.example:8080/FreeApp/service/v1/cate/getCates"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the index fragment's goBack, whichever tab is shown. The method
        // returns false for every key without calling super, reporting each event as unhandled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            houseKeepIndexFragment.goBack();
        }
        return false;
    }

}
