/*
 * Drives the login, code-entry and lost-phone screens against the test backend for a user whose
 * stored phone id is old-device, and checks what the backend records. Each test confirms two
 * dialogs, with a cancelled progress and a retry between them, then expects the screen to finish
 * and MainActivity to open. Verification codes are read from UserApi.codes by phone number instead
 * of being typed from an SMS.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.open;
import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.opened;
import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.toast;
import static com.cyvovik.jiangganappcore.ui.activity.ActivityLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Db;
import backend.UserApi;

/** Phone binding: a login from another device is verified by a code and binds this device; a lost phone is replaced. */
public class ActivityBindbNameAndTelTest extends AppTestBase {

    private final Map<String, Object> user = new HashMap<>();

    @Before
    public void boundElsewhere() {
        // Runs ActivityLoginTest's device setup; the first test then expects this device's id,
        // device-login, to replace old-device.
        new ActivityLoginTest().device();
        user.put("id", "20003");
        user.put("username", "lisi");
        user.put("phonenum", "13900000003");
        user.put("password", "pass123");
        user.put("userType", "within");
        user.put("phoneId", "old-device");
        Db.users.add(user);
    }

    @After
    public void remove() {
        // Without removal, lisi would stay in the shared Db for later tests.
        Db.users.remove(user);
    }

    /**
     * Waits for an alert dialog and taps its positive button; fails if none appears within
     * waitFor's limit.
     */
    private static void confirm() {
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Confirms and cancels the progress as it shows: the screen stays, so the user taps the button again. */
    private void confirmAndCancel(Activity screen, int button) {
        confirm();
        // Runs main-looper tasks one at a time so the progress dialog is caught as it appears,
        // before later tasks can close it.
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowDialog.getLatestDialog().cancel();
        // The chat login for id 20003 still completes after the cancel, while the screen stays
        // open.
        assertTrue(waitFor(() -> user.get("id").equals(EMChatManager.getInstance().getCurrentUser())));
        assertFalse(screen.isFinishing());
        screen.findViewById(button).performClick();
    }

    @Test
    public void loginFromAnotherDeviceBindsIt() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.et_username, "lisi");
        type(login, R.id.et_password, "pass123");
        login.findViewById(R.id.btn_login).performClick();
        // The login opens another screen instead of the main one, because the stored phone id
        // differs.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        ActivityBindbNameAndTel bind = open(login, ActivityBindbNameAndTel.class);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.changeTitle).getVisibility());

        type(bind, R.id.et_code, "x");
        bind.findViewById(R.id.btn_input_code).performClick();
        toast("验证码不正确");
        // The code the backend issued for this phone number.
        type(bind, R.id.et_code, UserApi.codes.get("13900000003"));
        bind.findViewById(R.id.btn_input_code).performClick();
        confirmAndCancel(bind, R.id.btn_input_code);
        // After the retry a second dialog is confirmed; only then does the screen finish and the
        // phone id change.
        confirm();
        assertTrue(waitFor(bind::isFinishing));
        assertEquals("device-login", user.get("phoneId"));
        opened(bind, MainActivity.class);
    }

    @Test
    public void lostPhoneIsReplaced() {
        ActivityNomalProblem problem = Robolectric.buildActivity(ActivityNomalProblem.class).setup().get();
        type(problem, R.id.et_username_pro, "lisi");
        // A wrong password is rejected before any code is sent.
        type(problem, R.id.et_password_pro, "nopass");
        problem.findViewById(R.id.get_yanzhengma_pro).performClick();
        toast("用户名或密码错误");
        type(problem, R.id.et_password_pro, "pass123");
        problem.findViewById(R.id.get_yanzhengma_pro).performClick();
        // A countdown label ending in 秒 shows that the code was sent.
        assertTrue(waitFor(() -> ((TextView) problem.findViewById(R.id.get_yanzhengma_pro)).getText().toString().endsWith("秒")));
        type(problem, R.id.et_yanzheng_pro, UserApi.codes.get("13900000003"));
        problem.findViewById(R.id.btn_login_pro).performClick();

        ActivityNewPhoneBond bond = open(problem, ActivityNewPhoneBond.class);
        type(bond, R.id.et_phone_new, "13900000004");
        bond.findViewById(R.id.btn_code_new).performClick();
        assertTrue(waitFor(() -> ((TextView) bond.findViewById(R.id.btn_code_new)).getText().toString().endsWith("秒")));
        type(bond, R.id.et_code_new, UserApi.codes.get("13900000004"));
        bond.findViewById(R.id.btn_input_code_new).performClick();
        confirmAndCancel(bond, R.id.btn_input_code_new);
        confirm();
        assertTrue(waitFor(bond::isFinishing));
        assertEquals("13900000004", user.get("phonenum"));
        // The login token stored in the app equals the one the backend saved for the user.
        assertEquals(user.get("token"), App.getToken());
        opened(bond, MainActivity.class);
    }
}
