/*
 * Opens the settings screen from the Mine page with a logged-in user and exercises each setting in
 * turn. Font size and no-image mode are checked through the values SpUtils stores. The cache is
 * checked through a file written into the app cache directory before the screen opens, and logout
 * through the local user store. Dialog buttons are reached with ShadowAlertDialog, which returns
 * the dialog most recently shown.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user2.UserDbManager;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Me → settings: font size, no-image mode, cache size and clearing, about, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends UserJobs {

    @Test
    public void settingsAreKeptCacheClearedAndLogoutClearsTheUser() throws Exception {
        logIn();
        // A 4096-byte file guarantees a non-zero cache size before clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity main = launch(MainActivity.class);
        Fragment mine = openMine(main);
        mine.getView().findViewById(R.id.mine_setting_tv).performClick();
        SettingActivity settings = AppHost.launchNext(mine.getActivity());
        assertEquals("*三", ((TextView) settings.findViewById(R.id.name_text)).getText().toString());

        settings.findViewById(R.id.da).performClick();
        // The default of 1 differs from the expected 0, so the assertion passes only if the click
        // stored the value.
        assertEquals(0, SpUtils.getInstance().getInt("font_pos", 1));
        settings.findViewById(R.id.saveflow_chooseimg).performClick();
        assertTrue(SpUtils.getInstance().getBoolean("issetting_saveflowopen", false));

        TextView size = settings.findViewById(R.id.buffer_tex);
        assertNotEquals("0KB", size.getText().toString());
        settings.findViewById(R.id.buffer_r1).performClick();
        // The neutral button is the one that clears the cache; AppHost.idle lets the deletion and
        // the size update finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle();
        assertFalse(cached.exists());
        assertEquals("0KB", size.getText().toString());

        settings.findViewById(R.id.version_r1).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.btn_out).performClick();
        // Confirming logout must remove the user from UserDbManager and finish the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertNull(new UserDbManager().findUser());
        assertTrue(settings.isFinishing());
    }
}
