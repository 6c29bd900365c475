package com.eldero.android.product;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import portal.PortalServer;

/**
 * The start (README): runs the app as its host does, against the portal stand-in: the launcher activity from the
 * manifest, splash, main, then each bottom tab, printing what each screen shows. Not part of the test run; start
 * it with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        PortalServer portal = AppHost.startDevice();
        try {
            Activity splash = AppHost.launch(AppHost.launcherIntent());
            settle();
            show(splash.getClass().getSimpleName(), splash);
            AppHost.pass(Duration.ofSeconds(5));
            Activity main = AppHost.launchNext(splash);
            TabLayout tabs = main.findViewById(R.id.home_tablayout);
            AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() > 0);
            settle();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                settle();
                show(main.getClass().getSimpleName() + ", tab " + (i + 1) + " of " + tabs.getTabCount(), main);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("  [dialog] " + String.join(" | ", AppHost.visibleTexts(dialog.getWindow().getDecorView())));
                    dialog.dismiss();
                }
            }
        } finally {
            AppHost.stopDevice(portal);
        }
    }

    /** Lets the screen's requests come back. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            AppHost.pass(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title);
        for (String text : AppHost.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
