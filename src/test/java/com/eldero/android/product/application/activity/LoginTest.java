/*
 * Tests login with the openMeTab, launch, logIn and portal members inherited from UserJobs. A
 * successful login from the Me tab stores the user, and the tab updates through the login event.
 * Empty fields are refused on the screen, and a wrong password is reported without storing a user.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Me tab → login screen → user name and password → token → the stored user; the Me tab shows the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UserJobs {

    @Test
    public void loginFromTheMeTabStoresTheUserAndTheTabShowsIt() {
        MainActivity main = openMeTab();
        TextView loginText = main.findViewById(R.id.login);
        assertEquals("登录", loginText.getText().toString());
        loginText.performClick();
        LoginActivity login = AppHost.launchNext(main);

        logIn(login, "zhangsan", "123456");
        AppHost.waitFor("the login to finish", login::isFinishing);
        UserInfo user = new UserDbManager().findUser();
        assertEquals("u1001", user.getUserId());
        // The stored token is the one the portal issued for zhangsan.
        assertEquals(portal.user("zhangsan").get("token").getAsString(), user.getToken());
        // The spinner shown during the login has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the Me tab heard the login event
        assertEquals("*三", loginText.getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordIsReported() {
        LoginActivity login = launch(LoginActivity.class);
        // An empty user name is refused with its own toast.
        logIn(login, "", "123456");
        assertEquals("请输入用户名/手机号", ShadowToast.getTextOfLatestToast());
        // A password of only spaces counts as empty.
        logIn(login, "zhangsan", "  ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request, so nothing under /jis/ reached the portal.
        assertTrue(portal.requests().stream().noneMatch(r -> r.contains("/jis/")));

        logIn(login, "zhangsan", "wrong");
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The wrong password does reach the portal, and the spinner closes when the refusal comes
        // back.
        AppHost.waitFor("the refusal", () -> !spinner.isShowing());
        assertEquals("票据有误，请重试。", ShadowToast.getTextOfLatestToast()); // loginByToken finds no ticket in the refusal
        assertFalse(login.isFinishing());
        // The screen stays open and no user is stored.
        assertNull(new UserDbManager().findUser());
    }
}
