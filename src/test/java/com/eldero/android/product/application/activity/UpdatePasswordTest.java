/*
 * Tests resetting a password by phone: the code screen, the new-password form, the success screen
 * and a login with the new password, all against the PortalServer. getCode fills in the number and
 * asks for a code, and the caller then waits for the portal to issue one. The second test checks
 * that both entry modes of the code screen refuse a number that does not belong to the account
 * before any code is issued.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user2.UserDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: bound phone → code → check → new password → success screen → login with it. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest extends UserJobs {

    private void getCode(NHUpdatePasswordBeforeActivity phone, String mobile) {
        type(phone, R.id.update_phone, mobile);
        phone.findViewById(R.id.get_check_code).performClick();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        // The login screen stays open under the reset screens and is reused at the end to log in.
        login.findViewById(R.id.tv_forget).performClick();
        NHUpdatePasswordBeforeActivity phone = AppHost.launchNext(login);
        getCode(phone, "13800138000");
        AppHost.waitFor("the SMS code", () -> portal.smsCode("13800138000") != null);
        type(phone, R.id.update_check_code, portal.smsCode("13800138000"));
        phone.findViewById(R.id.btn_update).performClick();
        // The code screen finishes when the code is accepted, having started the new-password
        // form.
        AppHost.waitFor("the new-password form", phone::isFinishing);
        NHUpdatePasswordActivity form = AppHost.launchNext(phone);

        type(form, R.id.new_password, "newpass");
        type(form, R.id.confirm_password, "newpass");
        form.findViewById(R.id.btn_update).performClick();
        AppHost.waitFor("the success screen", form::isFinishing);
        NHUpdatePasswordSuccessActivity done = AppHost.launchNext(form);
        assertTrue(((TextView) done.findViewById(R.id.phone)).getText().toString().contains("13800138000"));
        done.findViewById(R.id.btn_to_login).performClick();

        // The portal record is checked before logging in, so a failed login points at the login
        // step and not at the reset.
        assertEquals("newpass", portal.user("zhangsan").get("password").getAsString());
        logIn(login, "zhangsan", "newpass");
        AppHost.waitFor("the login", login::isFinishing);
        assertEquals("zhangsan", new UserDbManager().findUser().getLoginName());
    }

    @Test
    public void thePhoneMustBeBound() {
        // forgotten password: a number with no account gets no code
        NHUpdatePasswordBeforeActivity phone = AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), NHUpdatePasswordBeforeActivity.class).putExtra("type", 1));
        getCode(phone, "13911112222");
        AppHost.waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // No code is stored for the number, so the refusal came before the SMS step.
        assertNull(portal.smsCode("13911112222"));

        // changing the password from the profile: another account's number is refused
        portal.users().add(portal.user("zhangsan").deepCopy());
        portal.users().get(1).addProperty("loginname", "wangwu");
        portal.users().get(1).addProperty("mobile", "13700137000");
        // Logs in as the original account, whose bound number differs from the copy's.
        logIn();
        NHUserMessageActivity profile = launch(NHUserMessageActivity.class);
        profile.findViewById(R.id.update_password).performClick();
        NHUpdatePasswordBeforeActivity change = AppHost.launchNext(profile);
        getCode(change, "13700137000");
        AppHost.waitFor("the refusal", () -> "手机号与账号绑定手机号不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(portal.smsCode("13700137000"));
    }
}
