/*
 * Drives the real screens under Robolectric against a stub server and checks what the user sees:
 * started activities, toasts, dialogs, view text and colours. It also checks the values saved in
 * MySharedPreference and the rows the server holds. AppTestBase helpers set up and move the flow
 * (advance, waitFor, follow, login, type, click, toast, serverDown). The private helpers at the
 * end read an SMS code, press back and look in the Volley disk cache. Several tests build on
 * earlier state in the same method, such as a login or a cached reply, so their steps must stay in
 * order.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.JsonObject;
import com.obnemex.nantong.activity.ChangepasswordActivity;
import com.obnemex.nantong.activity.MoreSetingActivtiy;
import com.obnemex.nantong.utils.MySharedPreference;
import com.obnemex.nantong.utils.UrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Splash, login, register, forgotten password, third-party sign-in, the tabs, change password, logout. */
public class AccountTest extends AppTestBase {

    @Test
    public void splashOpensLoginOrTabsAndShowsTheCachedAd() {
        HuanyingActivity splash = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        // At 1500 the splash has started nothing. After 600 more, 2100 in all, with no user signed
        // in, it opens LoginActivity.
        advance(1500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(600);
        follow(splash, LoginActivity.class);
        login("13800000000", "123456");
        // Waits until the HuanYin reply is in the Volley disk cache before building the second
        // splash, which then shows the ad.
        waitFor(() -> cached(UrlUtil.HuanYin));

        splash = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        advance(2100);
        ImageView ad = splash.findViewById(R.id.imgview);
        waitFor(() -> ad.getDrawable() != null);
        // With the user signed in and the ad loaded, 2100 no longer ends the splash; 3000 more,
        // 5100 in all, opens MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(3000);
        follow(splash, MainActivity.class);

        // a tap goes on at once, and neither the splash timer nor the ad's opens the screen again
        splash = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        click(splash, R.id.imgview);
        follow(splash, MainActivity.class);
        advance(5100);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        advance(2100);
        click(splash, R.id.imgview);
        follow(splash, MainActivity.class);
        advance(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginSavesTheUserAndOpensTheTabs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.uereid, "13800000000");
        type(login, R.id.passwordedit, "123456");
        click(login, R.id.login_ok);
        // The loading dialog is showing right after the tap, before the reply arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(login::isFinishing);
        assertEquals("登录成功！", toast());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        // The toast uses a custom view whose R.id.message text must be white.
        assertEquals(login.getResources().getColor(R.color.white), text.getCurrentTextColor());
        assertEquals("球迷小王", MySharedPreference.GetNickname(login));
        assertEquals("13800000000", MySharedPreference.GetMobile(login));
        assertEquals("13800000000", MySharedPreference.GetUsername(login));
        assertEquals("2", MySharedPreference.Getlevel(login));
        // The token must equal the one the stub server derives for user 1, and the avatar path is
        // prefixed with HEADURL.
        assertEquals(StubServer.token(server.byId("users", 1)), MySharedPreference.GetToken(login));
        assertEquals(UrlUtil.HEADURL + "/uploads/images/avatar/u1.jpg", MySharedPreference.GetUserimg(login));
        follow(login, MainActivity.class);
    }

    @Test
    public void loginChecksLengthsShowsServerRefusalAndReturnsToCaller() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.uereid, "1380000000");
        type(login, R.id.passwordedit, "123456");
        // A 10-digit account is refused on the device with a toast, and no loading dialog appears.
        click(login, R.id.login_ok);
        assertEquals("请检查账号和密码！", toast());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.uereid, "13800000000");
        type(login, R.id.passwordedit, "654321");
        click(login, R.id.login_ok);
        // A wrong password shows the server's message, closes the dialog, keeps the screen open
        // and leaves the stored token empty.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", MySharedPreference.GetToken(login));

        LoginActivity back = Robolectric.buildActivity(LoginActivity.class,
                new Intent(login, LoginActivity.class).putExtra("fanhui", -2)).setup().get();
        type(back, R.id.uereid, "13900000000");
        type(back, R.id.passwordedit, "123456");
        click(back, R.id.login_ok);
        waitFor(back::isFinishing);
        assertNull(shadowOf(back).getNextStartedActivity());
        assertEquals("阿明", MySharedPreference.GetNickname(back));
    }

    @Test
    public void registerWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.top_next);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        assertEquals("注册", ((TextView) reg.findViewById(R.id.top_title)).getText().toString());
        type(reg, R.id.editno, "13700000000");
        // Type "1" asks for a register code; the forgotten-password flow below uses "2".
        String code = smsCode(reg, "13700000000", "1");
        advance(1000);
        // One second after the code is sent, the button reads 59秒.
        assertEquals("59秒", ((Button) reg.findViewById(R.id.btnAccessVerify)).getText().toString());
        type(reg, R.id.editpassword, "abcdef");
        type(reg, R.id.editokpassword, "abcdef");
        type(reg, R.id.editvalidation, code);
        click(reg, R.id.okregister);
        waitFor(reg::isFinishing);
        LoginActivity again = follow(reg, LoginActivity.class);
        assertEquals("13700000000", ((EditText) again.findViewById(R.id.uereid)).getText().toString());
        // The stub server holds the password exactly as typed, so the new account can be checked
        // directly.
        assertEquals("abcdef", StubServer.str(server.userByMobile("13700000000"), "password"));
    }

    @Test
    public void registerRefusesBadInputWrongCodeAndKnownMobile() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("option", 1)).setup().get();
        // The local checks come in order: all fields empty, then a 10-digit mobile, then a
        // confirmation that differs. None of them opens a dialog.
        click(reg, R.id.okregister);
        assertEquals("请输入正确的内容", toast());
        type(reg, R.id.editno, "1370000000");
        type(reg, R.id.editpassword, "abcdef");
        type(reg, R.id.editokpassword, "abcdef");
        type(reg, R.id.editvalidation, "123");
        click(reg, R.id.okregister);
        assertEquals("请检查输入账号密码的位数", toast());
        type(reg, R.id.editno, "13700000000");
        type(reg, R.id.editokpassword, "abcdeg");
        click(reg, R.id.okregister);
        assertEquals("输入密码不一致", toast());
        assertNull(ShadowDialog.getLatestDialog());

        type(reg, R.id.editokpassword, "abcdef");
        click(reg, R.id.okregister);
        // The server refuses the wrong code and creates no user for that mobile.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(reg.isFinishing());
        assertNull(server.userByMobile("13700000000"));

        type(reg, R.id.editno, "13900000000");
        click(reg, R.id.btnAccessVerify);
        waitFor(() -> "该手机号已注册".equals(toast()));
        // A mobile that is already registered fails the code request, and the button offers 重新获取
        // again.
        assertEquals("重新获取", ((Button) reg.findViewById(R.id.btnAccessVerify)).getText().toString());
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.logig_forget);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        assertEquals("找回密码", ((TextView) reg.findViewById(R.id.top_title)).getText().toString());
        type(reg, R.id.editno, "13800000000");
        String code = smsCode(reg, "13800000000", "2");
        type(reg, R.id.editpassword, "654321");
        type(reg, R.id.editokpassword, "654321");
        type(reg, R.id.editvalidation, code);
        click(reg, R.id.okregister);
        waitFor(reg::isFinishing);
        follow(reg, LoginActivity.class);
        // Logging in with the new password shows the reset reached the server.
        login("13800000000", "654321");
    }

    @Test
    public void thirdPartySignInTellsItCannotBeHad() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.login_xinlang, R.id.login_qq, R.id.loginweixin}) {
            // Clearing the last toast first stops the previous button's failure from satisfying
            // the wait.
            ShadowToast.reset();
            click(login, id);
            waitFor(() -> toast() != null && toast().startsWith("登录失败"));
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void guestOpensTheFourTabs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.main_banck);
        MainActivity main = follow(login, MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        int[] tabs = {R.id.min_zuye, R.id.min_qiumi, R.id.min_caiqiu, R.id.min_fuli};
        String[] titles = {"主页", "球迷圈", "猜球", "福利区"};
        // Going from the last tab to the first means every tap changes the page, starting from
        // page 0. The tapped tab turns lan and the other three turn black.
        for (int i = 3; i >= 0; i--) {
            click(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 4; j++)
                assertEquals(main.getResources().getColor(i == j ? R.color.lan : R.color.black),
                        ((TextView) main.findViewById(tabs[j])).getCurrentTextColor());
            waitFor(() -> true);
            // Each page's text must include its title, for example 球迷圈 on page 1.
            assertTrue(texts(pager).contains(titles[i]));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Activity[] screens = {Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(MainActivity.class).setup().get()};
        SecurityManager old = System.getSecurityManager();
        // A SecurityManager whose checkExit throws turns the screen's System.exit into a
        // SecurityException, which back() catches. checkPermission allows everything else, such as
        // putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            for (Activity a : screens) {
                // On the first press there is a toast and no exit; an immediate second press tries
                // to exit.
                assertFalse(back(a));
                assertEquals("再按一次退出程序", toast());
                assertTrue(back(a));
            }
            for (int round = 0; round < 2; round++) {
                // Real sleeps of 2200ms, past the two-second window, make each later press a first
                // press again, on both screens and in both rounds.
                Thread.sleep(2200);
                for (Activity a : screens) assertFalse(a + " left on a late second back", back(a));
            }
        } finally {
            // Lets the last press's window run out before the previous manager is put back.
            Thread.sleep(2200);
            System.setSecurityManager(old);
        }
    }

    @Test
    public void changePasswordThenLogout() {
        MainActivity main = login("13800000000", "123456");
        click(main, R.id.ic_back);
        MySetingActivity me = follow(main, MySetingActivity.class);
        click(me, R.id.sezhi);
        MoreSetingActivtiy more = follow(me, MoreSetingActivtiy.class);
        click(more, R.id.relati_password);
        ChangepasswordActivity change = follow(more, ChangepasswordActivity.class);
        assertEquals("13800000000", ((TextView) change.findViewById(R.id.myno)).getText().toString());
        type(change, R.id.oldpassword, "123456");
        type(change, R.id.newpassword, "abc123");
        type(change, R.id.nextnewpassword, "abc123");
        click(change, R.id.btn_ok);
        waitFor(change::isFinishing);
        assertEquals("重置密码成功！", toast());
        follow(change, MainActivity.class);

        // btn_back on the settings screen logs out: the screen finishes, opens LoginActivity and
        // empties the stored token and nickname.
        click(more, R.id.btn_back);
        assertTrue(more.isFinishing());
        LoginActivity login = follow(more, LoginActivity.class);
        assertEquals("", MySharedPreference.GetToken(more));
        assertEquals("", MySharedPreference.GetNickname(more));
        HuanyingActivity splash = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        // Once logged out, the splash opens LoginActivity after 5100.
        advance(5100);
        follow(splash, LoginActivity.class);
        type(login, R.id.uereid, "13800000000");
        type(login, R.id.passwordedit, "123456");
        click(login, R.id.login_ok);
        // The old password is now refused and the new one works.
        waitFor(() -> toast().contains("用户名或密码错误"));
        login("13800000000", "abc123");
    }

    @Test
    public void changePasswordChecksTheFields() {
        ChangepasswordActivity change = Robolectric.buildActivity(ChangepasswordActivity.class).setup().get();
        // An empty old password and a confirmation that differs both give the same toast, and
        // neither opens a dialog.
        type(change, R.id.oldpassword, "");
        type(change, R.id.newpassword, "abc123");
        type(change, R.id.nextnewpassword, "abc123");
        click(change, R.id.btn_ok);
        assertEquals("请检查您的信息填写！", toast());
        type(change, R.id.oldpassword, "123456");
        type(change, R.id.nextnewpassword, "abc124");
        click(change, R.id.btn_ok);
        assertEquals("请检查您的信息填写！", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginResetAndChangePasswordTellWhenTheServerIsDown() {
        // With the server down, login, password reset and change password must each show the
        // no-network toast and close their dialog.
        serverDown(() -> {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.uereid, "13800000000");
            type(login, R.id.passwordedit, "123456");
            click(login, R.id.login_ok);
            saysNoNetwork();
            RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                    new Intent().putExtra("option", 2)).setup().get();
            type(reg, R.id.editno, "13800000000");
            type(reg, R.id.editpassword, "654321");
            type(reg, R.id.editokpassword, "654321");
            type(reg, R.id.editvalidation, "123456");
            click(reg, R.id.okregister);
            saysNoNetwork();
            ChangepasswordActivity change = Robolectric.buildActivity(ChangepasswordActivity.class).setup().get();
            type(change, R.id.oldpassword, "123456");
            type(change, R.id.newpassword, "abc123");
            type(change, R.id.nextnewpassword, "abc123");
            click(change, R.id.btn_ok);
            saysNoNetwork();
        });
    }

    /** The request failed: its loading dialog is gone and the user is told. */
    private static void saysNoNetwork() {
        waitFor(() -> "请连接网络！".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Resets the toasts so the next check can't pass on this one.
        ShadowToast.reset();
    }

    /** Taps 获取验证码 and reads the code the stub server sent, as the user reads the SMS. */
    private String smsCode(Activity reg, String mobile, String type) {
        click(reg, R.id.btnAccessVerify);
        waitFor(() -> "获取验证码成功".equals(toast()));
        // The stub server keys each code by the mobile and the type joined with a colon, and
        // exactly one must exist.
        List<JsonObject> l = server.where("codes", "key", mobile + ":" + type);
        assertEquals(1, l.size());
        return l.get(0).get("code").getAsString();
    }

    /** Presses back; true when the screen tried to end the app. */
    private static boolean back(Activity a) {
        try {
            // Calls onKeyDown directly with a back key-down event; only an exit attempt throws.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return false;
        } catch (SecurityException e) {
            return true;
        }
    }

    private static boolean cached(String url) {
        // Opens a fresh DiskBasedCache over the app's cache dir plus "volley", the directory
        // Volley.newRequestQueue uses by default. initialize reads the entries already on disk, so
        // the app's writes are visible here.
        DiskBasedCache c = new DiskBasedCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley"));
        c.initialize();
        return c.get(url) != null;
    }
}
