/*
 * Checks how MainActivity turns the channels from first.do into bottom tabs and pages, with a
 * PortalServer started for each test. One test trims the channels to five and selects every tab,
 * checking which page class each tag holds and that only the selected page is visible. Another
 * keeps more channels, so the last tab becomes a More dialog that opens a column in
 * WrapFragmentActivity. The third makes first.do fail, checks the error state and then reloads.
 */
package com.eldero.android.product.application.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.product.AppHost;


import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.revise.infolist.fragment.InfoListContentFragment;
import com.eldero.android.product.application.user2.UserFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.TabColumnFragment;
import com.eldero.android.product.base.home.HomeFragment;
import com.eldero.android.product.view.MoreChannelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** The bottom tabs of first.do, each showing its page; "更多" over five channels; reload after a failed first.do. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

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
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void eachTabShowsItsPage() {
        // Removing two channels leaves exactly five, so all of them fit as tabs and none goes
        // under More.
        portal.removeChannel("7");
        portal.removeChannel("8");
        MainActivity main = launchMain();
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("five tabs", () -> tabs.getTabCount() == 5);
        assertFalse(AppHost.visibleTexts(tabs).contains("更多"));
        // Pages live in the child fragment manager of home_center_fragment, tagged with their tab
        // position plus one.
        FragmentManager pages = main.getSupportFragmentManager().findFragmentById(R.id.home_center_fragment).getChildFragmentManager();
        Class<?>[] expected = {HomeFragment.class, InfoListContentFragment.class, ColumnTabFragment.class,
                UserFragment.class, TabColumnFragment.class};
        for (int i = 0; i < expected.length; i++) {
            tabs.getTabAt(i).select();
            AppHost.idle();
            // Only pages at positions up to i are checked, because tabs after i have not been
            // selected yet in this loop.
            for (int j = 0; j <= i; j++) {
                Fragment page = pages.findFragmentByTag(String.valueOf(j + 1));
                assertEquals(expected[j], page.getClass());
                // Only the page whose index equals the selected tab may be visible; every earlier
                // page must be hidden.
                assertEquals("tab " + i + " page " + j, i == j, page.isVisible());
            }
            if (i < 4) {
                // The top bar is hidden only on the tab at index 3; tab 4 is not checked.
                assertEquals(i == 3 ? View.GONE : View.VISIBLE, main.findViewById(R.id.top_rel).getVisibility());
            }
        }
    }

    @Test
    public void overFiveChannelsTheRestAreInMore() {
        MainActivity main = launchMain();
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the tabs", () -> tabs.getTabCount() == 5);
        // With no channels removed, tab 4 opens a dialog instead of a page.
        tabs.getTabAt(4).select();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreChannelDialog);
        ViewGroup list = (ViewGroup) more.findViewById(android.R.id.content);
        assertEquals("[政务, 专栏, 个人中心]", AppHost.visibleTexts(list).toString());

        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        // Choosing an entry dismisses the dialog before the column opens.
        assertFalse(more.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is launched by hand to check the page it shows.
        WrapFragmentActivity column = AppHost.launch(next);
        assertTrue(AppHost.visibleTexts(column.findViewById(R.id.top_toolbar)).contains("政务"));
        assertEquals(TabColumnFragment.class,
                column.getSupportFragmentManager().findFragmentById(R.id.wrap_fl).getClass());
    }

    @Test
    public void failedFirstLoadShowsReloadWhichLoadsTheTabs() {
        portal.setFailing("first.do", true);
        MainActivity main = launchMain();
        View reload = main.findViewById(R.id.home_reload_tv);
        // The reload text appears only after the failed request comes back, so the test waits for
        // it.
        AppHost.waitFor("the reload text", reload::isShown);
        assertEquals(main.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.home_progressbar).getVisibility());
        // with no channels the search icon searches under the default parent
        main.findViewById(R.id.search_view).performClick();
        assertEquals("5", shadowOf(main).getNextStartedActivity().getStringExtra("parid"));

        portal.setFailing("first.do", false);
        reload.performClick();
        // Checked right after the click: the reload text is hidden before the new request
        // finishes.
        assertFalse(reload.isShown());
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the tabs", () -> tabs.getTabCount() == 5);
        assertFalse(reload.isShown());
        // After the tabs load, the reload text stays hidden and the progress bar is gone again.
        assertEquals(View.GONE, main.findViewById(R.id.home_progressbar).getVisibility());
    }
}
