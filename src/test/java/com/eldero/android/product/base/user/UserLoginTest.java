/*
 * Drives the login screen through its checks in one pass: a missing username and then a blank
 * password each stop the login with a toast. The eye icon switches the password field between
 * shown and masked input. The register and forgotten-password links start WebviewActivity with an
 * action in its URL, and choosing 法人 hides both links while 个人 brings them back.
 */
package com.eldero.android.product.base.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.UserJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** UserLoginActivity (its manifest entry): 个人/法人 modes, the password eye, empty fields, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends UserJobs {

    @Test
    public void modesEyeEmptyFieldsAndWebPages() {
        UserLoginActivity login = launch(UserLoginActivity.class);
        login.findViewById(R.id.btn_login).performClick();
        // Nothing has been typed yet, so the username prompt is the toast expected.
        assertEquals("请输入用户名/手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, "zhangsan");
        // Two spaces rather than nothing: the password prompt still appears, so whitespace-only
        // input counts as empty.
        type(login, R.id.password, "  ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        EditText password = login.findViewById(R.id.password);
        login.findViewById(R.id.im_xsmima).performClick();
        // Shown, the type is the visible-password variation alone, without TYPE_CLASS_TEXT; the
        // second tap restores class text plus the password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        login.findViewById(R.id.im_xsmima).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        login.findViewById(R.id.tv_register).performClick();
        // getNextStartedActivity takes the intent off the queue, so the forgotten-password check
        // afterwards reads only its own intent.
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getStringExtra("URL").contains("action=mobileRegisterUser"));
        login.findViewById(R.id.tv_forget).performClick();
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra("URL").contains("action=findPwd"));

        // 法人 offers neither page; 个人 brings them back
        login.findViewById(R.id.faren).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.tv_register).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tv_forget).getVisibility());
        login.findViewById(R.id.geren).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_forget).getVisibility());
    }
}
