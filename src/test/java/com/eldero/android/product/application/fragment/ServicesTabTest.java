/*
 * Drives the main screen, with a portal device started before and stopped after the test, to its
 * third bottom tab and checks the services column found there. Its left category tabs and its
 * grouped list must follow each other both ways. A tab click scrolls the list to that group, and a
 * drag back to the top checks the first tab again. A tap on an app in a group's grid starts
 * WebviewActivity. The request the portal last received for cates.do must carry the column's
 * category id.
 */
package com.eldero.android.product.application.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import portal.PortalServer;
import q.rorbin.verticaltablayout.VerticalTabLayout;

/** The services tab: vertical category tabs and the grouped app grids, kept in step both ways. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTabTest {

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
    public void categoryTabsAndGroupedGridsFollowEachOther() {
        // Stored before the launch, so the main screen starts with the policy already agreed.
        SpUtils.getInstance().put("agree_policy", true);
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout bottom = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the bottom tabs", () -> bottom.getTabCount() == 5);
        // Index 2 is the third of the five bottom tabs; the idle lets the tab's fragment change
        // settle before the fragment manager is read.
        bottom.getTabAt(2).select();
        AppHost.idle();
        Fragment center = main.getSupportFragmentManager().getFragments().get(0);
        // The services column sits in the center fragment's child manager under tag "3", the same
        // value the list request must send as cateid.
        ColumnTabFragment services = (ColumnTabFragment) center.getChildFragmentManager().findFragmentByTag("3");
        RecyclerView list = services.getView().findViewById(R.id.list);
        VerticalTabLayout tabs = services.getView().findViewById(R.id.tab_left);
        AppHost.waitFor("the service groups", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("cateid=3", "3", portal.lastParams("cates.do").get("cateid"));
        assertEquals("[办事服务, 便民查询, 社保医疗, 交通出行]", AppHost.visibleTexts(tabs).toString());
        // Taken before any scrolling, while row 0 is still the first group, so the app tapped at
        // the end belongs to that group.
        RecyclerView grid = list.getChildAt(0).findViewById(R.id.grid);
        assertEquals("[办事服务, 户籍办理, 出入境]", AppHost.visibleTexts(list.getChildAt(0)).toString());

        // tab → list
        tabs.getTabAt(1).performClick();
        // A second passes so the scroll started by the tab click has finished before the first
        // visible position is read.
        AppHost.pass(Duration.ofSeconds(1));
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // list → tab: the user drags back to the top
        long t = SystemClock.uptimeMillis();
        // The down and move events start a drag on the list, so the scrollBy that follows happens
        // during a user's drag; -2000 pixels goes well past the top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
        list.scrollBy(0, -2000);
        assertTrue(tabs.getTabAt(0).isChecked());

        // a group's app opens in the web screen
        grid.getChildAt(0).findViewById(R.id.root_view).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
    }
}

