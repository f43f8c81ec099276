/*
 * Robolectric tests of the account screens, driving them as a user would. Each test types into
 * fields with the inherited type helper, clicks buttons, and checks toasts and the activity
 * started next. Replies that come back asynchronously are awaited with waitFor. Several tests
 * chain screens, starting the next activity from the intent the previous one started. They end by
 * logging in with the new credentials, which proves the server side accepted them.
 */
package com.selroren.orienteering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selroren.orienteering.util.SharedpreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends Jobs {

    /**
     * Builds a fresh LogInActivity through the full setup lifecycle, fills both fields and clicks
     * login. It returns without waiting, so each caller checks the outcome itself.
     */
    private static LogInActivity logIn(String phone, String password) {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_phonenumber_login, phone);
        type(login.getWindow().getDecorView(), R.id.et_password, password);
        login.findViewById(R.id.ib_login).performClick();
        return login;
    }

    @Test
    public void loginOpensMainAndRemembersTheUser() {
        started(logIn("13800000000", "123456"), MainActivity.class);
        // loginOrMainScreen set to 1 is the flag that makes WelcomeActivity skip the login screen
        // next time.
        assertEquals(DEMO_USER, SharedpreferencesUtil.getData(app(), "userid", ""));
        assertEquals(1, SharedpreferencesUtil.getData(app(), "loginOrMainScreen", 0));
    }

    @Test
    public void loginWithAWrongPasswordShowsWhy() {
        LogInActivity login = logIn("13800000000", "654321");
        // The toast follows an asynchronous reply, so it is polled for. The assertNull then checks
        // that no screen was opened.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerChecksTheSmsCodeThenSetsThePassword() {
        // A fresh number, so registration is not refused as already taken.
        String phone = unusedPhone();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist.getWindow().getDecorView(), R.id.et_phonenumber_regist, phone);
        regist.findViewById(R.id.bt_sendyanzhengma).performClick();
        // The code arrives asynchronously in the private field yanZhengMa, read through
        // reflection.
        waitFor(() -> ReflectionHelpers.getField(regist, "yanZhengMa") != null);
        String code = ReflectionHelpers.getField(regist, "yanZhengMa");
        assertEquals(4, code.length());

        // Chosen to differ from the real code: "1111" if the code is "0000", otherwise "0000", so
        // it is always wrong.
        type(regist.getWindow().getDecorView(), R.id.et_yanzhengma, code.equals("0000") ? "1111" : "0000");
        regist.findViewById(R.id.ib_next).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(regist.getWindow().getDecorView(), R.id.et_yanzhengma, code);
        // The right code with a different phone must open nothing, which ties the code to the
        // number that requested it.
        type(regist.getWindow().getDecorView(), R.id.et_phonenumber_regist, unusedPhone());
        regist.findViewById(R.id.ib_next).performClick();
        assertNull(shadowOf(regist).getNextStartedActivity());
        type(regist.getWindow().getDecorView(), R.id.et_phonenumber_regist, phone);
        regist.findViewById(R.id.ib_next).performClick();
        // The returned intent carries whatever extras RegistActivity passed on and is reused to
        // start the next screen.
        Intent next = started(regist, SetPassWordActivity.class);

        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, next).setup().get();
        type(set.getWindow().getDecorView(), R.id.et_setpassword, "secret1");
        type(set.getWindow().getDecorView(), R.id.et_setpasswordagain, "secret1");
        set.findViewById(R.id.ib_login_setpassword).performClick();
        started(set, MainActivity.class);
        // Logging in with the new password proves it was saved for this phone.
        started(logIn(phone, "secret1"), MainActivity.class);
    }

    @Test
    public void setPasswordRefusesShortMismatchedOrTakenOnes() {
        Intent intent = new Intent(app(), SetPassWordActivity.class).putExtra("phonenumber", "13800000000");
        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, intent).setup().get();
        // Both fields match, so only the length rule can reject five characters.
        type(set.getWindow().getDecorView(), R.id.et_setpassword, "12345");
        type(set.getWindow().getDecorView(), R.id.et_setpasswordagain, "12345");
        set.findViewById(R.id.ib_login_setpassword).performClick();
        assertEquals("密码长度必须在六位以上", ShadowToast.getTextOfLatestToast());
        type(set.getWindow().getDecorView(), R.id.et_setpasswordagain, "123456");
        // Both passwords have six digits, so only the mismatch rule can reject them.
        type(set.getWindow().getDecorView(), R.id.et_setpassword, "123457");
        set.findViewById(R.id.ib_login_setpassword).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(set.getWindow().getDecorView(), R.id.et_setpassword, "123456");
        set.findViewById(R.id.ib_login_setpassword).performClick();
        // Valid input for a number the server already knows, so the refusal comes back
        // asynchronously.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSmsCode() {
        String phone = unusedPhone();
        // Registers a fresh number through SetPassWordActivity directly, skipping the SMS step.
        Intent register = new Intent(app(), SetPassWordActivity.class).putExtra("phonenumber", phone);
        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, register).setup().get();
        type(set.getWindow().getDecorView(), R.id.et_setpassword, "first1");
        type(set.getWindow().getDecorView(), R.id.et_setpasswordagain, "first1");
        set.findViewById(R.id.ib_login_setpassword).performClick();
        started(set, MainActivity.class);

        MissPasswordActivity miss = Robolectric.buildActivity(MissPasswordActivity.class).setup().get();
        type(miss.getWindow().getDecorView(), R.id.et_phonenumber_misspassword, phone);
        miss.findViewById(R.id.bt_sendyanzhengma_misspassword).performClick();
        // In this activity the received code is kept in the private field "name".
        waitFor(() -> ReflectionHelpers.getField(miss, "name") != null);
        type(miss.getWindow().getDecorView(), R.id.et_yanzhengma_misspassword, ReflectionHelpers.getField(miss, "name"));
        // The right code with another phone gets the same toast as a wrong code.
        type(miss.getWindow().getDecorView(), R.id.et_phonenumber_misspassword, "13800000000");
        miss.findViewById(R.id.ib_next_misspassword).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(miss.getWindow().getDecorView(), R.id.et_phonenumber_misspassword, phone);
        miss.findViewById(R.id.ib_next_misspassword).performClick();
        Intent next = started(miss, SetNewPasswordActivity.class);

        SetNewPasswordActivity reset = Robolectric.buildActivity(SetNewPasswordActivity.class, next).setup().get();
        type(reset.getWindow().getDecorView(), R.id.et_setnewpassword, "second2");
        type(reset.getWindow().getDecorView(), R.id.et_setnewpasswordagain, "second2");
        reset.findViewById(R.id.ib_login_setnewpassword).performClick();
        // A reset returns to LogInActivity, not MainActivity, and shows a success toast.
        started(reset, LogInActivity.class);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        started(logIn(phone, "second2"), MainActivity.class);
    }

    @Test
    public void exitAccountReturnsToLoginForGood() {
        // Sets the flag that a login leaves behind.
        SharedpreferencesUtil.saveData(app(), "loginOrMainScreen", 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.bt_exitaccount).performClick();
        started(settings, LogInActivity.class);
        // Reading with default 1 means the test only passes if 0 was actually stored.
        assertEquals(0, SharedpreferencesUtil.getData(app(), "loginOrMainScreen", 1));
    }
}
