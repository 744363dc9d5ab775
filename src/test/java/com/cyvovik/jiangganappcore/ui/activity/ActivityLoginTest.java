/*
 * Drives registration and login on a single simulated device, then checks that the main screen
 * loads the logged-in user. Registration goes through the agreement, the phone code and the
 * password; login first tries an empty name and a wrong password. The `@Before` device setup and
 * the static helpers `opened`, `open`, `type` and `toast` are also reused by other test classes in
 * this package. `opened` consumes the next started intent, so each screen transition must be
 * checked exactly once and in order.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.ui.activity.czc.ActivityRegisterAgreement;
import com.cyvovik.jiangganappcore.utils.cryptogram;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.UserApi;

/** Registration through the agreement, then login on the same device, then the main screen with the user's detail. */
public class ActivityLoginTest extends AppTestBase {

    /** The phone: its device id, operator and network, which the bond and login requests send. */
    @Before
    public void device() {
        // Robolectric's telephony shadow lets the test set the values the app reads as the device
        // id and SIM operator.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("device-login");
        phone.setSimOperatorName("中国移动");
        // Robolectric's default network has no type name, which a phone's always has.
        ReflectionHelpers.setField(((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(), "mTypeName", "MOBILE");
    }

    /** Checks that the screen opened the given one next. */
    static Intent opened(Activity from, Class<?> type) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so a second call
        // for the same start sees the next one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Checks that `from` started `type`, then builds and sets up that activity with the very
     * intent it was given.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, opened(from, type)).setup().get();
    }

    /**
     * Works for any `TextView`, including the `EditText` fields the screens use.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Polls until the latest toast has exactly this text; the text also serves as the assertion
     * message when it never appears.
     */
    static void toast(String text) {
        assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = "13900000001";
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The register link opens the agreement screen.
        login.findViewById(R.id.tv_regist).performClick();
        ActivityRegisterAgreement agreement = open(login, ActivityRegisterAgreement.class);
        agreement.findViewById(R.id.btn_agreement).performClick();
        // With the box unchecked, the agreement button only warns.
        toast("需要同意以上协议即可进行注册");
        ((CheckBox) agreement.findViewById(R.id.cb_agreement)).setChecked(true);
        agreement.findViewById(R.id.btn_agreement).performClick();
        ActivityRegistUser regist = open(agreement, ActivityRegistUser.class);

        type(regist, R.id.et_pho, phone);
        regist.findViewById(R.id.btn_input_phone).performClick();
        // The code field exists only after the phone step has been answered.
        assertTrue(waitFor(() -> regist.findViewById(R.id.et_code) != null));
        // "x" is never a valid code, so the screen must reject it.
        type(regist, R.id.et_code, "x");
        regist.findViewById(R.id.btn_input_code).performClick();
        toast("验证码错误,请重试");
        type(regist, R.id.et_code, UserApi.codes.get(phone));
        regist.findViewById(R.id.btn_input_code).performClick();
        assertTrue(waitFor(() -> regist.findViewById(R.id.et_password) != null));
        type(regist, R.id.et_password, "secret1");
        type(regist, R.id.et_password_re, "secret1");
        regist.findViewById(R.id.btn_input_password).performClick();
        // Setting the password completes registration and closes the register screen.
        assertTrue(waitFor(regist::isFinishing));

        login.findViewById(R.id.btn_login).performClick();
        toast("用户名不能为空!");
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        toast("用户名或密码错误");
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing));
        // The token decrypts with `App.key` into a string starting with "<user id>:".
        assertTrue(cryptogram.decrypt(App.key, App.getToken()).startsWith(App.getLoginUserId() + ":"));

        // Cleared so that waiting for a non-null `appUser` proves that the main screen loaded the
        // user's detail itself.
        App.appUser = null;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened(login, MainActivity.class)).setup();
        assertTrue(waitFor(() -> App.appUser != null));
        assertEquals(phone, App.appUser.getPhonenum());
        main.destroy();
    }
}
