/*
 * Shows nearby users after the device reports its location. The first location fix stops the Baidu
 * client, fills the shared map with the user id and coordinates, and uploads them with the
 * create-location task. On success the same map requests the first page, which replaces the
 * adapter's data. Scrolling to the bottom calls onLoad, which copies the map, adds a "start"
 * offset equal to the loaded item count, and appends the next page. A single error listener serves
 * all three tasks; it ends the load-more state and shows a failure toast.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.CreateLocationTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.GetNearByUserPageTask;
import com.cyvovik.jiangganappcore.action.netImpl.bbsapi.GetNearByUserTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.bean.expand.UserInfoWithPosition;
import com.cyvovik.jiangganappcore.ui.adapter.NearByAdapter;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近的人：定位后上传自己的位置，再按距离由近到远列出附近的用户，滑到底部加载下一页
 */
public class ActivityNearBy extends BaseActionBarActivity implements LoadMoreListView.ILoadListener {

    private LoadMoreListView listView;
    private NearByAdapter adapter;
    private LocationClient locationClient;
    private CreateLocationTask createLocationTask;
    private GetNearByUserTask getNearByUserTask;
    private GetNearByUserPageTask getNearByUserPageTask;
    /**
     * Shared request parameters, filled only when a location arrives; onLoad takes a present
     * "locationX" key to mean a location is known.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        setActionBarTitle("附近的人");
        listView = (LoadMoreListView) findViewById(R.id.lv_nearby);
        listView.setInterface(this);
        adapter = new NearByAdapter(this);
        listView.setAdapter(adapter);
        // Runs before the location client starts, because the location callback uses
        // createLocationTask.
        initNet();
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first callback gives one fix per opening of the screen.
                locationClient.stop();
                if (location == null) {
                    T.showS(getApplicationContext(), "定位失败，请检查定位设置");
                    return;
                }
                map.put("userid", App.getInstance().getUserName());
                // locationX carries the longitude and locationY the latitude, both in the bd09ll
                // coordinate type set below.
                map.put("locationX", String.valueOf(location.getLongitude()));
                map.put("locationY", String.valueOf(location.getLatitude()));
                createLocationTask.setMap(map);
                createLocationTask.doTask();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initNet() {
        createLocationTask = new CreateLocationTask(getApplicationContext());
        getNearByUserTask = new GetNearByUserTask(getApplicationContext());
        getNearByUserPageTask = new GetNearByUserPageTask(getApplicationContext());
        BaseError error = new BaseError(getApplicationContext()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listView.loadComplete();
                T.showS(context, "获取附近的人失败");
            }
        };
        createLocationTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // The upload response body is ignored; only its success triggers the first-page
                // request with the same parameters.
                getNearByUserTask.setMap(map);
                getNearByUserTask.doTask();
            }
        }, error);
        getNearByUserTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                // The first page replaces the whole list rather than appending to it.
                adapter.setNewDate(GsonUtil.stringToArray(response, UserInfoWithPosition[].class));
            }
        }, error);
        getNearByUserPageTask.setListeners(new BaseSuccess(getApplicationContext()) {
            @Override
            public void onResponse(String response) {
                adapter.addMoreDate(GsonUtil.stringToArray(response, UserInfoWithPosition[].class));
                listView.loadComplete();
            }
        }, error);
    }

    @Override
    public void onLoad() {
        // Until a location has arrived there is nothing to page through, so the loading state ends
        // at once.
        if (!map.containsKey("locationX")) {
            listView.loadComplete();
            return;
        }
        // Works on a copy so "start" never reaches the shared map. With 20 users already shown,
        // start is "20".
        Map<String, String> pageMap = new HashMap<>(map);
        pageMap.put("start", String.valueOf(adapter.getCount()));
        getNearByUserPageTask.setMap(pageMap);
        getNearByUserPageTask.doTask();
    }

    @Override
    protected void onDestroy() {
        // Stops the client so no location callback fires after the screen is gone.
        locationClient.stop();
        super.onDestroy();
    }
}
