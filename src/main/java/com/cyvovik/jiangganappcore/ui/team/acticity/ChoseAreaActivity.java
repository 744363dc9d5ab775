/*
 * Two-level picker that loads areas with their cities from the server and returns the chosen pair
 * to the caller. onCreate wires both lists and starts the request. The reply fills the area list,
 * a tap on an area swaps in its cities, and a tap on a city returns result code 1 with an
 * "area-city" string under "city" and finishes. Both lists sit on one screen, and their visibility
 * decides which is shown. The home button steps back from cities to areas before it leaves.
 */
package com.cyvovik.jiangganappcore.ui.team.acticity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.action.netImpl.team.ChooseAreaTask;
import com.cyvovik.jiangganappcore.action.netbase.BaseError;
import com.cyvovik.jiangganappcore.action.netbase.BaseSuccess;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;
import com.cyvovik.jiangganappcore.ui.team.adpter.AreaAdapter;
import com.cyvovik.jiangganappcore.ui.team.adpter.CityAdapter;
import com.cyvovik.jiangganappcore.ui.team.model.AreaModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;
import com.cyvovik.jiangganappcore.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 * 
 */
public class ChoseAreaActivity extends BaseActionBarActivity {

    private ListView chooseAreaList;
    private ListView chooseCityList;
    private List<AreaModel.Area> areaList;
    private List<AreaModel.Area.City> cityList;
    private AreaAdapter areaAdapter;
    private CityAdapter cityAdapter;
    private String area;
    private String city;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_area_activity);
        initView();
        initNet();
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("正在加载,请稍后...");
        pd.show();
    }

    private void initView() {
        // Both lists start empty so they are never null before the reply. Until the reply arrives,
        // the area list has no adapter and shows nothing.
        areaList = new ArrayList<AreaModel.Area>();
        cityList = new ArrayList<AreaModel.Area.City>();
        chooseCityList = (ListView) findViewById(R.id.chooseCityList);
        chooseAreaList = (ListView) findViewById(R.id.chooseAreaList);
        chooseAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                area = areaList.get(position).getText();
                // cityList is replaced with the tapped area's children, so the city click handler
                // indexes the same list the adapter is showing.
                cityList = areaList.get(position).getChildren();
                cityAdapter = new CityAdapter(ChoseAreaActivity.this, cityList);
                chooseCityList.setAdapter(cityAdapter);
                chooseAreaList.setVisibility(View.GONE);
                chooseCityList.setVisibility(View.VISIBLE);
            }
        });
        chooseCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The area saved on the earlier tap is joined with the city; for example, area "A"
                // and city "B" give the extra "A-B".
                city = cityList.get(position).getText();
                Intent intent = new Intent(ChoseAreaActivity.this, CreateTeamActivity.class);
                intent.putExtra("city", area + "-" + city);
                // The result code is 1, not RESULT_OK (-1), so the caller has to check for 1 to
                // read the extra.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void initNet() {
        ChooseAreaTask areaTask = new ChooseAreaTask(this);
        areaTask.setListeners(new BaseSuccess(this) {

            @Override
            public void onResponse(String response) {
                pd.dismiss();
                final AreaModel areaModel = GsonUtil.getObject(response, AreaModel.class);
                // With an unreadable reply or null or empty data, the area list stays empty and
                // only the dialog is closed. No message is shown.
                if (areaModel != null && areaModel.getData() != null && areaModel.getData().size() != 0) {
                    areaList = areaModel.getData();
                    areaAdapter = new AreaAdapter(ChoseAreaActivity.this, areaList);
                    chooseAreaList.setAdapter(areaAdapter);
                }
            }
        }, new BaseError(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                T.showS(ChoseAreaActivity.this, "服务器异常");
            }
        });
        areaTask.setUrl("http://server.example:8080/FreeApp/service/v1/organization/getCitys");
        // Both listeners dismiss pd, so it is created as the last setup step here.
        initProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false when home only steps back from cities to areas; otherwise it takes the
        // superclass result.
        boolean isHave = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // While cities are shown, home goes back to the area list instead of closing the
                // screen.
                if (chooseCityList.getVisibility() == View.VISIBLE) {
                    chooseCityList.setVisibility(View.GONE);
                    chooseAreaList.setVisibility(View.VISIBLE);
                    break;
                }
                finish();
                // after finishing, falls through to the default handling
            default:
                isHave = super.onOptionsItemSelected(item);
                break;
        }
        return isHave;
    }
}
