/*
 * Drives the account screens through Robolectric the way a user would: it fills EditText fields by
 * id, presses buttons, and reads the resulting toast or whether the activity finishes. Each test
 * starts a BackendServer through TestSupport.server(), and submit reads the verification code back
 * from it, so registration and password change run end to end. A successful login shows as the
 * login screen finishing, with the user id and hashed password saved in the "test" preferences.
 */
package com.quatetra.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.quatetra.cn.util.MD5Utils;
import com.quatetra.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login, register, changed password, the Mine tab and the address pages against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The account the tests log in as; loginChecksPassword shows it takes password 123456 and maps
     * to user id 1.
     */
    private static final String PHONE = "13812345678";
    /**
     * Set at the start of each test so that submit can ask it for the code sent to a phone.
     */
    private BackendServer server;

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume, so its views are ready; a null
        // intent starts it without extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the toast it brings. */
    private static String click(Activity a, int id) throws Exception {
        // The toast count is read before the click, so the wait ends only on a new toast and not
        // on one left by an earlier step.
        int n = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LoginActivity login(String user, String pwd) throws Exception {
        LoginActivity a = open(LoginActivity.class, null);
        set(a, R.id.et_usercode, user);
        set(a, R.id.et_pwd, pwd);
        // The toast text is discarded; callers check isFinishing or the latest toast themselves.
        click(a, R.id.btn_login);
        return a;
    }

    /** Asks for a code, then submits it with the new password. */
    private String submit(RegisterActivity a, String phone, String pwd) throws Exception {
        set(a, R.id.et_phone, phone);
        // The send button is pressed and its toast checked before server.codeFor supplies the code
        // typed in below.
        assertEquals("验证码已发送", click(a, R.id.btn_send));
        set(a, R.id.et_code, server.codeFor(phone));
        set(a, R.id.et_pwd, pwd);
        return click(a, R.id.btn_submit);
    }

    @Test
    public void loginChecksPassword() throws Exception {
        server = TestSupport.server();
        // A wrong password keeps the login screen open and shows the error toast.
        assertFalse(login(PHONE, "654321").isFinishing());
        assertEquals("用户名或者密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login(PHONE, "123456").isFinishing());
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
        assertEquals(1, sp.getInt("user_id", 0));
        // The stored password equals its MD5 hex, not the typed text.
        assertEquals(MD5Utils.MD5("123456"), sp.getString("pwd", null));
    }

    @Test
    public void newUserRegistersThenLogsIn() throws Exception {
        server = TestSupport.server();
        RegisterActivity a = open(RegisterActivity.class, null);
        // Empty fields are refused before any code is requested.
        assertEquals("用户名和密码不能为空", click(a, R.id.btn_submit));
        assertEquals("注册成功", submit(a, "13700000000", "abc123"));
        assertTrue(a.isFinishing());
        assertTrue(login("13700000000", "abc123").isFinishing());
    }

    @Test
    public void changedPasswordReplacesOldOne() throws Exception {
        server = TestSupport.server();
        ChangePassActivity a = open(ChangePassActivity.class, null);
        // submit accepts ChangePassActivity, so it is a RegisterActivity and shares the phone,
        // code and password fields.
        assertEquals("修改成功", submit(a, PHONE, "654321"));
        assertTrue(a.isFinishing());
        assertTrue(login(PHONE, "654321").isFinishing());
        // The returned activity is not needed; the latest toast shows that the old password was
        // refused.
        login(PHONE, "123456");
        assertEquals("用户名或者密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineTabShowsLoggedInUser() throws Exception {
        server = TestSupport.server();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab index 4 holds the user view; it is looked up only after it exists.
        MainActivity.mTabHost.setCurrentTab(4);
        TestSupport.waitFor(() -> c.get().findViewById(R.id.tv_user) != null);
        assertEquals("未登录", text(c.get(), R.id.tv_user));
        c.get().findViewById(R.id.btn_login).performClick();
        // Pressing login while logged out only starts LoginActivity; the login itself runs through
        // a separate LoginActivity below.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        login(PHONE, "123456");
        // Pausing and resuming makes the tab read the new login state again.
        c.pause().resume();
        assertTrue(text(c.get(), R.id.tv_user).contains(PHONE));
    }

    @Test
    public void addressPageShowsEdits() throws Exception {
        server = TestSupport.server();
        // Stores a logged-in session directly, without going through the login screen.
        TestSupport.login(1, PHONE, "123456");
        AddressDetailsActivity d = open(AddressDetailsActivity.class, null);
        TestSupport.waitFor(() -> text(d, R.id.et_name).length() > 0);
        // Empty fields show placeholder text, which the wait above already counts as loaded.
        assertEquals("尚未输入昵称", text(d, R.id.et_name));
        d.findViewById(R.id.btn_edit).performClick();
        // The edit screen is started with the intent the detail page sent, as the app would start
        // it.
        AddressEditsActivity e = open(AddressEditsActivity.class, shadowOf(d).getNextStartedActivity());
        TestSupport.waitFor(() -> text(e, R.id.et_phone).equals(PHONE));
        set(e, R.id.et_name, "张三");
        set(e, R.id.chongzhi_qq, "10086");
        e.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(e::isFinishing);
        // Saving finishes the edit page and starts a fresh detail page. That page must show the
        // saved values and still the placeholder for the untouched address line.
        AddressDetailsActivity d2 = open(AddressDetailsActivity.class, shadowOf(e).getNextStartedActivity());
        TestSupport.waitFor(() -> text(d2, R.id.et_name).equals("张三"));
        assertEquals("10086", text(d2, R.id.chongzhi_qq));
        assertEquals("尚未输入详细地址", text(d2, R.id.et_address2));
    }
}
