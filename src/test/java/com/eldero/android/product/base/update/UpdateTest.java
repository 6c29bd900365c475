/*
 * Drives the update check that MainActivity runs at start, with the fake portal's version switch
 * choosing the answer: 1 gives a cancellable dialog, 2 a non-cancellable one, and 0 no dialog.
 * Helpers find the showing AlertDialog, reach the notification manager's shadow, and count
 * requests for the APK path. The first test accepts the dialog and steps the main looper one task
 * at a time to catch the progress notification. It then checks the two APK requests and that no
 * install screen is started. The second test cancels the optional dialog, confirms the forced one,
 * and finally checks that version 0 shows nothing.
 */
package com.eldero.android.product.base.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;

import portal.PortalServer;

/** version.do at the start of MainActivity; hasnew 1 a dialog that can be cancelled, 2 a forced one; the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    private static MainActivity launchMain() {
        // Each call starts a new MainActivity; the second test's wait for three version.do
        // requests counts on one request per launch.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static AlertDialog updateDialog() {
        // Returns the first AlertDialog still showing, or null; dialogs that were shown and then
        // dismissed remain in getShownDialogs, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        return null;
    }

    private static final String APK = "/jmportal/download/portal-2.1.6.apk";

    /** Requests of the APK: the length probe, then the download. */
    private long apkRequests() {
        // Matches on the prefix of the request line, the method and host followed by the APK path,
        // so requests for other paths or with other methods are not counted.
        return portal.requests().stream().filter(r -> r.startsWith("GET portal.example" + APK)).count();
    }

    @Test
    public void optionalUpdateDownloadsTheApkWithAProgressNotification() {
        portal.setVersion("1");
        MainActivity main = launchMain();
        AppHost.waitFor("the update dialog", () -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        List<String> texts = AppHost.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("发现新版本") && texts.contains("1.修复已知问题\n2.优化首页加载速度"));
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the click's posts run one at a time, so the notification is read before the download can end
        while (notifications().getNotification(0) == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Notification id 0 is the download's progress notification; a maximum of 100 means its
        // progress values run from 0 to 100.
        Notification progress = notifications().getNotification(0);
        assertEquals("更新提示", progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        AppHost.idle();
        assertFalse(dialog.isShowing());
        // The removal of the notification marks the download's end.
        AppHost.waitFor("the download's end", () -> notifications().getNotification(0) == null);
        assertEquals(2, apkRequests());
        // the served APK's package is not this app's (nor signed like it): refused, deleted, no installer
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "weidoor_product.apk");
        // The saved APK must not remain in the public Downloads folder.
        assertFalse(apk.exists());
        Intent next;
        // Drains every intent the activity started; none may carry ACTION_VIEW, the action an APK
        // installer launch uses.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
        // The application's own start queue is checked too, since an installer could be started
        // from the application context instead of the activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelClosesTheOptionalDialogAndTheForcedOneOnlyConfirms() {
        portal.setVersion("1");
        launchMain();
        AppHost.waitFor("the update dialog", () -> updateDialog() != null);
        AlertDialog optional = updateDialog();
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(optional.isShowing());
        // No notification means that cancelling started no download.
        assertNull(notifications().getNotification(0));

        portal.setVersion("2");
        launchMain();
        AppHost.waitFor("the forced dialog", () -> updateDialog() != null);
        AlertDialog forced = updateDialog();
        // The forced dialog uses its own btn1 and btn2 views rather than the standard dialog
        // buttons; with btn2 gone, only the confirm remains.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.findViewById(R.id.btn2).getVisibility());
        assertEquals("1.修复已知问题\n2.优化首页加载速度", ((android.widget.TextView) forced.findViewById(R.id.message)).getText().toString());
        forced.findViewById(R.id.btn1).performClick();
        assertFalse(forced.isShowing());
        // After the confirm, the latest dialog is the LoadingDialog that stays up during the
        // download.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertTrue(AppHost.visibleTexts(loading.getWindow().getDecorView()).contains("正在下载新版本…"));
        // Waits for both conditions together: two APK requests, and the progress notification
        // removed.
        AppHost.waitFor("the download's end", () -> apkRequests() == 2 && notifications().getNotification(0) == null);

        loading.dismiss();
        portal.setVersion("0");
        launchMain();
        // Three version.do requests, one per launch in this test, show that the version 0 answer
        // has been requested.
        AppHost.waitFor("version.do asked", () -> portal.requests().stream().filter(r -> r.contains("version.do")).count() == 3);
        // An extra simulated second gives any dialog time to appear before the test asserts that
        // none did.
        AppHost.pass(java.time.Duration.ofSeconds(1));
        assertNull(updateDialog());
    }
}
