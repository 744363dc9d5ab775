/*
 * Resets a forgotten password end to end against the in-test backend and then checks that the user
 * ends up logged in. The test seeds a user map in `Db.users` and drives the forget-password screen
 * through its three steps: phone, texted code, then new password with an image code. Because the
 * test keeps a reference to that same map, it can read the stored password directly and also
 * change it. It changes it between the reset and the login that follows, so that the first login
 * is refused and a second click is needed.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.open;
import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.opened;
import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.toast;
import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.utils.Code;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import backend.Db;
import backend.UserApi;

/** A forgotten password is reset by the code sent to the phone, then the user is logged in with it. */
public class ActivityForgetPasswordTest extends AppTestBase {

    @Test
    public void resetsThePasswordAndLogsIn() throws Exception {
        // Runs the login test's `@Before` setup by hand, since this class does not inherit it; the
        // bond and login requests need the faked device id, operator and network name.
        new ActivityLoginTest().device();
        String phone = "13900000002";
        Map<String, Object> user = new HashMap<>();
        user.put("id", "20002");
        user.put("username", "zhangsan");
        user.put("phonenum", phone);
        user.put("password", "oldpass");
        user.put("userType", "within");
        // The backend keeps this very map, so later `user.get(...)` calls see what the backend
        // wrote, and `user.put` changes what it checks.
        Db.users.add(user);

        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        ActivityForgetPassword forget = open(login, ActivityForgetPassword.class);
        // Clicking before a phone is typed must only raise the empty-phone toast.
        forget.findViewById(R.id.btn_input_phone).performClick();
        toast("电话不能为空");
        type(forget, R.id.et_pho, phone);
        forget.findViewById(R.id.btn_input_phone).performClick();
        assertTrue(waitFor(() -> forget.findViewById(R.id.et_code) != null));
        // `UserApi.codes` holds the code the backend issued for this phone number.
        type(forget, R.id.et_code, UserApi.codes.get(phone));
        forget.findViewById(R.id.btn_input_code).performClick();
        // The image code having a drawable marks that the screen has moved on to the new-password
        // step.
        assertTrue(waitFor(() -> forget.findViewById(R.id.image_code) != null
                && ((ImageView) forget.findViewById(R.id.image_code)).getDrawable() != null));

        type(forget, R.id.et_password_new, "newpass1");
        type(forget, R.id.et_password_new_re, "newpass1");
        // A wrong image code is rejected before anything is sent.
        type(forget, R.id.et_code, "????");
        forget.findViewById(R.id.btn_revise_password).performClick();
        toast("验证输入错误");
        type(forget, R.id.et_password_new, "newpass1");
        type(forget, R.id.et_password_new_re, "newpass1");
        // `Code` holds the text drawn into the image, so this is the right answer.
        type(forget, R.id.et_code, Code.getInstance().getCode());
        forget.findViewById(R.id.btn_revise_password).performClick();
        // the password changes again elsewhere before the login that follows the reset: that login is refused
        for (int i = 0; i < 2000 && !"newpass1".equals(user.get("password")); i++) {
            Thread.sleep(10);
        }
        user.put("password", "elsewhere");
        toast("用户名或密码错误");
        // A second click repeats the reset, which writes `newpass1` back, so the login that
        // follows succeeds and the screen finishes.
        forget.findViewById(R.id.btn_revise_password).performClick();
        assertTrue(waitFor(forget::isFinishing));
        assertEquals("newpass1", user.get("password"));
        // A successful reset also closes the login screen underneath, and the forget screen itself
        // opens the main screen.
        assertTrue(login.isFinishing());
        opened(forget, MainActivity.class);
        // The token the app keeps must be the one the backend stored on the user.
        assertEquals(user.get("token"), App.getToken());
    }
}
