/*
 * Robolectric tests of sign-up, sign-in, password reset, phone change, third-party sign-in and
 * logout, reaching each screen from the Mine tab of MainActivity where it can. setUp starts
 * BackendServer and clears the HttpClient and AccountManager singletons so each test starts new
 * ones. The @After method clears the platform's signed-in user and closes every screen opened
 * through start. Verification codes are read from BackendServer.sms(), and outcomes are checked in
 * the store's accounts and in the app preferences. Where a screen's own phone check stops a flow,
 * the test carries it on through AccountManager directly.
 */
package com.beldalio.app.ui.personal_center_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalio.app.R;
import com.beldalio.app.manager.AccountManager;
import com.beldalio.app.manager.NoOpResultCallback;
import com.beldalio.app.ui.AccountActivity;
import com.beldalio.app.ui.MainActivity;
import com.beldalio.app.util.CountdownButton;
import com.beldalio.app.util.HttpClient;
import com.beldalio.app.util.PreferenceUtil;
import com.beldalio.app.util.PriceFormatter;
import com.quavatro.ingkee.sdk.plugin.PluginSdk;
import com.quavatro.ingkee.sdk.plugin.util.PrefUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * The account jobs, each started from the Mine tab of MainActivity. Every test uses phone numbers of its own, so the
 * stand-in's shared accounts stay as seeded.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AccountManager manager;
    private Application app;
    /** The screens a test opened: closed after it, as the user leaves them, so their code countdowns stop. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The singletons keep the first context they saw; every test has a new Application.
        for (Class<?> singleton : new Class<?>[]{HttpClient.class, AccountManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Taken after the fields were cleared, so this is a new AccountManager instance.
        manager = AccountManager.getInstance();
    }

    @After
    public void signOutOfThePlatform() {
        // Clears the profile that the WeChat test set, so later tests see no platform user signed
        // in.
        UMShareAPI.setSignedInUser(null);
        opened.forEach(ActivityController::close);
    }

    @Test
    public void registerFromTheMineTabSignsTheNewAccountIn() throws Exception {
        RegistActivity regist = start(click(mineTab(), R.id.btn_fragment_main_register));
        String phone = "13300000001";
        // requestCode returns the code the backend actually sent, so the code typed is the right
        // one.
        String code = requestCode(regist, phone);
        type(regist, R.id.clear_edit_quick_login_verifycode, code);
        type(regist, R.id.clear_edit_quick_login_password, "secret12");
        regist.findViewById(R.id.quick_login_ensure).performClick();
        await(regist::isFinishing);
        // RESULT_OK and the stored password show that the sign-up went through.
        // redirectToLoginIfNeeded returning false shows the new account is signed in.
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertEquals("secret12", BackendServer.store().account(phone).password);
        assertFalse(AccountManager.redirectToLoginIfNeeded(regist));
    }

    @Test
    public void registeringATakenNumberIsRefusedAndTheScreenStays() throws Exception {
        // The number is taken before the screen opens. Sign-up must fail with the
        // already-registered toast and keep the first password.
        BackendServer.store().addAccount("13300000002", "first123");
        RegistActivity regist = start(new Intent(app, RegistActivity.class));
        type(regist, R.id.clear_edit_quick_login_verifycode, requestCode(regist, "13300000002"));
        type(regist, R.id.clear_edit_quick_login_password, "second12");
        regist.findViewById(R.id.quick_login_ensure).performClick();
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regist.isFinishing());
        assertEquals("first123", BackendServer.store().account("13300000002").password);
        assertFalse(AccountManager.isLoggedIn(app));
    }

    @Test
    public void backingOutOfALoginScreenIsNoSuccess() throws Exception {
        QuickLoginActivity login = start(click(mineTab(), R.id.btn_fragment_main_login));
        PasswordLoginActivity password = start(click(login, R.id.go_msg_button));
        // Back on the password screen sets RESULT_CANCELED. Back on quick login then finishes it,
        // also with RESULT_CANCELED.
        password.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(password).getResultCode());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    /** Blocked on the screen: FormValidator's phone pattern is the hidden "", so no phone number passes. */
    @Test
    public void quickLoginStopsAtThePhoneRuleAndItsCodeSignInOpensTheGuardedScreens() throws Exception {
        String phone = "13300000003";
        BackendServer.store().addAccount(phone, null);
        MainActivity main = mineTab();
        // While nobody is signed in, the balance entry starts QuickLoginActivity. After the
        // sign-in below, the same click starts MyBalanceActivity.
        QuickLoginActivity login = start(click(main, R.id.tv_mine_wallet_my_balance));
        type(login, R.id.clear_edit_quick_login_telephone, phone);
        login.findViewById(R.id.btn_quick_login_get_verifycode).performClick();
        // The number is refused before any request is made: the toast is the phone error and no
        // code reached the SMS log.
        assertEquals(app.getString(R.string.err_phone_num), ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.sms().lastCode(phone));

        // The callbacks are not checked. Each step's result is polled from the SMS log, the
        // preferences or the store.
        manager.sendVerifyCode(app, phone, new NoOpResultCallback());
        await(() -> BackendServer.sms().lastCode(phone) != null);
        manager.signIn(app, phone, BackendServer.sms().lastCode(phone), "", new NoOpResultCallback());
        await(() -> AccountManager.isLoggedIn(app));
        assertEquals(MyBalanceActivity.class.getName(),
                click(main, R.id.tv_mine_wallet_my_balance).getComponent().getClassName());
    }

    /** Blocked on the screen by the same phone rule; the button's watchers work. */
    @Test
    public void passwordLoginStopsAtThePhoneRuleAndTheManagerSavesTheLogin() throws Exception {
        String phone = "13300000004";
        BackendServer.store().addAccount(phone, "pass1234");
        QuickLoginActivity quick = start(click(mineTab(), R.id.btn_fragment_main_login));
        PasswordLoginActivity login = start(click(quick, R.id.go_msg_button));
        type(login, R.id.clear_edit_quick_login_telephone, phone);
        type(login, R.id.clear_edit_quick_login_verifycode, "pass1234");
        // Typing into both fields enables the ensure button before it is clicked.
        assertTrue(login.findViewById(R.id.quick_login_ensure).isEnabled());
        login.findViewById(R.id.quick_login_ensure).performClick();
        assertEquals(app.getString(R.string.err_phone_num), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLoggedIn(app));

        manager.login(app, phone, "pass1234", new NoOpResultCallback());
        // user_info is written when the login reply is saved, so polling for it waits on that
        // reply.
        await(() -> !PreferenceUtil.getString(app, "user_info").isEmpty());
        assertTrue(AccountManager.isLoggedIn(app));
        // The account name is stored as PriceFormatter.encode of the phone, not as plain text.
        assertEquals(PriceFormatter.encode(phone), PreferenceUtil.getString(app, "user_account_name"));
        // the password is kept only as its SHA-256 digest
        assertEquals("vZTc2ib8y05o1qMfm1qsC1ca4mbYImIOkB736+OhHU8=", PreferenceUtil.getString(app, "user_account_pwd"));
        assertEquals(phone, manager.getUserFullName(app));
    }

    /** Both steps are blocked on the screen by the phone rule; the reset itself runs through the manager. */
    @Test
    public void passwordResetStopsAtThePhoneRuleAndTheManagerResets() throws Exception {
        String phone = "13300000005";
        Store.Account account = BackendServer.store().addAccount(phone, "old-pass");
        QuickLoginActivity quick = start(click(mineTab(), R.id.btn_fragment_main_login));
        PasswordResetActivity reset = start(click(quick, R.id.go_reset_button));
        type(reset, R.id.clear_edit_quick_login_telephone, phone);
        type(reset, R.id.clear_edit_quick_login_verifycode, "123456");
        reset.findViewById(R.id.quick_login_ensure).performClick();
        assertEquals(app.getString(R.string.err_phone_num), ShadowToast.getTextOfLatestToast());
        // After the refusal no next screen was started.
        assertNull(shadowOf(reset).getNextStartedActivity());

        manager.sendVerifyCode(app, phone, new NoOpResultCallback());
        await(() -> BackendServer.sms().lastCode(phone) != null);
        manager.resetPassword(app, phone, BackendServer.sms().lastCode(phone), "new-pass1", new NoOpResultCallback());
        // The wait ends once resetPassword has left the user signed in; only then is the stored
        // password checked.
        await(() -> AccountManager.isLoggedIn(app));
        assertEquals("new-pass1", account.password);
    }

    /** Step 1 runs from the account screen; step 2 is blocked by the phone rule, so the change runs via the manager. */
    @Test
    public void phoneChangeRunsStepOneFromTheAccountScreen() throws Exception {
        String oldPhone = "13300000006";
        String newPhone = "13300000016";
        Store.Account account = BackendServer.store().addAccount(oldPhone, "pass1234");
        account.nickname = "小明";
        // The wait needs both the nickname on screen and a saved user_info before the account
        // screen is opened.
        PreferenceUtil.putString(app, "api_key", BackendServer.store().signIn(account));
        MainActivity main = mineTab();
        await(() -> "小明".equals(text(main, R.id.txt_fragment_main_nick_name))
                && !PreferenceUtil.getString(app, "user_info").isEmpty());
        AccountActivity screen = start(click(main, R.id.tv_mine_account_manager));
        assertEquals("小明", text(screen, R.id.tv_account_nickname));

        ModifyTelephoneFisrtStepActivity first = start(click(screen, R.id.tv_account_modify_telephone));
        // The current phone is shown masked, with four middle digits as stars: 13300000006 becomes
        // 133****0006.
        assertEquals("133****0006", text(first, R.id.tv_modify_telephone_first_step_cur_phone));
        first.findViewById(R.id.btn_modify_telephone_first_step_get_verifycode).performClick();
        await(() -> BackendServer.sms().lastCode(oldPhone) != null);
        String oldCode = BackendServer.sms().lastCode(oldPhone);
        // The wrong code differs only in its first digit: a leading 9 becomes 0, and any other
        // leading digit becomes 9. For example, 123456 is typed as 923456.
        type(first, R.id.clear_edit_modify_telephone_first_step_verifycode, (oldCode.charAt(0) == '9' ? "0" : "9") + oldCode.substring(1));
        first.findViewById(R.id.btn_modify_telephone_first_step_ensure).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.isFinishing());
        type(first, R.id.clear_edit_modify_telephone_first_step_verifycode, oldCode);
        first.findViewById(R.id.btn_modify_telephone_first_step_ensure).performClick();
        await(first::isFinishing);
        Intent secondIntent = shadowOf(first).getNextStartedActivity();
        // Step 2 receives the verified old code in its verifyCode extra. changeUsername needs it
        // below, together with the new number's code.
        assertEquals(oldCode, secondIntent.getStringExtra("verifyCode"));

        ModifyTelephoneSecondStepActivity second = start(secondIntent);
        type(second, R.id.clear_edit_modify_telephone_second_step_new_phone, newPhone);
        second.findViewById(R.id.btn_modify_pwd_second_step_new_telephone).performClick();
        assertEquals(app.getString(R.string.err_phone_num), ShadowToast.getTextOfLatestToast());

        manager.resendVerifyCode(app, newPhone, new NoOpResultCallback());
        await(() -> BackendServer.sms().lastCode(newPhone) != null);
        String newCode = BackendServer.sms().lastCode(newPhone);
        manager.changeUsername(app, oldCode, newCode, newPhone, new NoOpResultCallback());
        // The change is done when the account's username has become the new phone.
        await(() -> newPhone.equals(account.username));
    }

    @Test
    public void weChatSignInBindsANewUserToAPhoneAndThenSignsInAtOnce() throws Exception {
        // Installing a package named com.tencent.mm makes WeChat show as installed to the package
        // manager.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app.getPackageManager()).installPackage(weChat);
        HashMap<String, String> profile = new HashMap<>();
        profile.put("unionid", "wx-union-7");
        profile.put("nickname", "微信用户");
        profile.put("sex", "1");
        profile.put("headimgurl", "http://image.example/wx-union-7.png");
        // This profile is the WeChat user that the sign-in receives.
        UMShareAPI.setSignedInUser(profile);

        QuickLoginActivity login = start(click(mineTab(), R.id.btn_fragment_main_login));
        login.findViewById(R.id.btn_third_login_wechart).performClick();
        // An unbound WeChat user finishes quick login and starts the bind screen. The bundle
        // carries type 2 and has_bind set to false.
        await(login::isFinishing);
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        Bundle extras = bindIntent.getBundleExtra("data");
        assertEquals(2, extras.getInt("third_login_type"));
        assertEquals("false", ((HashMap<?, ?>) extras.getSerializable("data")).get("has_bind"));

        BindAccountActivity bind = start(bindIntent);
        String phone = "13300000007";
        type(bind, R.id.clear_edit_quick_login_verifycode, requestCode(bind, phone));
        bind.findViewById(R.id.quick_login_ensure).performClick();
        await(bind::isFinishing);
        assertTrue(AccountManager.isLoggedIn(app));
        Store.Account account = BackendServer.store().account(phone);
        assertEquals("wx-union-7", account.unionId);
        assertEquals("微信用户", account.nickname);

        // The union id is now bound. Opening quick login again finds nobody signed in, and a
        // second WeChat sign-in signs in directly without starting a bind screen.
        QuickLoginActivity again = start(new Intent(app, QuickLoginActivity.class));
        assertFalse(AccountManager.isLoggedIn(app));
        again.findViewById(R.id.btn_third_login_wechart).performClick();
        await(again::isFinishing);
        assertTrue(AccountManager.isLoggedIn(app));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void qqSignInIsBoundThroughQqLogin() throws Exception {
        HashMap<String, String> profile = new HashMap<>();
        profile.put("openid", "qq-open-8");
        profile.put("screen_name", "QQ用户");
        profile.put("has_bind", "false");
        Bundle extras = new Bundle();
        extras.putSerializable("data", profile);
        // The third-party type is 1 for QQ here, against 2 for the WeChat bind above.
        extras.putInt("third_login_type", 1);
        BindAccountActivity bind = start(new Intent(app, BindAccountActivity.class).putExtra("data", extras));
        String phone = "13300000008";
        type(bind, R.id.clear_edit_quick_login_verifycode, requestCode(bind, phone));
        bind.findViewById(R.id.quick_login_ensure).performClick();
        await(bind::isFinishing);
        assertTrue(AccountManager.isLoggedIn(app));
        // The QQ openid ends up stored on the account as qqOpenId.
        assertEquals("qq-open-8", BackendServer.store().account(phone).qqOpenId);
    }

    /** A WeChat bind or a QQ sign-in with a wrong code tells its caller that it failed. */
    @Test
    public void thirdPartySignInWithAWrongCodeFails() throws Exception {
        HashMap<String, String> profile = new HashMap<>();
        profile.put("unionid", "wx-union-10");
        profile.put("openid", "qq-open-10");
        profile.put("has_bind", "false");
        profile.put("phoneNumber", "13300000010");
        // No code was requested for this number, so 000000 cannot match.
        profile.put("smsCode", "000000");
        profile.put("verifyCode", "000000");
        List<String> results = new ArrayList<>();
        // Both calls answer through callbacks, and each adds one entry to results. The wait for
        // two entries covers both replies in either order.
        manager.updateThirdPartyUser(app, profile, (success, message, code, data) -> results.add("bind " + success));
        manager.loginWithQq(app, profile, (success, message, code, data) -> results.add("qq " + success + " " + data));
        await(() -> results.size() == 2);
        assertTrue(results.contains("bind false"));
        assertTrue(results.contains("qq false "));
        assertFalse(AccountManager.isLoggedIn(app));
    }

    /** A code countdown that was cancelled frees its button, and a new countdown starts on it. */
    @Test
    public void aCancelledCodeCountdownCanStartAgain() {
        Button button = new Button(app);
        CountdownButton countdown = new CountdownButton(button, app);
        // Each idle lets the countdown's first step run on the main looper before the next call.
        countdown.startCountdown();
        shadowOf(Looper.getMainLooper()).idle();
        countdown.cancelCountdown();
        assertTrue(button.isEnabled());
        countdown.startCountdown();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting again after a cancel must count again, and the final cancel stops it so nothing
        // keeps running after the test.
        assertTrue(countdown.isCounting());
        countdown.cancelCountdown();
    }

    @Test
    public void logoutClearsTheKeysAndTheUpdateSdkUser() throws Exception {
        Store.Account account = BackendServer.store().addAccount("13300000009", "pass1234");
        PreferenceUtil.putString(app, "api_key", BackendServer.store().signIn(account));
        PreferenceUtil.putString(app, "refreshToken", "refresh");
        PluginSdk.getInstance().getUid();
        MoreSettingsActivity settings = start(click(mineTab(), R.id.tv_mine_account_setting));
        settings.findViewById(R.id.btn_more_settings_logout).performClick();
        // Logout finishes the settings screen at once, with no wait for the backend.
        assertTrue(settings.isFinishing());
        assertEquals("", PreferenceUtil.getApiKey(app));
        assertEquals("", PreferenceUtil.getString(app, "refreshToken"));
        // After logout the update SDK's uid must be gone from PrefUtils.
        assertNull(PrefUtils.getString("uid"));
        assertTrue(AccountManager.redirectToLoginIfNeeded(settings));
    }

    private MainActivity mineTab() {
        // Fragment extra 5 opens MainActivity on the Mine tab, the same value the order list tests
        // pass.
        Intent mine = new Intent().putExtra("fragment_new_intent", 5);
        return Robolectric.buildActivity(MainActivity.class, mine).setup().get();
    }

    /** Types the phone, taps the get-code button and gives the code the stand-in sent. */
    private String requestCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.clear_edit_quick_login_telephone, phone);
        // The backend records the code in its SMS log for this phone, and the code is read from
        // there.
        screen.findViewById(R.id.btn_quick_login_get_verifycode).performClick();
        await(() -> BackendServer.sms().lastCode(phone) != null);
        return BackendServer.sms().lastCode(phone);
    }

    /** Clicks the view and gives the intent of the screen it starts, or null. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The looper is idled so that a click handler that posts to the main thread has started
        // its activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, so the intent must be explicit.
        // The controller is recorded before setup, so the @After method closes it even if setup
        // throws.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run until done holds, while the stand-in answers. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep and a main-looper idle, about 10 seconds, then done
        // is asserted one last time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
