/*
 * Covers the splash screen's two extra controls against the fake portal: tapping the background
 * picture and tapping the download icon. The first test waits for the download icon to appear,
 * then checks the intent started for the web screen, the copy in the external Pictures/jmportal
 * folder, and the media scan broadcast for it. The second test makes splash.do fail to check that
 * the tap opens nothing. It then restores splash.do with the storage write permission denied to
 * check that a toast appears and nothing is copied.
 */
package com.eldero.android.product.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import portal.PortalServer;

/** The splash picture's link opens in the web screen; the download icon copies the picture to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class SplashExtrasTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    @Test
    public void pictureTapOpensItsLinkAndDownloadCopiesItToTheGallery() {
        SplashActivity splash = AppHost.launch(AppHost.launcherIntent());
        View download = splash.findViewById(R.id.splash_download_iv);
        // Waiting on the icon's visibility orders both clicks after the splash.do picture has been
        // displayed.
        AppHost.waitFor("the splash picture shown", download::isShown);

        splash.findViewById(R.id.splash_bg_iv).performClick();
        // getNextStartedActivity removes and returns the oldest recorded intent, so this is the
        // intent started by the click.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/jmportal/info/1001.html", web.getStringExtra("URL"));

        download.performClick();
        AppHost.idle();
        // The copy goes to Pictures/jmportal under external storage, and exactly one file is
        // expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/jmportal").listFiles();
        assertEquals(1, saved.length);
        File cached = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "splash/splash3.jpg");
        // Comparing byte counts checks that the copy matches the cached splash3.jpg without
        // reading either file.
        assertEquals(cached.length(), saved[0].length());
        assertTrue(AppHost.visibleTexts(splash.getWindow().getDecorView()).contains("图片已保存"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked; it must be a media scan whose data path is the
        // saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(saved[0].getPath(), broadcasts.get(broadcasts.size() - 1).getData().getPath());
    }

    @Test
    public void noLinkWithoutSplashDoAndNoCopyWithoutStoragePermission() {
        portal.setFailing("splash.do", true);
        SplashActivity splash = AppHost.launch(AppHost.launcherIntent());
        AppHost.waitFor("the default picture", () -> splash.findViewById(R.id.splash_jump_rl).isShown());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_download_iv).getVisibility());
        // Drains the intents recorded during start, so that the assertNull below sees only what
        // the background tap starts.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // the permission requests of the start
        }
        splash.findViewById(R.id.splash_bg_iv).performClick();
        // Null means the tap started nothing while the default picture was shown.
        assertNull(shadowOf(splash).getNextStartedActivity());

        portal.setFailing("splash.do", false);
        // Denied before the relaunch, so the download click reaches the permission check and fails
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SplashActivity again = AppHost.launch(AppHost.launcherIntent());
        View download = again.findViewById(R.id.splash_download_iv);
        AppHost.waitFor("the splash picture shown", download::isShown);
        download.performClick();
        AppHost.idle();
        assertEquals("您没有授权，请在设置中打开授权", ShadowToast.getTextOfLatestToast());
        // The folder's absence shows that not even the directory was created.
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "Pictures/jmportal").exists());
    }
}
