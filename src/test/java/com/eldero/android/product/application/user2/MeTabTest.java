/*
 * Tests the Me tab with Robolectric through UserJobs' helpers and portal server. Each test
 * subscribes to the event bus's "loginout" stream, logs in from the Me tab, then logs out through
 * a confirm dialog and checks that the stored user is gone, exactly one event arrived and the
 * screen shows its logged-out text. The second test also sends a head picture through a camera
 * intent and waits until the server's user record has a new picture path.
 */
package com.eldero.android.product.application.user2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.eldero.android.platform.event.EventBus;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Me tab: profile, head picture from the camera (MineFragment), logout that clears the user and tells the screens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends UserJobs {

    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private final List<Object> loggedOut = new ArrayList<>();

    private MainActivity logInFromTheMeTab() {
        // The subscription is made before login, so any event counted later comes from the logout
        // step.
        EventBus.getInstance().toObservable("loginout").subscribe(loggedOut::add);
        MainActivity main = openMeTab();
        main.findViewById(R.id.login).performClick();
        LoginActivity login = AppHost.launchNext(main);
        logIn(login, "zhangsan", "123456");
        // The login screen finishes itself once the login succeeds, which is the signal waited
        // for.
        AppHost.waitFor("the login", login::isFinishing);
        return main;
    }

    @Test
    public void userFragmentShowsTheProfileAndLogsOut() {
        MainActivity main = logInFromTheMeTab();
        TextView loginText = main.findViewById(R.id.login);
        // Once logged in, the same login text opens the profile screen instead of the login
        // screen.
        loginText.performClick();
        NHUserMessageActivity profile = AppHost.launchNext(main);
        // The profile shows the phone and the real name masked, and the login name as it is.
        assertEquals("138****8000", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
        assertEquals("zhangsan", ((TextView) profile.findViewById(R.id.login_name)).getText().toString());
        assertEquals("*三", ((TextView) profile.findViewById(R.id.name)).getText().toString());

        main.findViewById(R.id.login_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertNull(new UserDbManager().findUser());
        assertEquals(1, loggedOut.size());
        assertEquals("登录", loginText.getText().toString());
        assertFalse(main.findViewById(R.id.login_out).isShown());
    }

    @Test
    public void mineFragmentUploadsTheCameraPictureAndLogsOut() throws Exception {
        DeviceMedia media = DeviceMedia.install();
        MainActivity main = logInFromTheMeTab();
        Fragment mine = openMine(main);
        assertEquals("张三", ((TextView) mine.getView().findViewById(R.id.home_right_user_name)).getText().toString());

        // The old picture path is read first so the wait below can detect the change.
        String before = portal.user("zhangsan").get("picturepath").getAsString();
        mine.getView().findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.takephoto).performClick();
        AppHost.idle();
        // The photo choice starts the camera for a result with ACTION_IMAGE_CAPTURE.
        Intent capture = shadowOf(mine.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes a JPEG at the EXTRA_OUTPUT location the capture intent gave the camera, so the
        // result handler finds a picture there.
        jpeg(new File(media.path(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
        // Delivering RESULT_OK hands the picture back to the fragment, which uploads it.
        shadowOf(mine.getActivity()).receiveResult(capture, Activity.RESULT_OK, null);
        AppHost.waitFor("the picture uploaded", () -> !before.equals(portal.user("zhangsan").get("picturepath").getAsString()));

        mine.getView().findViewById(R.id.home_right_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertNull(new UserDbManager().findUser());
        assertEquals(1, loggedOut.size());
        // MineFragment shows 立即登录 in place of the user's name once logged out.
        assertEquals("立即登录", ((TextView) mine.getView().findViewById(R.id.home_right_user_name)).getText().toString());
    }
}
