/*
 * Checks ActivityNearBy against the stub backend. place seeds a user record and a stored location,
 * and the device's last known GPS fix is set through the shadow LocationManager. The list must
 * then order users by distance, with the current user first, and show a distance label. A second
 * test runs with no fix and no permission, and expects a failure toast and no location stored for
 * that user.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.bean.expand.UserInfoWithPosition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.Db;
import backend.TopicApi;

public class NearByTest extends AppTestBase {

    /**
     * Writes the same id into both stores: the user record goes into Db.users and its coordinates
     * into TopicApi.locations, with x as longitude and y as latitude, matching the device fix
     * below.
     */
    private static void place(String id, String nickname, double x, double y) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", id);
        user.put("username", id);
        user.put("nickname", nickname);
        Db.users.add(user);
        Map<String, Object> location = new HashMap<>();
        location.put("userid", id);
        location.put("locationX", x);
        location.put("locationY", y);
        TopicApi.locations.add(location);
    }

    @Test
    public void nearerUserListedFirst() {
        // Locations from other tests are cleared so they do not enter the list; Db.users is not
        // cleared here.
        TopicApi.locations.clear();
        App.getInstance().setUserName("me");
        place("far", "远方", 116.50, 39.90);
        place("near", "邻居", 116.401, 39.90);
        // The permission is granted before the screen is built, so its read of the last known fix
        // is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.40);
        here.setLatitude(39.90);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityNearBy nearBy = Robolectric.buildActivity(ActivityNearBy.class).setup().get();
        ListView list = nearBy.findViewById(R.id.lv_nearby);
        // Footer views are left out of the count, so 3 means me, near and far.
        assertTrue(waitFor(() -> list.getCount() - list.getFooterViewsCount() == 3));
        assertEquals("me", ((UserInfoWithPosition) list.getItemAtPosition(0)).user_id);
        // near is 0.001 degrees of longitude from the fix and far is 0.10 degrees, so far must
        // sort after near.
        assertEquals("near", ((UserInfoWithPosition) list.getItemAtPosition(1)).user_id);
        assertEquals("far", ((UserInfoWithPosition) list.getItemAtPosition(2)).user_id);
        TextView distance = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_distance);
        // At latitude 39.90 one degree of longitude spans about 85.4 km, so far's 0.10 degrees is
        // about 8.5 km, which matches this label.
        assertEquals("距离您 8.5千米以内", distance.getText().toString());
    }

    @Test
    public void noLocationIsToldAndNothingSent() {
        // This test grants no permission and sets no last known fix, so locating must fail.
        App.getInstance().setUserName("nowhere");
        Robolectric.buildActivity(ActivityNearBy.class).setup();
        assertTrue(waitFor(() -> "定位失败，请检查定位设置".equals(ShadowToast.getTextOfLatestToast())));
        // A null from Db.find shows that no location record for this user reached
        // TopicApi.locations.
        assertTrue(Db.find(TopicApi.locations, "userid", "nowhere") == null);
    }
}
