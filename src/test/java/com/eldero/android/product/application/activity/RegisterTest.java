/*
 * Walks account registration through the login screen, the phone and SMS-code screen and the
 * account form, against the PortalServer. The main test reads the code the portal generated for
 * the phone and has it checked. After registering, it expects the portal record, the locally
 * stored user and the login screen's username field all to match. The second test opens the code
 * screen directly and checks that malformed input is stopped before any request and that a wrong
 * code keeps the screen open.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user2.UserDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login screen → register → phone → SMS code → check → account form → account made → login filled in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends UserJobs {

    @Test
    public void registerMakesTheAccountAndLogsItIn() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        NHUpdatePasswordBeforeActivity phone = AppHost.launchNext(login);
        type(phone, R.id.update_phone, "13900139000");
        phone.findViewById(R.id.get_check_code).performClick();
        // The code request is asynchronous; smsCode stays null until the portal has handled it.
        AppHost.waitFor("the SMS code", () -> portal.smsCode("13900139000") != null);
        type(phone, R.id.update_check_code, portal.smsCode("13900139000"));
        phone.findViewById(R.id.btn_update).performClick();
        // The code screen finishes once the check succeeds, which is when the account form has
        // been started.
        AppHost.waitFor("the account form", phone::isFinishing);
        NHRegisterActivity form = AppHost.launchNext(phone);

        type(form, R.id.register_account, "lisi");
        type(form, R.id.register_password, "abc123");
        type(form, R.id.register_confirm_password, "abc123");
        form.findViewById(R.id.btn_register).performClick();
        // The login screen, still open underneath, finishes when the new account is logged in.
        AppHost.waitFor("the new user logged in", login::isFinishing);
        assertEquals("abc123", portal.user("lisi").get("password").getAsString());
        assertEquals("13900139000", portal.user("lisi").get("mobile").getAsString());
        assertEquals("lisi", new UserDbManager().findUser().getLoginName());
        assertEquals("lisi", ((EditText) login.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void theCodeStepsRefuseBadInput() {
        NHUpdatePasswordBeforeActivity phone = AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), NHUpdatePasswordBeforeActivity.class).putExtra("type", 2));
        // Seven digits is too short for a phone number, so the code request is refused without
        // reaching the portal.
        type(phone, R.id.update_phone, "1390013");
        phone.findViewById(R.id.get_check_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.findViewById(R.id.btn_update).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request under /jis/ is sent.
        assertTrue(portal.requests().stream().noneMatch(r -> r.contains("/jis/")));

        type(phone, R.id.update_phone, "13900139000");
        phone.findViewById(R.id.get_check_code).performClick();
        AppHost.waitFor("the SMS code", () -> portal.smsCode("13900139000") != null);
        // Appending a digit guarantees the entered code differs from the one the portal issued.
        type(phone, R.id.update_check_code, portal.smsCode("13900139000") + "0");
        phone.findViewById(R.id.btn_update).performClick();
        AppHost.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(phone.isFinishing());
    }
}
