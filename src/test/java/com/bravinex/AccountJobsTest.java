/*
 * Robolectric tests of account jobs. Each starts every server through StandIns, launches
 * LaunchActivity, then clicks and types through the real screens with the Harness. The helpers
 * wrap the common steps: on checks the top activity's simple name, loggedIn checks the game
 * screen's logged-in text, menu opens the floating menu when needed, and code presses a get-code
 * button and reads back the code that the SDK server recorded for that phone. Each test ends with
 * the game logged in and the account changed.
 */
package com.bravinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.bravinex.enter.BraviNex;
import com.teldanex.proxy.LaunchActivity;
import com.teldanex.proxy.dev.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standins.StandIns;

/** Password, phone, account name, user centre and info, from the game through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Harness h = new Harness();

    @Before
    public void setUp() throws Exception {
        // Started before the launch, so the first screen finds the servers already running.
        StandIns.startAll();
        h.launch(LaunchActivity.class);
    }

    private String text(String id) {
        return ((TextView) h.need(id)).getText().toString();
    }

    private String error(String id) {
        // String.valueOf, so a field with no error reads as "null" rather than throwing.
        return String.valueOf(((TextView) h.need(id)).getError());
    }

    private String toast() {
        // Reads "null" when no toast has shown yet.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private void on(String activity) {
        // Compares simple class names, with the screen dump as the failure message.
        assertEquals(h.screen(), activity, h.top().getClass().getSimpleName());
    }

    private void loggedIn() {
        on("GameActivity");
        // Checked through the dump text, since the game shows this label once login succeeds.
        assertTrue(h.screen(), h.screen().contains("Game: logged in"));
    }

    private void type(String... idsAndTexts) {
        // Arguments alternate id and text; an odd count throws ArrayIndexOutOfBoundsException on
        // the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            h.type(idsAndTexts[i], idsAndTexts[i + 1]);
    }

    /** Registers a named account on LoginActivity: the game is logged in. */
    private void register(String name, String password) {
        h.click("biubiu_btn_login_register");
        h.click("btn_register_selnormal");
        type("et_register_account", name, "et_register_password", password);
        h.click("btn_register_sure");
        loggedIn();
    }

    /** LoginActivity's 登录, until its banner is gone: back on the screen below. */
    private void logIn(String below) {
        h.click("biubiu_btn_login");
        // 3000 ms lets the login banner's timer run out before the screen is checked.
        h.waitMs(3000);
        on(below);
        // Only when it lands on GameActivity must the logged-in text show; any other screen is
        // checked by name alone.
        assertTrue(h.screen(), !below.equals("GameActivity") || h.screen().contains("Game: logged in"));
    }

    private void menu(String item) { // the floating menu's button, opened when it is closed
        // The menu may be collapsed to its logo or narrowed, and whichever handle is present opens
        // it.
        if (h.find(item) == null)
            h.click(h.find("iv_pop_menu_logo") != null ? "iv_pop_menu_logo" : "iv_pop_menu_narrow");
        h.click(item);
    }

    private void userInfo() {
        menu("pop_menu_usercenter_btn");
        on("UserInfoActivity");
    }

    /** Asks for a phone code with the button; returns the code the server sent. */
    private String code(String button, String phone) {
        h.click(button);
        // Read after the click, once the send request has reached the server.
        return StandIns.sdk.lastCode(phone);
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() {
        h.click("biubiu_btn_login_register"); // a phone account
        type("et_register_account", "13955500001");
        // A phone-number account needs a code from the server to register.
        String code = code("btn_register_check_code", "13955500001");
        type("et_register_check_code", code, "et_register_password", "secret1");
        h.click("btn_register_sure");
        loggedIn();
        // Logs out through the menu to get back to LoginActivity.
        menu("pop_menu_logout_btn");
        on("LoginActivity");

        h.click("忘记密码");
        on("FindPasswordActivity");
        // Ten digits first, to trigger the format error on the phone field.
        type("biubiu_et_find_pwd_username", "13955500001", "biubiu_et_find_pwd_phone_num", "1395550000");
        h.click("biubiu_btn_find_pwd_get_check_code");
        assertEquals("手机号格式不正确", error("biubiu_et_find_pwd_phone_num"));
        // A valid number that is not the account's bound one gets the mismatch toast.
        type("biubiu_et_find_pwd_phone_num", "13955500002");
        h.click("biubiu_btn_find_pwd_get_check_code");
        assertEquals("账号与绑定手机号不符", toast());
        type("biubiu_et_find_pwd_phone_num", "13955500001");
        code = code("biubiu_btn_find_pwd_get_check_code", "13955500001");
        assertEquals("59秒", text("biubiu_btn_find_pwd_get_check_code")); // the countdown runs
        // A wrong code comes first, to see the code check reject the reset.
        type("biubiu_et_find_pwd_check_code", "000000", "biubiu_et_reset_pwd", "secret2");
        h.click("biubiu_btn_reset_pwd_submit");
        assertEquals("验证码错误", toast());
        type("biubiu_et_find_pwd_check_code", code);
        h.click("biubiu_btn_reset_pwd_submit");
        assertEquals("重置密码成功", toast());
        on("LoginActivity");

        // The new password, secret2, logs in, which proves the reset reached the server.
        type("biubiu_et_Login_account", "13955500001", "biubiu_et_login_password", "secret2");
        logIn("GameActivity");
    }

    @Test
    public void modifyPasswordThenUserCentre() {
        register("acctbob01", "secret1");
        userInfo();
        h.click("修改密码");
        on("ModifyPasswordActivity");
        // The old password is wrong and the confirm doesn't match; the mismatch is caught on the
        // form before the old password is checked.
        type("biubiu_et_old_pwd", "secret9", "biubiu_et_new_pwd", "secret2", "biubiu_et_confirm_new_pwd", "secret3");
        h.click("biubiu_btn_modify_pwd");
        assertEquals("两次密码不一致，请检查后重新输入", error("biubiu_et_confirm_new_pwd"));
        type("biubiu_et_confirm_new_pwd", "secret2");
        h.click("biubiu_btn_modify_pwd");
        // With the confirm fixed, the server rejects secret9 as the old password.
        assertEquals("原密码错误", toast());
        type("biubiu_et_old_pwd", "secret1");
        h.click("biubiu_btn_modify_pwd");
        assertEquals("修改密码成功", toast());
        // A successful change lands on the user centre, whose title shows v1.0.0.
        on("UserCenterActivity");
        assertEquals("v1.0.0", text("biubiu_tv_title_version_name"));
        h.click("用户信息");
        on("UserInfoActivity");
        h.back();
        menu("pop_menu_logout_btn");
        logIn("GameActivity"); // with the password kept for it, the new one
    }

    @Test
    public void bindChangeAndUnbindAPhone() {
        register("acctcarol01", "secret1");
        BraviNex.getInstance().BraviNexBindPhone(); // a game's call: no number yet, the server says none either
        // settle lets the game's call finish opening its screen.
        h.settle();
        on("BindMobilePhoneActivity");
        h.back();
        // The same bind screen, now reached from the user info screen.
        userInfo();
        h.click("绑定手机");
        on("BindMobilePhoneActivity");
        type("biubiu_et_bind_mobile_phone_num", "13755500001");
        String code = code("biubiu_btn_bind_mobile_phone_get_check_code", "13755500001");
        type("biubiu_et_bind_mobile_phone_check_code", "000000");
        // A wrong code is rejected before the real one binds the phone.
        h.click("biubiu_btn_bind__mobile_phone_submit_check");
        assertEquals("验证码错误", toast());
        type("biubiu_et_bind_mobile_phone_check_code", code);
        h.click("biubiu_btn_bind__mobile_phone_submit_check");
        // showedToast is used because toasts that follow may replace the latest one.
        assertTrue(ShadowToast.showedToast("绑定手机成功"));
        logIn("UserCenterActivity"); // bound: logged out, back in, on the user centre it went back to
        h.click("用户信息");
        on("UserInfoActivity");
        assertEquals("13755500001", text("biubiu_tx_user_info_phone_num"));
        h.click("更绑手机");
        on("UnBindMobilePhoneActivity");
        // The number shows masked, with its first four and last three digits kept: 13755500001
        // becomes 1375****001.
        assertEquals("1375****001", text("biubiu_et_unbind_phonenum"));
        // Submitting with no code sets the field's error first.
        h.click("biubiu_btn_unbind__mobile_phone_submit_check");
        assertEquals("请输入验证码", error("biubiu_et_unbind_mobile_phone_check_code"));
        type("biubiu_et_unbind_mobile_phone_check_code", code("biubiu_btn_unbind_mobile_phone_get_check_code", "13755500001"));
        h.click("biubiu_btn_unbind__mobile_phone_submit_check");
        // Unbinding the old number leads straight on to binding a new one.
        on("BindMobilePhoneActivity");
        type("biubiu_et_bind_mobile_phone_num", "13755500002");
        type("biubiu_et_bind_mobile_phone_check_code", code("biubiu_btn_bind_mobile_phone_get_check_code", "13755500002"));
        h.click("biubiu_btn_bind__mobile_phone_submit_check");
        // Binding again logs out and back in, as after the first bind.
        logIn("UserCenterActivity");
        h.back();
        loggedIn();
        BraviNex.getInstance().BraviNexBindPhone(); // a game's call: the number bound now is the one to change
        h.settle();
        on("UnBindMobilePhoneActivity");
        // Masked the same way, so it now ends in the second number's 002.
        assertEquals("1375****002", text("biubiu_et_unbind_phonenum"));
        h.back();
        loggedIn();
    }

    @Test
    public void guestBecomesANamedAccount() {
        h.click("游客登录");
        h.click("btn_quick_in_sure");
        loggedIn();
        userInfo();
        h.click("绑定账号");
        on("BindAccountUserNameActivity");
        // "dan" has three characters, one short of the name rule's minimum of four.
        type("biubiu_et_bind_account_username", "dan", "biubiu_et_bind_account_pwd", "secret1");
        h.click("biubiu_btn_bind__submit_account");
        assertEquals("帐号格式错误，请使用a-zA-Z0-9@._|组成的4-50位字符进行绑定", error("biubiu_et_bind_account_username"));
        // A valid name, acctdan01, now with a confirm that differs from secret1.
        type("biubiu_et_bind_account_username", "acctdan01", "biubiu_et_bind_account_pwd_confirm", "secret2");
        h.click("biubiu_btn_bind__submit_account");
        assertEquals("两次输入密码不一致", error("biubiu_et_bind_account_pwd_confirm"));
        type("biubiu_et_bind_account_pwd_confirm", "secret1");
        h.click("biubiu_btn_bind__submit_account");
        // showedToast is used because the logout comes after the success toast.
        assertTrue(ShadowToast.showedToast("绑定账号成功!请重新登录"));
        type("biubiu_et_login_password", "secret1"); // logged out: in again by the new name
        logIn("UserCenterActivity");
        h.click("用户信息");
        assertEquals("acctdan01", text("biubiu_tx_user_info_account"));
        // Now that the account has a name, this button offers a password change instead of binding
        // an account.
        assertEquals("修改密码", text("biubiu_btn_user_info_bindaccount_or_modifypwd"));
    }

    @Test
    public void userInfoOfAWeiboAccountThenItBindsAPhone() {
        BraviNex.getInstance().initParamsBean.setJustShowWeiboLogin(true); // a game's flag
        h.click("注册账号");
        h.back(); // a new LoginActivity, with the weibo button
        h.click("biubiu_btn_login_third_sina");
        h.page("page?type=weibo&id=acct01"); // the sign-in page: a weibo user signs in, and it goes to the ok address
        h.page(null);
        // 2000 ms for the weibo login to finish before user info is opened.
        h.waitMs(2000);
        userInfo();
        assertEquals("微博账号", text("biubiu_tx_user_info_account"));
        assertEquals("weibo acct01", text("biubiu_tx_user_info_nickname"));
        assertEquals("未绑定", text("biubiu_tx_user_info_phone_num"));
        h.click("biubiu_btn_user_info_copy_device_num");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the full device id on the clipboard, and it is read back here.
        String uuid = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The shown device number keeps the first and last 8 characters around ***, so a
        // 36-character UUID shows as 19 characters.
        assertEquals(uuid.substring(0, 8) + "***" + uuid.substring(uuid.length() - 8), text("biubiu_tx_user_info_device_num"));
        assertEquals("复制设备号成功！", toast());

        h.click("绑定手机"); // a third-party account sets a password with its phone and is named by it
        type("biubiu_et_bind_mobile_phone_num", "13655500001", "et_bind_mobile_password", "secret5");
        type("biubiu_et_bind_mobile_phone_check_code", code("biubiu_btn_bind_mobile_phone_get_check_code", "13655500001"));
        h.click("biubiu_btn_bind__mobile_phone_submit_check");
        // After binding, the login screen shows with the phone number already filled in as the
        // account.
        assertEquals("13655500001", text("biubiu_et_Login_account"));
        type("biubiu_et_login_password", "secret5");
        logIn("UserCenterActivity");
        h.click("用户信息");
        assertEquals("13655500001", text("biubiu_tx_user_info_account"));
        // As with the guest, the account now has a name, so its button offers a password change.
        assertEquals("修改密码", text("biubiu_btn_user_info_bindaccount_or_modifypwd"));
    }
}
