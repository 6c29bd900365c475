/*
 * Tests MainActivity, launched directly after setUp stores "agree_policy" as true. To leave, back
 * must be pressed twice within two seconds on the main looper's clock. The scan icon starts
 * CaptureActivity for a result when the camera permission is granted, and does not when it is
 * denied. Scan results are fed back with receiveResult, and a RESULT_OK result that carries
 * "SCAN_RESULT" opens that URL in WebviewActivity.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import portal.PortalServer;

/** Back twice to leave; scan: the scan icon, the scanner, its result in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
        SpUtils.getInstance().put("agree_policy", true);
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    private static MainActivity launchMain() {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = launchMain();
        // The first press only warns.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        AppHost.pass(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse("a second press after 2 s only warns again", main.isFinishing());
        // 1500 ms after that warning is within the window, so this press finishes the screen.
        AppHost.pass(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanIconStartsTheScannerAndItsResultOpensInTheWebScreen() {
        MainActivity main = launchMain();
        main.findViewById(R.id.scan_iv).performClick();
        // The scanner start is taken from the for-result record. The loop below empties the plain
        // record, so the null check after the cancelled result sees only what that result started.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the scanner, also listed here
        }
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the stand-in scanner finishes with no result: nothing opens
        Activity scanner = AppHost.launch(scan.intent);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // A cancelled result opens nothing.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://portal.example/jmportal/info/1002.html"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/jmportal/info/1002.html", web.getStringExtra("URL"));
    }

    @Test
    public void scanWithoutCameraPermissionStartsNothing() {
        // The permission is denied before launch, so the scan click must not reach the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        MainActivity main = launchMain();
        main.findViewById(R.id.scan_iv).performClick();
        ShadowActivity.IntentForResult next;
        // Every for-result start recorded must name some other screen; String.valueOf turns a
        // missing component into "null".
        while ((next = shadowOf(main).getNextStartedActivityForResult()) != null) {
            assertFalse(String.valueOf(next.intent.getComponent()).contains("CaptureActivity"));
        }
    }
}
