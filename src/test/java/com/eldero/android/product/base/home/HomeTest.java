/*
 * Robolectric tests of the home tab inside MainActivity: the banner filled from infolist.do with
 * its dots, title and five-second auto-scroll, the notice flipper, the service and app grids from
 * cates.do, and pull to refresh after a failed start. home finds the HomeFragment tagged "1" under
 * the first fragment. openHome is public and static; it also waits for the service grid and lays
 * it out so its cells exist. Each test starts its own portal server and stores agree_policy before
 * launching.
 */
package com.eldero.android.product.base.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.view.XScrollView;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import portal.PortalServer;

/** The home tab: banner of infolist.do with dots and auto-scroll, notice flipper, service grids of cates.do, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Started in setUp and stopped in tearDown; the refresh test makes cates.do fail on it.
     */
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

    private static HomeFragment home(MainActivity main) {
        // The main screen's first fragment hosts the tab pages as children; the home page is the
        // child tagged "1", which appears after launch, hence the wait.
        Fragment center = main.getSupportFragmentManager().getFragments().get(0);
        AppHost.waitFor("the home tab", () -> center.getChildFragmentManager().findFragmentByTag("1") != null);
        return (HomeFragment) center.getChildFragmentManager().findFragmentByTag("1");
    }

    /** The home page of a newly started main screen, once its service grid has come. */
    public static HomeFragment openHome(MainActivity main) {
        HomeFragment home = home(main);
        RecyclerView services = home.getView().findViewById(R.id.service_gride);
        AppHost.waitFor("the service grid", () -> services.getAdapter() != null);
        // The raw ints act as MeasureSpecs whose mode bits are zero (UNSPECIFIED, with 1080 and
        // 1920 as sizes); the fixed layout then gives the grid bounds so its cells are created.
        services.measure(1080, 1920);
        services.layout(0, 0, 1080, 1920);
        return home;
    }

    /** The index of the highlighted banner dot. */
    private static int dot(ViewGroup dots) {
        // Returns the first dot whose background was created from banner_select, or -1 when no dot
        // is highlighted.
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.banner_select) return i;
        }
        return -1;
    }

    @Test
    public void homeShowsBannerNoticesAndServiceGrids() {
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View page = openHome(main).getView();
        AutoScrollViewPager banner = page.findViewById(R.id.banner_info);
        ViewFlipper notices = page.findViewById(R.id.vf_parent);
        RecyclerView apps = page.findViewById(R.id.app_list);
        // The three parts fill in from separate answers, so the test waits for all of them before
        // reading any.
        AppHost.waitFor("banner, notices and apps", () -> banner.getVisibility() == View.VISIBLE && notices.getChildCount() > 0
                && apps.getAdapter() != null);
        assertEquals("[关于元旦假期办事大厅安排的公告]", AppHost.visibleTexts(notices.getChildAt(0)).toString());
        assertEquals(2, notices.getChildCount());
        // Both grids are checked as one list: the service grid's "[a, b]" has its closing bracket
        // replaced by ", " plus the app grid's "[c]" without its opening bracket, giving "[a, b,
        // c]".
        assertEquals("[查询, 健康宁海, 网上实验室, 视频直播, 政务动态, 办事指南, 宁海民生, 天气预报]",
                AppHost.visibleTexts(page.findViewById(R.id.service_gride)).toString()
                        .replace("]", ", " + AppHost.visibleTexts(apps).toString().substring(1)));

        ViewGroup dots = page.findViewById(R.id.dian);
        TextView title = page.findViewById(R.id.infolist_banner_text);
        assertEquals(3, dots.getChildCount());
        assertEquals("金秋田园风光图集", title.getText().toString());
        // Three banners, so three dots, with the first highlighted; after five seconds the pager
        // must have moved exactly one page.
        assertEquals(0, dot(dots));
        int first = banner.getCurrentItem();
        AppHost.pass(Duration.ofSeconds(5));
        assertEquals(first + 1, banner.getCurrentItem());
        // a swipe on: title and dot follow the page
        banner.setCurrentItem(first + 2, false);
        assertEquals("古城街景实景地图", title.getText().toString());
        assertEquals(2, dot(dots));

        // The second notice must open as an NHNewArticleActivity.
        notices.getChildAt(1).performClick();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(NHNewArticleActivity.class.getName(), notice.getComponent().getClassName());
    }

    @Test
    public void pullToRefreshLoadsWhatAFailedStartMissed() {
        // cates.do fails from the start, so the service grid has no adapter; the extra second
        // gives the failed answer time to be handled before the null check.
        portal.setFailing("cates.do", true);
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment home = home(main);
        AppHost.waitFor("the failed cates.do", () -> portal.requests().stream().anyMatch(r -> r.contains("cates.do")));
        AppHost.pass(Duration.ofSeconds(1));
        RecyclerView services = home.getView().findViewById(R.id.service_gride);
        assertEquals(null, services.getAdapter());

        portal.setFailing("cates.do", false);
        XScrollView scroll = home.getView().findViewById(R.id.scrollView);
        // A drag down from real touch events, all timed from one start: down at y 100, moves every
        // 50 px from 150 to 700, up at 700; after this 600 px pull the grid must fill with six
        // services.
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 200, 700, 0));
        AppHost.waitFor("the service grid", () -> services.getAdapter() != null);
        assertEquals(6, services.getAdapter().getItemCount());
    }
}
