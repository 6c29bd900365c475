/*
 * Checks that tapping a push opens its URL in AppWebViewActivity by two routes: launching
 * PushActivity with the push JSON in its "body" extra, and calling the Umeng click handler's
 * launchApp as the SDK would. Each test gets a fresh device and portal in setUp and gives them
 * back in tearDown. Outcomes are read from the application's record of started intents.
 * getNextStartedActivity pops the most recent intent first and returns null once the record is
 * empty.
 */
package com.eldero.android.product.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.base.splash.SplashActivity;
import com.eldero.android.product.lightapp.AppWebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** A tapped push (vendor channel: PushActivity; Umeng: MyApplication's click handler) opens its URL in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Sent by both routes and expected back unchanged as the web screen's "URL" extra.
     */
    private static final String URL = "http://portal.example/jmportal/info/1002.html";

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /**
     * launch creates, starts and resumes the screen and runs the main looper, so whatever
     * PushActivity starts while it opens is already recorded when this returns.
     */
    private static PushActivity openPush(String body) {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("body", body));
    }

    @Test
    public void pushedUrlOpensInTheWebScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PushActivity push = openPush("{\"display_type\":\"notification\",\"extra\":{\"url\":\"" + URL + "\"}}");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL, web.getStringExtra("URL"));
        // The vendor route passes "2" here, while the Umeng route below passes "0".
        assertEquals("2", web.getStringExtra("ISGOBACK"));
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Once it has handed the URL on, the push screen closes itself.
        assertTrue(push.isFinishing());

        UMessage message = new UMessage();
        message.extra.put("url", URL);
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message);
        web = shadowOf(app).getNextStartedActivity(); // the last started comes first: the web screen over the launcher
        assertEquals(AppWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URL, web.getStringExtra("URL"));
        assertEquals("0", web.getStringExtra("ISGOBACK"));
        // The launcher was started before the web screen, so it comes out second.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutUrlOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty url counts as none, so nothing is started and the push screen stays open.
        PushActivity push = openPush("{\"extra\":{\"url\":\"\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(push.isFinishing());

        // A message with no extras only brings up the launcher, and nothing is queued after it.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, new UMessage());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
