/*
 * Walks the housekeeping screens end to end against the data in HouseKeepApi: managing addresses,
 * locating on the map, listing cities, placing, paying and cancelling orders, paging the order
 * lists, and the index web page. Each test starts with no stored addresses or orders, user hk1,
 * and no app default address. Screens are built with Robolectric, and the intent one screen starts
 * is fed into the next through getNextStartedActivity, so every flow is a chain of built
 * activities. The helpers build on each other: placeOrder first adds a default address, and
 * orderTabs waits for both order pages to load. Asynchronous answers are awaited with waitFor.
 */
package com.cyvovik.jiangganappcore.ui.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.receiver.TickAlarmReceiver;
import com.cyvovik.jiangganappcore.ui.cusview.LoadMoreListView;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddAddressActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddressInfoActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddressManageActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepAddressMapActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepCityChooseActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepDoOrderActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepMainActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepOrderInfoActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepUsuallyIndexActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseMainActivity;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepIndexFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.HouseKeepOrderFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderAllFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderCommentFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderPayFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.fragment.OrderServiceFragment;
import com.cyvovik.jiangganappcore.ui.housekeeping.web.JgzhzlService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.HouseKeepApi;

public class HouseKeepTest extends AppTestBase {

    @Before
    public void login() {
        // The HouseKeepApi lists and App.defaultAddress are static and outlive a test, so they are
        // reset before each one.
        HouseKeepApi.addresses.clear();
        HouseKeepApi.orders.clear();
        App.setUserId("hk1");
        App.defaultAddress = null;
    }

    /** Fills the add/edit screen and saves it. */
    private static void save(Activity screen, String name, String phone, boolean isDefault) {
        ((EditText) screen.findViewById(R.id.house_add_address_name)).setText(name);
        ((EditText) screen.findViewById(R.id.house_add_address_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.house_add_address_zipCode)).setText("310000");
        ((EditText) screen.findViewById(R.id.house_add_address_edit)).setText("1幢101");
        ((CheckBox) screen.findViewById(R.id.house_add_address_ischeak)).setChecked(isDefault);
        // The zip code and house number are fixed, and the location text comes from the intent. A
        // saved address therefore shows as location plus house number, for example 文二路1幢101.
        screen.findViewById(R.id.house_add_address_save).performClick();
    }

    /**
     * Opens the add screen in add mode with the given location text and the coordinates 30.1 and
     * 120.2. The edit test checks that an edit sends these coordinates back unchanged.
     */
    private static Intent addScreen(String location) {
        return new Intent(RuntimeEnvironment.getApplication(), HouseKeepAddAddressActivity.class)
                .putExtra("activityType", App.addActivity).putExtra("locationinfo", location)
                .putExtra("latitude", "30.1").putExtra("longitude", "120.2");
    }

    private static void addAddress(String name, String location, boolean isDefault) {
        Activity add = Robolectric.buildActivity(HouseKeepAddAddressActivity.class, addScreen(location)).setup().get();
        save(add, name, "13800000001", isDefault);
        // The add screen finishing is taken as the server having accepted the save.
        assertTrue(waitFor(add::isFinishing));
    }

    /** The address list screen, once it shows all stored addresses. */
    private static ListView addressList() {
        HouseKeepAddressManageActivity manage = Robolectric.buildActivity(HouseKeepAddressManageActivity.class).setup().get();
        ListView list = manage.findViewById(R.id.house_address_listview);
        // Waits until the number of rows equals the number of stored addresses, so callers get the
        // list after the server has answered.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == HouseKeepApi.addresses.size()));
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a new row view with no recycled view, so changes made on the adapter show when
        // this is called again.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addTwoAddressesAndSeeBoth() {
        addAddress("张三", "文一路", false);
        addAddress("李四", "文二路", false);
        ListView list = addressList();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.house_address_item_name)).getText().toString());
        assertEquals("文二路1幢101", ((TextView) row(list, 1).findViewById(R.id.house_address_info)).getText().toString());

        list.performItemClick(null, 0, 0);
        Activity detail = Robolectric.buildActivity(HouseKeepAddressInfoActivity.class,
                shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.house_address_info_name);
        assertTrue(waitFor(() -> "张三".equals(name.getText().toString())));

        row(list, 1).findViewById(R.id.house_address_delete).performClick();
        // Deleting row 1 first asks for confirmation. The positive button sends the delete, and
        // both the shown list and the stored list must drop to one address.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, HouseKeepApi.addresses.size());
    }

    @Test
    public void addressWithoutPhoneIsRefused() {
        Activity add = Robolectric.buildActivity(HouseKeepAddAddressActivity.class, addScreen("文一路")).setup().get();
        save(add, "张三", "", false);
        // An empty phone number is refused by a toast right away, with no wait, and the screen
        // must stay open.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void editMakesOneTheDefault() {
        // The first address starts as the default. Editing the second one and ticking default must
        // move the flag to it and update App.defaultAddress.
        addAddress("张三", "文一路", true);
        addAddress("李四", "文二路", false);
        ListView list = addressList();
        row(list, 1).findViewById(R.id.house_address_update).performClick();
        Intent edit = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(HouseKeepAddAddressActivity.class, edit).setup().get();
        ((CheckBox) editor.findViewById(R.id.house_add_address_ischeak)).setChecked(true);
        editor.findViewById(R.id.house_add_address_save).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));

        // A new list screen is built so that its rows show the server state after the edit.
        list = addressList();
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.house_address_item_check)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.house_address_item_check)).isChecked());
        assertEquals("李四", App.defaultAddress.getConsignee());
        // the edit sends the coordinates back as they were
        assertEquals("120.2", App.defaultAddress.getLongitude());
        assertEquals("30.1", App.defaultAddress.getLatitude());
    }

    /** The device's GPS fix. */
    private static void locate() {
        // Grants fine location and gives the GPS provider a last known fix at latitude 30.27 and
        // longitude 120.15. Call it before building any screen or service that needs the position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void locationServiceSendsFixesAndWakesOnTheTick() throws Exception {
        locate();
        // Reset first, so a value that is not null shows that the new service sent a fix.
        JgzhzlService.sendGpsLocation = null;
        Robolectric.buildService(JgzhzlService.class).create();
        assertTrue(waitFor(() -> JgzhzlService.sendGpsLocation != null));
        assertEquals("30.27", JgzhzlService.sendGpsLocation.getLat());

        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The service must schedule an alarm whose PendingIntent targets TickAlarmReceiver. Firing
        // that receiver by hand must start the service with CMD set to TICK, and running that
        // start command must leave a wake lock held.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(TickAlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        new TickAlarmReceiver().onReceive(app, alarm);
        Intent tick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("TICK", tick.getStringExtra("CMD"));
        Robolectric.buildService(JgzhzlService.class, tick).create().startCommand(0, 1);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void mapLocationAndSuggestionFillTheAddScreen() {
        locate();

        HouseKeepAddressMapActivity map = Robolectric.buildActivity(HouseKeepAddressMapActivity.class,
                new Intent().putExtra("activityType", App.addActivity)).setup().get();
        ListView places = map.findViewById(R.id.activity_housekeep_addressmap_list);
        assertTrue(waitFor(() -> places.getAdapter() != null));
        ((EditText) map.findViewById(R.id.activity_housekeep_addressmap_edit)).setText("西湖");
        ListView suggestions = map.findViewById(R.id.activity_housekeep_address_search_list);
        assertTrue(waitFor(() -> suggestions.getAdapter() != null));
        suggestions.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> places.getAdapter().getCount() == 2));
        places.performItemClick(null, 0, 0);

        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(HouseKeepAddAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("杭州市西湖", next.getStringExtra("locationinfo"));
        assertEquals("30.27", next.getStringExtra("latitude"));
    }

    @Test
    public void mapWithoutNetworkAndRetypedSearch() {
        locate();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be brought back after the map has opened while offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // the fix is still placed, with no network
        shadowOf(cm).setActiveNetworkInfo(null);
        HouseKeepAddressMapActivity map = Robolectric.buildActivity(HouseKeepAddressMapActivity.class,
                new Intent().putExtra("activityType", App.addActivity)).setup().get();
        waitFor(() -> true);
        shadowOf(cm).setActiveNetworkInfo(network);
        EditText edit = map.findViewById(R.id.activity_housekeep_addressmap_edit);
        edit.setText("西湖");
        ListView suggestions = map.findViewById(R.id.activity_housekeep_address_search_list);
        assertTrue(waitFor(() -> suggestions.getAdapter() != null));
        // typing on: the list is laid out before the new suggestions come
        edit.setText("西湖路");
        suggestions.layout(0, 0, suggestions.getWidth() + 1, suggestions.getHeight() + 1);
        assertTrue(waitFor(() -> suggestions.getAdapter().getCount() == 1));
        // the network goes while a suggestion is looked up
        suggestions.performItemClick(null, 0, 0);
        // The network is dropped right after the click, so the lookup must end with the
        // network-lost toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        waitFor(() -> true);
        assertEquals("您的网络中断啦，请检查", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void citiesSortedByPinyin() {
        HouseKeepCityChooseActivity cities = Robolectric.buildActivity(HouseKeepCityChooseActivity.class).setup().get();
        ListView list = cities.findViewById(R.id.house_city_listview);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is followed by a space, so the expected text ends in a space and the
            // removal of 重庆 includes its space.
            order.append(list.getAdapter().getItem(i)).append(' ');
        }
        // 重 reads zhong or chong: its place is left open
        assertEquals("北京 广州 杭州 上海 深圳 石家庄 天津 ", order.toString().replace("重庆 ", ""));
    }

    /** Orders 日常保洁 from its category through the time screens; the stand-in answers unpaid. */
    private String placeOrder() {
        addAddress("张三", "文一路", true);
        // The first category in HouseKeepApi.cates is passed as JSON under jsonData. The method
        // returns the id of the only stored order, which is the one just placed.
        return order(new Intent().putExtra("jsonData", Backend.GSON.toJson(HouseKeepApi.cates.get(0))));
    }

    /** Orders one aunt for 2.5 hours from the 日常保洁 screen that the intent opens. */
    private String order(Intent usually) {
        HouseKeepUsuallyIndexActivity index = Robolectric.buildActivity(HouseKeepUsuallyIndexActivity.class, usually).setup().get();
        TextView location = index.findViewById(R.id.house_keep_usually_index_location);
        // Waits until the location text is filled, which shows the address has reached the screen
        // before the time is chosen.
        assertTrue(waitFor(() -> location.getText().length() > 0));
        index.findViewById(R.id.house_keep_usually_index_servertime_btn).performClick();

        Activity times = Robolectric.buildActivity(
                com.cyvovik.jiangganappcore.ui.housekeeping.activity.HouseKeepUsuallyOrderActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ((AdapterView<?>) times.findViewById(R.id.house_keep_usually_time_list)).performItemClick(null, 1, 1);
        ((AdapterView<?>) times.findViewById(R.id.house_keep_usually_date_list)).performItemClick(null, 1, 1);
        ((AdapterView<?>) times.findViewById(R.id.house_keep_usually_times_choose_gridview)).performItemClick(null, 2, 2);
        times.findViewById(R.id.house_keep_usually_confirm_time_btn).performClick();

        HouseKeepDoOrderActivity confirm = Robolectric.buildActivity(HouseKeepDoOrderActivity.class,
                shadowOf(times).getNextStartedActivity()).setup().get();
        assertEquals("75.0元", ((TextView) confirm.findViewById(R.id.house_do_order_comfirm_pay)).getText().toString());
        // Confirming starts payment. Here it ends cancelled, so the screen closes with the 支付取消
        // toast while the order stays stored.
        confirm.findViewById(R.id.house_do_order_ok).performClick();
        assertTrue(waitFor(confirm::isFinishing));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        return (String) HouseKeepApi.orders.get(0).get("orderId");
    }

    /** The order list of a page of the order tab. */
    private static LoadMoreListView orders(HouseKeepMainActivity main, Class<?> tab) {
        // Looks for the HouseKeepOrderFragment among the activity's fragments, then for the child
        // page of the given class, and returns that page's list. It returns null while the tab or
        // page does not exist yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseKeepOrderFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (tab.isInstance(page)) {
                        return page.getView().findViewById(R.id.house_order_state_list);
                    }
                }
            }
        }
        return null;
    }

    private static int listed(HouseKeepMainActivity main, Class<?> tab) {
        ListView list = orders(main, tab);
        // Counts rows without the footer, so the result is the number of orders. -1 means the list
        // or its adapter is not there yet, which is different from an empty list.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static HouseKeepMainActivity orderTabs() {
        HouseKeepMainActivity main = Robolectric.buildActivity(HouseKeepMainActivity.class).setup().get();
        main.findViewById(R.id.house_btn_order).performClick();
        // Opens the order tab and waits until the pay and comment pages both have adapters. The
        // wait's result is not asserted; callers check the counts.
        waitFor(() -> listed(main, OrderPayFragment.class) >= 0 && listed(main, OrderCommentFragment.class) >= 0);
        return main;
    }

    @Test
    public void placedOrderIsListedUnpaid() {
        placeOrder();
        Map<String, Object> order = HouseKeepApi.orders.get(0);
        // The stored order must carry the category name and one person, and must be listed only on
        // the pay page.
        assertEquals("日常保洁", order.get("goodsName"));
        assertEquals("1", order.get("personNums"));
        HouseKeepMainActivity main = orderTabs();
        assertEquals(1, listed(main, OrderPayFragment.class));
        assertEquals(0, listed(main, OrderCommentFragment.class));
    }

    /** The order's detail screen, once it shows the order unpaid. */
    private static HouseKeepOrderInfoActivity unpaidOrderInfo(String orderId) {
        HouseKeepOrderInfoActivity info = Robolectric.buildActivity(HouseKeepOrderInfoActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        TextView state = info.findViewById(R.id.hosue_order_info_stateTv);
        assertTrue(waitFor(() -> "订单未付款".equals(state.getText().toString())));
        return info;
    }

    @Test
    public void cancelMovesTheOrder() {
        String orderId = placeOrder();
        HouseKeepOrderInfoActivity info = unpaidOrderInfo(orderId);
        // an unpaid order can't be completed
        info.findViewById(R.id.house_order_info_complete).performClick();
        assertTrue(waitFor(() -> "订单还不能完成".equals(ShadowToast.getTextOfLatestToast())));
        info.findViewById(R.id.house_order_info_cansel).performClick();
        assertTrue(waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast())));

        HouseKeepMainActivity main = orderTabs();
        // After cancelling, the order leaves the pay page and shows on the comment page instead.
        assertEquals(0, listed(main, OrderPayFragment.class));
        assertEquals(1, listed(main, OrderCommentFragment.class));
    }

    @Test
    public void paymentThroughTheStandInStaysUnpaid() {
        String orderId = placeOrder();
        HouseKeepOrderInfoActivity info = unpaidOrderInfo(orderId);
        // Paying from the details must end with the failure toast, and details loaded again must
        // still show the order unpaid.
        info.findViewById(R.id.house_order_info_pay).performClick();
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));

        unpaidOrderInfo(orderId);
    }

    @Test
    public void paidAnswerReportsThePayment() {
        placeOrder();
        // only a test answers paid: the order screen then tells the server
        HouseKeepDoOrderActivity.mHandler.obtainMessage(1, "resultStatus={9000};memo={};result={}").sendToTarget();
        assertTrue(waitFor(() -> "20".equals(HouseKeepApi.orders.get(0).get("dealState"))));
    }

    @Test
    public void appDefaultAddressIsOrderedWithoutAListedDefault() {
        addAddress("张三", "文一路", true);
        // The address is listed once as the default, and then its stored flag is cleared. The
        // order must still be made to that address's street and house number.
        row(addressList(), 0);
        HouseKeepApi.addresses.get(0).put("isDefault", "0");
        order(new Intent().putExtra("jsonData", Backend.GSON.toJson(HouseKeepApi.cates.get(0))));
        assertEquals("文一路1幢101", HouseKeepApi.orders.get(0).get("address"));
    }

    @Test
    public void usuallyRowOrdersItsCategory() {
        addAddress("张三", "文一路", true);
        HouseKeepMainActivity main = Robolectric.buildActivity(HouseKeepMainActivity.class).setup().get();
        // The usually row on the main screen opens the category screen. Its intent goes straight
        // into order, and the stored price must be 75.0.
        main.findViewById(R.id.house_index_usually).performClick();
        order(shadowOf(main).getNextStartedActivity());
        assertEquals("75.0", HouseKeepApi.orders.get(0).get("payPrice"));
    }

    /** Chooses the only address in the list that the main screen opened, and sees it reach the page. */
    private static void chooseOnlyAddress(HouseKeepMainActivity main) {
        // The main screen started the list for a result. Building it with that intent, picking the
        // only row and handing the list's result back to main must make the index page call
        // setOrderAddress with the house number.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        HouseKeepAddressManageActivity manage = Robolectric.buildActivity(HouseKeepAddressManageActivity.class, pick).setup().get();
        ListView list = manage.findViewById(R.id.house_address_listview);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        assertTrue(manage.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        WebView page = main.findViewById(R.id.house_index_webView);
        assertTrue(waitFor(() -> "javascript:setOrderAddress('1幢101')".equals(shadowOf(page).getLastLoadedUrl())));
        // about:blank clears the last loaded URL, so the next check can only pass on a new
        // setOrderAddress call.
        page.loadUrl("about:blank");
    }

    @Test
    public void addressButtonAndPageChooseTheOrderAddress() {
        addAddress("张三", "文一路", false);
        HouseKeepMainActivity main = Robolectric.buildActivity(HouseKeepMainActivity.class).setup().get();
        main.findViewById(R.id.house_index_address).performClick();
        chooseOnlyAddress(main);
        // the page's own call, through its bridge
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseKeepIndexFragment) {
                ((HouseKeepIndexFragment) f).startActivityByType("address", null);
            }
        }
        chooseOnlyAddress(main);
        // backing out of the list brings no address
        main.findViewById(R.id.house_index_address).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The URL stays at the about:blank left by the previous reset, so the cancelled pick ran
        // no script.
        assertEquals("about:blank", shadowOf((WebView) main.findViewById(R.id.house_index_webView)).getLastLoadedUrl());
    }

    @Test
    public void indexPageThatFailsShowsTheErrorPage() {
        HouseKeepMainActivity main = Robolectric.buildActivity(HouseKeepMainActivity.class).setup().get();
        WebView page = main.findViewById(R.id.house_index_webView);
        // Reporting a host lookup error through the page's own WebViewClient must switch the page
        // to the bundled error page.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "", shadowOf(page).getLastLoadedUrl());
        assertEquals("file:///android_asset/mobile/error/error.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void recreatedMainScreensHoldOneIndexPage() {
        for (Class<? extends Activity> screen : Arrays.asList(HouseMainActivity.class, HouseKeepMainActivity.class)) {
            // Each main screen is recreated, and afterwards it must hold exactly one
            // HouseKeepIndexFragment among its fragments.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup().recreate();
            int pages = 0;
            for (Fragment f : ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments()) {
                pages += f instanceof HouseKeepIndexFragment ? 1 : 0;
            }
            assertEquals(screen.getSimpleName(), 1, pages);
        }
    }

    /** Stores orders of the user in a state, as the server holds them. */
    private static void storeOrders(String state, int count) {
        for (int i = 0; i < count; i++) {
            Map<String, Object> o = new LinkedHashMap<>();
            // Ids have the form state-index, so 10-0 is the first order in state 10, the order
            // whose details are opened during the failure check below.
            o.put("orderId", state + "-" + i);
            o.put("userId", "hk1");
            o.put("goodsName", "日常保洁");
            o.put("dealState", state);
            HouseKeepApi.orders.add(o);
        }
    }

    /** The user scrolls the order list to its end. */
    private static void scrollToEnd(LoadMoreListView list) {
        // Reports every row as visible from position 0 and then the idle state, which is the point
        // where the list asks for its next page.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void orderPagesLoadMoreAndAskAFailedPageAgain() {
        // Each page first lists 100 rows, so orders come in pages of a hundred. One scroll must
        // take the all page to 200 and every other page to 101.
        storeOrders("0", 101);
        storeOrders("20", 101);
        storeOrders("10", 101);
        storeOrders("30", 1);
        ActivityController<HouseKeepMainActivity> tabs = Robolectric.buildActivity(HouseKeepMainActivity.class).setup();
        HouseKeepMainActivity main = tabs.get();
        main.findViewById(R.id.house_btn_order).performClick();
        List<Class<?>> pages = Arrays.asList(OrderAllFragment.class, OrderPayFragment.class, OrderServiceFragment.class, OrderCommentFragment.class);
        for (Class<?> tab : pages) {
            assertTrue(waitFor(() -> listed(main, tab) == 100));
            scrollToEnd(orders(main, tab));
            assertTrue(tab.getSimpleName(), waitFor(() -> listed(main, tab) == (tab == OrderAllFragment.class ? 200 : 101)));
        }
        // a row that showed an unpaid order shows no pay button for a state without payment
        ListView all = orders(main, OrderAllFragment.class);
        // Row 1 of the all list is unpaid and shows its pay button. Passing that view back as
        // convertView for row 0 checks that a reused row hides the button again.
        View unpaid = all.getAdapter().getView(1, null, all);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.house_order_item_pay).getVisibility());
        assertEquals(View.GONE, all.getAdapter().getView(0, unpaid, all).findViewById(R.id.house_order_item_pay).getVisibility());

        // coming back starts from the first page again
        tabs.pause().resume();
        for (Class<?> tab : pages) {
            assertTrue(tab.getSimpleName(), waitFor(() -> listed(main, tab) == 100));
        }
        // a page that fails ends the loading and is asked again at the next scroll; so do an order's details
        LoadMoreListView service = orders(main, OrderServiceFragment.class);
        // Position 100 is the footer after the 100 rows. Its load_layout must go back to GONE once
        // the failed request ends.
        View footer = service.getAdapter().getView(100, null, service).findViewById(R.id.load_layout);
        // Points the server property where the requests fail. The finally block restores it to the
        // backend's port, so the steps after it and later tests reach the server again.
        System.setProperty("server", "http://127.0.0.1:1");
        try {
            scrollToEnd(service);
            assertTrue(waitFor(() -> footer.getVisibility() == View.GONE));
            // The details for order 10-0 must also fail with the server-error toast, and must
            // close their progress dialog.
            Robolectric.buildActivity(HouseKeepOrderInfoActivity.class, new Intent().putExtra("orderId", "10-0")).setup();
            assertTrue(waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("server", "http://127.0.0.1:" + backend.port());
        }
        // With the server back, the next scroll asks again for the page that failed and reaches
        // 101.
        scrollToEnd(service);
        assertTrue(waitFor(() -> listed(main, OrderServiceFragment.class) == 101));
    }

    @Test
    public void changedPlaceKeepsTheEdit() {
        addAddress("张三", "文一路", false);
        ListView list = addressList();
        row(list, 0).findViewById(R.id.house_address_update).performClick();
        ActivityController<HouseKeepAddAddressActivity> edit = Robolectric.buildActivity(HouseKeepAddAddressActivity.class,
                shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup();
        Activity editor = edit.get();
        ((EditText) editor.findViewById(R.id.house_add_address_name)).setText("王五");
        // Choosing the place opens the map without closing the editor, so the typed name must
        // still be there afterwards.
        editor.findViewById(R.id.house_add_location_address).performClick();
        assertFalse(editor.isFinishing());
        locate();
        HouseKeepAddressMapActivity map = Robolectric.buildActivity(HouseKeepAddressMapActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView places = map.findViewById(R.id.activity_housekeep_addressmap_list);
        assertTrue(waitFor(() -> places.getAdapter() != null));
        // Picking the first place takes the GPS fix itself, which comes back as latitude and
        // longitude text with six decimals.
        places.performItemClick(null, 0, 0);
        // Pausing and resuming the editor models coming back from the map. The new place and the
        // name typed before must both still be shown, and saving must store the place text as the
        // street.
        edit.pause().resume();
        String place = "北纬30.270000 东经120.150000";
        assertEquals(place, ((TextView) editor.findViewById(R.id.house_add_location_address)).getText().toString());
        assertEquals("王五", ((EditText) editor.findViewById(R.id.house_add_address_name)).getText().toString());
        editor.findViewById(R.id.house_add_address_save).performClick();
        assertTrue(waitFor(editor::isFinishing));
        assertEquals(place, HouseKeepApi.addresses.get(0).get("street"));
    }
}
