/*
 * Robolectric tests that drive the account screens against TestSupport's server. Each test types
 * into fields, clicks views, and then checks toasts, the next screen started, shared preferences
 * and the server's State. Refusals made on the device are asserted right after the click. Answers
 * from the server are polled with TestSupport.waitUntil. The helpers at the end wrap typing,
 * clicking, picking from list dialogs and finding started intents. nextOf uses up the intents it
 * skips, so the order of assertNext calls matters.
 */
package com.ixlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixlenix.avtivity.AboutActivity;
import com.ixlenix.avtivity.ChangePasswordSuccessActivity;
import com.ixlenix.avtivity.FeedBackActivity;
import com.ixlenix.avtivity.ForGotPassWordActivity;
import com.ixlenix.avtivity.ForGotPassWordNextActivity;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.avtivity.MyAttentionActivity;
import com.ixlenix.avtivity.PersonalSettingsActivity;
import com.ixlenix.avtivity.RegisterNextActivity;
import com.ixlenix.avtivity.SelfInfoActivity;
import com.ixlenix.avtivity.UpdataPassWordActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.stubserver.State;
import com.ixlenix.util.SharedPreferencesUtil;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J03-J13: login, register, passwords, log out, the 我的 tab, profile, sign-in, settings, feedback, apply as coach. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Used for the number being registered. The j04 refusal test later counts the stored users and
     * expects still 2, so this number must not already be a user.
     */
    private static final String NEW_PHONE = "13900000009";

    @Before
    public void setUp() {
        // Runs before every test, so no test depends on what an earlier one left behind.
        TestSupport.reset();
    }

    // ---- J03 login

    @Test
    public void j03_login_storesTokenAndUserInfo() {
        Activity login = TestSupport.start(new Intent(TestSupport.app(), LoginActivity.class));
        type(login, R.id.edName, "13800000001");
        type(login, R.id.edPassword, "123456");
        click(login, R.id.btnLogin);
        // Login answers over the network, so the test waits until the screen closes before reading
        // the stored token.
        TestSupport.waitUntil("login", login::isFinishing);

        String token = pref("token");
        // The stored token must map to user 1 on the server, and the cached user info must hold
        // that user's name.
        assertEquals("1", State.str(TestSupport.state().userForToken(token), "user_id"));
        assertTrue(pref("key_user_info").contains("跑跑"));
    }

    @Test
    public void j03_login_refusals() {
        Activity login = TestSupport.start(new Intent(TestSupport.app(), LoginActivity.class));
        // The empty name, empty password and malformed phone are refused on the device in that
        // order, so each toast is there straight after the click. Only the wrong password needs
        // the server and a wait.
        click(login, R.id.btnLogin);
        assertEquals("账户名不能空", toast());
        type(login, R.id.edName, "13800000001");
        click(login, R.id.btnLogin);
        assertEquals("密码不能空", toast());
        type(login, R.id.edName, "2380000000");
        type(login, R.id.edPassword, "123456");
        click(login, R.id.btnLogin);
        assertEquals("手机号码不正确", toast());
        type(login, R.id.edName, "13800000001");
        type(login, R.id.edPassword, "654321");
        click(login, R.id.btnLogin);
        TestSupport.waitUntil("the refusal", () -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // The pref helper defaults to "", so this means no token was ever stored.
        assertEquals("", pref("token"));
    }

    // ---- J04 register

    @Test
    public void j04_register_withSmsCode_thenLogin() {
        Activity reg = TestSupport.start(new Intent(TestSupport.app(), RegisterNextActivity.class));
        // askCode returns the code the gateway recorded for this phone, which is what a user would
        // read from the SMS.
        String code = askCode(reg, R.id.edPhone, R.id.btnGetVoriCord, NEW_PHONE);
        type(reg, R.id.edPass, "abc123");
        type(reg, R.id.edSetVoriCord, code);
        click(reg, R.id.btnRegister);
        TestSupport.waitUntil("registration", reg::isFinishing);

        assertEquals("注册成功 立即登录", toast());
        assertNext(reg, LoginActivity.class);
        JsonObject user = State.find(TestSupport.state().list("users"), "tel", NEW_PHONE);
        assertEquals("abc123", State.str(user, "pwd"));
        // The token stored after registering already belongs to the new user, so registering also
        // leaves a session in place.
        assertEquals(State.str(user, "user_id"), State.str(TestSupport.state().userForToken(pref("token")), "user_id"));

        Activity again = TestSupport.start(new Intent(TestSupport.app(), RegisterNextActivity.class));
        // The agreement link opens the web screen. Its key_web_url extra is checked exactly.
        click(again, R.id.tvAgreement);
        Intent web = assertNext(again, WebSiteActivity.class);
        assertEquals("http://app.example:8080/MsSportApiServer/mobileAppUser/copyRight", web.getStringExtra("key_web_url"));
    }

    @Test
    public void j04_register_refusals() {
        Activity reg = TestSupport.start(new Intent(TestSupport.app(), RegisterNextActivity.class));
        click(reg, R.id.btnGetVoriCord);
        assertEquals("请输入正确的手机号", toast());
        click(reg, R.id.btnRegister);
        assertEquals("手机号码不能空", toast());
        type(reg, R.id.edPhone, "1390000000");
        type(reg, R.id.edPass, "abc12");
        type(reg, R.id.edSetVoriCord, "000000");
        click(reg, R.id.btnRegister);
        assertEquals("请输入正确的电话号码", toast());
        type(reg, R.id.edPhone, NEW_PHONE);
        click(reg, R.id.btnRegister);
        assertEquals("密码不能少于6位", toast());
        type(reg, R.id.edPass, "abc123");
        // The first click on imgAgree turns agreement off to get the 请点击同意条款 refusal. The second
        // click at the end turns it back on.
        click(reg, R.id.imgAgree);
        click(reg, R.id.btnRegister);
        assertEquals("请点击同意条款", toast());
        click(reg, R.id.imgAgree);

        // the server: a code it did not send, then a phone already registered
        askCode(reg, R.id.edPhone, R.id.btnGetVoriCord, NEW_PHONE);
        // A code is asked for, but a different one is typed, so the server refuses the code.
        type(reg, R.id.edSetVoriCord, "wrong1");
        click(reg, R.id.btnRegister);
        TestSupport.waitUntil("wrong code", () -> "验证码错误".equals(toast()));
        // A code sent straight through the gateway for an existing user lets the request pass the
        // code check, so the refusal shown is for the phone already being taken.
        String taken = TestSupport.server().sms.send("13800000001");
        type(reg, R.id.edPhone, "13800000001");
        type(reg, R.id.edSetVoriCord, taken);
        click(reg, R.id.btnRegister);
        TestSupport.waitUntil("phone taken", () -> "该手机号已注册".equals(toast()));
        assertFalse(reg.isFinishing());
        // Neither refusal added a user.
        assertEquals(2, TestSupport.state().list("users").size());
    }

    // ---- J05 forgotten password

    @Test
    public void j05_forgotPassword_resetsAndLeadsToLogin() {
        Activity step1 = TestSupport.start(new Intent(TestSupport.app(), LoginActivity.class));
        click(step1, R.id.tvForGotPass);
        // step1 now points at the started forgot-password screen, so the rest of the flow runs
        // there.
        step1 = TestSupport.start(assertNext(step1, ForGotPassWordActivity.class));
        String code = askCode(step1, R.id.edName, R.id.btn_GetVoriCord, "13800000001");
        type(step1, R.id.ed_SetVoriCord, code);
        click(step1, R.id.btn_changepasswordnext);
        Activity step2 = TestSupport.start(assertNext(step1, ForGotPassWordNextActivity.class));
        type(step2, R.id.edNewPass, "newpass");
        type(step2, R.id.edAgainPassword, "newpass");
        click(step2, R.id.btn_submit);
        TestSupport.waitUntil("the reset", step2::isFinishing);

        assertEquals("密码重置成功", toast());
        // The server's record for user 1 holds the new password after the reset.
        assertEquals("newpass", State.str(State.find(TestSupport.state().list("users"), "user_id", 1), "pwd"));
        Activity done = TestSupport.start(assertNext(step2, ChangePasswordSuccessActivity.class));
        click(done, R.id.btn_loginImmediately);
        assertNext(done, LoginActivity.class);
    }

    @Test
    public void j05_forgotPassword_refusals() {
        Activity step1 = TestSupport.start(new Intent(TestSupport.app(), ForGotPassWordActivity.class));
        type(step1, R.id.edName, "13800000001");
        click(step1, R.id.btn_changepasswordnext);
        assertEquals("请输入验证码", toast());

        // The second screen is opened directly with a phone and a wrong code in its extras,
        // skipping step one.
        Intent next = new Intent(TestSupport.app(), ForGotPassWordNextActivity.class)
                .putExtra("phone", "13800000001").putExtra("voricord", "wrong1");
        // A real code is sent for the phone so the server has one to compare against, and the
        // wrong code is refused as a mismatch.
        TestSupport.server().sms.send("13800000001");
        Activity step2 = TestSupport.start(next);
        type(step2, R.id.edNewPass, "newpass");
        type(step2, R.id.edAgainPassword, "newpas");
        click(step2, R.id.btn_submit);
        // The mismatch is checked before length: "newpass" against "newpas" gets 两次密码不一致 even
        // though both are long enough.
        assertEquals("两次密码不一致", toast());
        type(step2, R.id.edNewPass, "newpa");
        type(step2, R.id.edAgainPassword, "newpa");
        click(step2, R.id.btn_submit);
        assertEquals("密码最少6位", toast());
        type(step2, R.id.edNewPass, "newpass");
        type(step2, R.id.edAgainPassword, "newpass");
        click(step2, R.id.btn_submit);
        TestSupport.waitUntil("wrong code", () -> "验证码错误".equals(toast()));
        assertFalse(step2.isFinishing());
        // After all the refusals, user 1 still has the seeded password.
        assertEquals("123456", State.str(State.find(TestSupport.state().list("users"), "user_id", 1), "pwd"));
    }

    // ---- J06 change password

    @Test
    public void j06_changePassword_checksOldOnServer() {
        TestSupport.login(1);
        Activity settings = TestSupport.start(new Intent(TestSupport.app(), PersonalSettingsActivity.class));
        click(settings, R.id.ll_updatePwd);
        Activity change = TestSupport.start(assertNext(settings, UpdataPassWordActivity.class));
        // The old password is checked by the server, not on the device, which is why the test
        // waits for the screen to close.
        type(change, R.id.edOldPass, "123456");
        type(change, R.id.edNewPass, "abcdef");
        type(change, R.id.edAgainPassword, "abcdef");
        click(change, R.id.btn_submit);
        TestSupport.waitUntil("the change", change::isFinishing);
        assertEquals("密码重置成功", toast());
        assertEquals("abcdef", State.str(State.find(TestSupport.state().list("users"), "user_id", 1), "pwd"));
    }

    @Test
    public void j06_changePassword_refusals() {
        Activity settings = TestSupport.start(new Intent(TestSupport.app(), PersonalSettingsActivity.class));
        click(settings, R.id.ll_updatePwd);
        // Opening password change while logged out gives a toast and opens login instead.
        assertEquals("未登录", toast());
        assertNext(settings, LoginActivity.class);

        TestSupport.login(1);
        Activity change = TestSupport.start(new Intent(TestSupport.app(), UpdataPassWordActivity.class));
        // Device-side checks come first: an empty old password, then a new password shorter than
        // six. The server then refuses the wrong old password.
        click(change, R.id.btn_submit);
        assertEquals("原密码不得为空", toast());
        type(change, R.id.edOldPass, "000000");
        type(change, R.id.edNewPass, "abcde");
        type(change, R.id.edAgainPassword, "abcde");
        click(change, R.id.btn_submit);
        assertEquals("密码不少于6位", toast());
        type(change, R.id.edNewPass, "abcdef");
        type(change, R.id.edAgainPassword, "abcdef");
        click(change, R.id.btn_submit);
        TestSupport.waitUntil("wrong old password", () -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals("123456", State.str(State.find(TestSupport.state().list("users"), "user_id", 1), "pwd"));
    }

    // ---- J07 log out

    @Test
    public void j07_logout_clearsToken() {
        TestSupport.login(1);
        Activity self = TestSupport.start(new Intent(TestSupport.app(), SelfInfoActivity.class));
        click(self, R.id.bt_exit);
        // Logging out is entirely local: the screen closes and the token is cleared without a
        // wait.
        assertTrue(self.isFinishing());
        assertEquals("", pref("token"));
        assertFalse(SharedPreferencesUtil.isLogin(self));
    }

    // ---- J08 我的, J10 sign-in, J13 apply as coach

    @Test
    public void j08_myTab_showsProfileAndMenu() {
        TestSupport.login(1);
        MainActivity main = openMyTab(null);
        TextView name = main.findViewById(R.id.myName);
        // The name appears once the profile request returns, so the test polls for it before
        // reading the tab's texts.
        TestSupport.waitUntil("the profile", () -> "跑跑".equals(name.getText().toString()));
        List<String> shown = TestSupport.texts(main.mFourthFragment.getView());
        // The tab's texts must include the profile fields and the menu labels. The list of texts
        // found is the failure message.
        assertTrue(shown.toString(), shown.containsAll(List.of("足球", "65KG", "175CM", "Man", "签到", "课程", "关注", "设置")));

        click(main, R.id.reMyfavorite);
        assertNext(main, MyAttentionActivity.class);
        click(main, R.id.reMysetting);
        assertNext(main, PersonalSettingsActivity.class);
        click(main, R.id.myName);
        assertNext(main, SelfInfoActivity.class);
    }

    @Test
    public void j08_myTab_loggedOut_hiddenRowAndLoginFirst() {
        // The settings are deep-copied so hiding a menu entry changes only what this test stores,
        // not the server state.
        JsonObject settings = TestSupport.state().obj("settings").deepCopy();
        settings.getAsJsonArray("settingMenu").get(6).getAsJsonObject().addProperty("isShow", 0);
        MainActivity main = openMyTab(settings);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.reMyfavorite).getVisibility());
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.myName)).getText().toString());
        // While logged out, menu rows open the login screen instead of their own page.
        click(main, R.id.reMywallet);
        assertNext(main, LoginActivity.class);
    }

    @Test
    public void j08_myTab_expiredToken_opensLogin() {
        // A token the server does not know makes the profile request fail and sends the user to
        // login with a toast.
        SharedPreferencesUtil.setString(TestSupport.app(), "token", "expired");
        MainActivity main = openMyTab(null);
        // nextOf drains started intents on each poll until LoginActivity shows up.
        TestSupport.waitUntil("the login screen", () -> nextOf(main, LoginActivity.class) != null);
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void j10_sign_marksToday() {
        TestSupport.login(1);
        MainActivity main = openMyTab(null);
        TextView sign = main.findViewById(R.id.tvQiandao);
        TestSupport.waitUntil("the profile", () -> "跑跑".equals(((TextView) main.findViewById(R.id.myName)).getText().toString()));
        // Before signing in, the label says 签到. After the server accepts, it says 已签到 and the
        // user's signDate is today's date.
        assertEquals("签到", sign.getText().toString());
        click(main, R.id.llPast);
        TestSupport.waitUntil("signed", () -> "已签到".equals(sign.getText().toString()));
        // The date is taken in the Asia/Shanghai zone, the same way the server records it.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Shanghai")).toString(),
                State.str(State.find(TestSupport.state().list("users"), "user_id", 1), "signDate"));
        // The second click is refused on the device, so its toast is checked without waiting.
        click(main, R.id.llPast);
        assertEquals("已签到", toast());
    }

    @Test
    public void j10_sign_loggedOut_serverSendsToLogin() {
        MainActivity main = openMyTab(null);
        // Logged out, the sign-in click reaches the server, which refuses it, and the app opens
        // login.
        click(main, R.id.llPast);
        TestSupport.waitUntil("the refusal", () -> "请先登录".equals(toast()));
        assertNext(main, LoginActivity.class);
    }

    @Test
    public void j13_applyCoach_opensWebWithToken() {
        String token = TestSupport.login(1);
        MainActivity main = openMyTab(null);
        click(main, R.id.reMyforcoach);
        Intent web = assertNext(main, WebSiteActivity.class);
        // The apply-as-coach page gets the session token added to the end of its address.
        assertEquals("http://www.fitness.example:8080/ApiServer/mobileAppUser/applyCoachWeb/" + token, web.getStringExtra("key_web_url"));
    }

    // ---- J09 profile

    @Test
    public void j09_editProfile_uploadsFieldsAndAvatar() throws Exception {
        TestSupport.login(1);
        // The area and interest pickers take their choices from the stored settings, so they are
        // stored before the screen opens.
        storeSettings(null);
        SelfInfoActivity self = (SelfInfoActivity) TestSupport.start(new Intent(TestSupport.app(), SelfInfoActivity.class));
        TextView nick = self.findViewById(R.id.tvNickname);
        TestSupport.waitUntil("the profile", () -> "跑跑".equals(nick.getText().toString()));
        assertEquals("南山区", ((TextView) self.findViewById(R.id.tvArea)).getText().toString());

        click(self, R.id.reNickname);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etMessage)).setText("飞飞");
        // The dialog is confirmed with btnNegative. The saved nickname 飞飞 checked later shows that
        // this button accepts the text.
        d.findViewById(R.id.btnNegative).performClick();
        click(self, R.id.reSex);
        pick("女");
        click(self, R.id.reArea);
        // The city list loads over the network. The poll waits for a dialog other than the
        // nickname one that holds 深圳市, then does the same for the district.
        TestSupport.waitUntil("the cities", () -> ShadowDialog.getLatestDialog() != d && pick("深圳市"));
        TestSupport.waitUntil("the districts", () -> pick("福田区"));
        assertEquals("深圳市 福田区", ((TextView) self.findViewById(R.id.tvArea)).getText().toString().trim());
        click(self, R.id.refollow);
        pick("羽毛球");

        // the avatar: the image selector stand-in answers the picture in its folder
        File pics = Files.createTempDirectory("pics").toFile();
        byte[] png = Files.readAllBytes(new File("stubs/server/files/head.png").toPath());
        Files.write(new File(pics, "me.png").toPath(), png);
        // The image selector reads pictures from the folder named by this system property, which
        // now holds only me.png.
        System.setProperty("ixlenix.pictures", pics.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(self, R.id.roundImage_head);
        // The selector is built from the intent the screen started for a result, and its result is
        // fed back as if the user had picked the picture.
        ShadowActivity.IntentForResult pickIntent = shadowOf(self).getNextStartedActivityForResult();
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pickIntent.intent).setup().get();
        shadowOf(self).receiveResult(pickIntent.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        click(self, R.id.tv_fctitlebar_right);
        TestSupport.waitUntil("the save", self::isFinishing);
        assertEquals("修改成功", toast());
        JsonObject me = State.find(TestSupport.state().list("users"), "user_id", 1);
        assertEquals("飞飞", State.str(me, "nickname"));
        assertEquals("2", State.str(me, "sex"));
        assertEquals("440304", State.str(me, "areaId"));
        assertEquals("羽毛球", State.str(me, "interestedName"));
        assertEquals("1990-05-01", State.str(me, "birthday"));
        // The stored headUrl must change from the seeded one, and the file it serves must have
        // exactly the uploaded PNG's length.
        assertNotEquals("http://api.server.example:8080/ApiServer/files/head.png", State.str(me, "headUrl"));
        try (java.io.InputStream in = new java.net.URL(State.str(me, "headUrl")).openStream()) {
            assertEquals(png.length, in.readAllBytes().length);
        }
    }

    @Test
    public void j09_editProfile_refusedOrServerDown_saysSo_andStays() {
        TestSupport.login(1);
        storeSettings(null);
        SelfInfoActivity self = (SelfInfoActivity) TestSupport.start(new Intent(TestSupport.app(), SelfInfoActivity.class));
        TextView nick = self.findViewById(R.id.tvNickname);
        TestSupport.waitUntil("the profile", () -> "跑跑".equals(nick.getText().toString()));

        // The token list is cleared while holding the state's lock, the same object other code
        // locks when it changes that state.
        synchronized (TestSupport.state()) {
            TestSupport.state().tokens.clear();
        }
        click(self, R.id.tv_fctitlebar_right);
        TestSupport.waitUntil("the refusal", () -> "登录已失效，请重新登录".equals(toast()));
        // With the server stopped, the save fails to connect and the screen shows its generic
        // server error, staying open.
        TestSupport.stopServer();
        click(self, R.id.tv_fctitlebar_right);
        TestSupport.waitUntil("the failure", () -> "服务器异常，请稍后再试".equals(toast()));
        assertFalse(self.isFinishing());
    }

    // ---- J11 settings, J12 feedback

    @Test
    public void j11_settings_cacheSizeAndClear_about() throws Exception {
        // A 2048-byte file in the cache folder makes the size shown 2.0 KB. The pattern allows the
        // second decimal to vary in case other small cache files exist.
        Files.write(new File(TestSupport.app().getCacheDir(), "img.bin").toPath(), new byte[2048]);
        Activity settings = TestSupport.start(new Intent(TestSupport.app(), PersonalSettingsActivity.class));
        TextView cache = settings.findViewById(R.id.tvCache);
        assertTrue(cache.getText().toString(), cache.getText().toString().matches("2\\.0\\dKB"));
        click(settings, R.id.ll_delete);
        assertEquals("清除缓存", toast());
        assertEquals("0B", cache.getText().toString());

        click(settings, R.id.ll_about);
        Activity about = TestSupport.start(assertNext(settings, AboutActivity.class));
        // Only the V prefix is checked, so the test does not depend on the app's version name.
        assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().startsWith("V "));
        click(about, R.id.reWXHelper);
        assertEquals("请关注微信公众号:ExampleApp", toast());
        click(about, R.id.reFeedBack);
        assertNext(about, FeedBackActivity.class);
    }

    @Test
    public void j12_feedback_isStored() {
        TestSupport.login(2);
        Activity fb = TestSupport.start(new Intent(TestSupport.app(), FeedBackActivity.class));
        type(fb, R.id.edContent, "希望增加夜场");
        click(fb, R.id.btnCommit);
        TestSupport.waitUntil("the feedback", fb::isFinishing);
        assertEquals("反馈提交成功", toast());
        JsonObject f = TestSupport.state().list("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加夜场", State.str(f, "content"));
        // The stored feedback carries the id of user 2, who is logged in.
        assertEquals("2", State.str(f, "userId"));
    }

    @Test
    public void j12_feedback_emptyOrLoggedOut() {
        Activity fb = TestSupport.start(new Intent(TestSupport.app(), FeedBackActivity.class));
        click(fb, R.id.btnCommit);
        assertEquals("请输入反馈内容", toast());
        // A fresh screen is opened for the second try, after the empty-content refusal.
        Activity fb2 = TestSupport.start(new Intent(TestSupport.app(), FeedBackActivity.class));
        type(fb2, R.id.edContent, "hello");
        click(fb2, R.id.btnCommit);
        TestSupport.waitUntil("the refusal", () -> "请先登录".equals(toast()));
        assertNext(fb2, LoginActivity.class);
        // The server refusal stored nothing.
        assertEquals(0, TestSupport.state().list("feedback").size());
    }

    // ---- helpers

    /** The splash's stored settings (optionally changed), then MainActivity on its 我的 tab. */
    private static MainActivity openMyTab(JsonObject settings) {
        // The settings are stored before MainActivity starts so the 我的 tab builds its menu from
        // them. Null means the server's own settings.
        storeSettings(settings);
        MainActivity main = (MainActivity) TestSupport.start(new Intent(TestSupport.app(), MainActivity.class));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_bottom).findViewById(R.id.ll_parent);
        tabs.getChildAt(5).performClick();
        // The condition never holds, so waitFor uses its whole limit, giving the tab's requests
        // time to answer before the caller checks anything.
        TestSupport.waitFor(() -> false, 20);
        return main;
    }

    private static void storeSettings(JsonObject settings) {
        JsonObject s = settings != null ? settings : TestSupport.state().obj("settings");
        SharedPreferencesUtil.setString(TestSupport.app(), "key_system_setting", s.toString());
    }

    /** Types the phone, taps the code button, waits for the countdown; answers the code the SMS gateway sent. */
    private static String askCode(Activity a, int phoneId, int buttonId, String phone) {
        type(a, phoneId, phone);
        click(a, buttonId);
        // The code button turning disabled marks the countdown as started, which happens after the
        // code request.
        TestSupport.waitUntil("the SMS code", () -> !a.findViewById(buttonId).isEnabled());
        return TestSupport.server().sms.codeFor(phone);
    }

    /** Taps the row with this name in the latest list dialog; false when it is not there. */
    private static boolean pick(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when there is no dialog showing or it has no list. Inside waitUntil, this keeps
        // polling until the list appears.
        ListView list = d == null || !d.isShowing() ? null : d.findViewById(R.id.lvList);
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared to the name with equals, so the dialog's items must be
            // plain strings.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // A never-true condition makes every click wait out the full limit of 20, so quick results
        // are in place before the next assert.
        TestSupport.waitFor(() -> false, 20);
    }

    /** The next screen a started of this class (skipping others started before it), or null. */
    private static Intent nextOf(Activity a, Class<?> cls) {
        // Intents before the match are used up and will not be returned again. A later call sees
        // only screens started after the match.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static Intent assertNext(Activity a, Class<?> cls) {
        Intent next = nextOf(a, cls);
        // Fails with the missing screen's class name, and otherwise returns the intent so the
        // caller can start that screen.
        assertTrue("no " + cls.getSimpleName() + " started", next != null);
        return next;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String pref(String key) {
        // Missing keys read as "", which the tests use to mean no value was stored.
        return SharedPreferencesUtil.getString(TestSupport.app(), key, "");
    }
}
