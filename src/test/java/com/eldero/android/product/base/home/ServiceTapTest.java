/*
 * Robolectric tests of taps on the home page's service grid and app grid, checking which screen
 * each cell starts and the extras it carries. setUp starts the portal, stores agree_policy, opens
 * the home through HomeTest.openHome, and waits for the app grid and lays it out, so each test
 * starts from one MainActivity with both grids ready. tap is the one way the tests press a cell;
 * it returns the next intent the main screen started, or null. The real-name test writes UserInfo
 * rows straight into the xUtils database to change who is logged in.
 */
package com.eldero.android.product.base.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.eldero.android.product.application.activity.NHFuWuActivity;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.application.revise.laboratory.LaboratoryNewActivity;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.lightapp.AppWebViewActivity;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.time.Duration;

import portal.PortalServer;

/** Taps on the home page's service and app grids. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTapTest {

    /**
     * Started in setUp and stopped in tearDown.
     */
    private PortalServer portal;
    /**
     * Set in setUp; every tap reads its next started intent.
     */
    private MainActivity main;
    private RecyclerView services;
    private RecyclerView apps;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
        SpUtils.getInstance().put("agree_policy", true);
        main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment home = HomeTest.openHome(main);
        services = home.getView().findViewById(R.id.service_gride);
        apps = home.getView().findViewById(R.id.app_list);
        AppHost.waitFor("the app grid", () -> apps.getAdapter() != null);
        // The same raw-size measure and fixed layout that openHome uses for the service grid, so
        // the app grid's cells exist as children.
        apps.measure(1080, 1920);
        apps.layout(0, 0, 1080, 1920);
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** Taps a grid cell as a user does (a second apart, past the double-tap guard); returns what it started. */
    private Intent tap(RecyclerView grid, int position) {
        AppHost.pass(Duration.ofSeconds(1));
        // The position is a child index of the laid-out grid, so it only reaches cells inside the
        // laid-out area; the click goes to each cell's root view.
        grid.getChildAt(position).findViewById(R.id.root).performClick();
        AppHost.idle();
        // Consuming main's next started intent means each call sees only what its own tap started,
        // or null if it started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tapsOpenQueryListModuleListsLaboratoryAndWebScreens() {
        Intent query = tap(services, 0);
        assertEquals(NHFuWuActivity.class.getName(), query.getComponent().getClassName());
        NHFuWuActivity fuwu = AppHost.launch(query);
        ListView list = fuwu.findViewById(R.id.fuwu_list);
        assertEquals(2, list.getAdapter().getCount());
        // laid out in the window: the title bar keeps its own height and the rows show under it
        assertTrue(fuwu.findViewById(R.id.top_toolbar).getHeight() < list.getHeight());
        // Both entries must be laid-out rows, and the list must be taller than the title bar above
        // it.
        assertEquals(2, list.getChildCount());
        // The second row is built straight from the adapter; its item must open AppWebViewActivity
        // with the page under URL.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("[公积金查询]", AppHost.visibleTexts(row).toString());
        row.findViewById(R.id.rl_fuwu_item).performClick();
        Intent web = shadowOf(fuwu).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/web/app/gjj.html", web.getStringExtra("URL"));

        // Service 2 must open the laboratory; service 3 opens NHNewInfoListActivity, whose list
        // must ask infolist.do for resource 150 and show more than one row.
        assertEquals(LaboratoryNewActivity.class.getName(), tap(services, 2).getComponent().getClassName());
        Intent video = tap(services, 3);
        assertEquals(NHNewInfoListActivity.class.getName(), video.getComponent().getClassName());
        ListView videos = AppHost.launch(video).findViewById(R.id.infolist);
        AppHost.waitFor("the video list asked", () -> "150".equals(portal.lastParams("infolist.do").get("resourceid")));
        AppHost.waitFor("the videos on the screen", () -> videos.getChildCount() > 1);
        // Service 5 must open MyWebviewShareActivity with both URL and TITLE extras.
        Intent guide = tap(services, 5);
        assertEquals(MyWebviewShareActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("http://portal.example/web/app/guide.html", guide.getStringExtra("URL"));
        assertEquals("办事指南", guide.getStringExtra("TITLE"));

        // App cell 0 is launched and its list must ask for resource 160; app cell 1 must carry the
        // weather page under URL.
        AppHost.launch(tap(apps, 0));
        AppHost.waitFor("the 民生 list asked", () -> "160".equals(portal.lastParams("infolist.do").get("resourceid")));
        assertEquals("http://portal.example/web/app/weather.html", tap(apps, 1).getStringExtra("URL"));
    }

    @Test
    public void realNameAppNeedsALoginAndARealNameLevel() throws Exception {
        // With no user stored, service 1 must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), tap(services, 1).getComponent().getClassName());

        UserInfo user = new UserInfo();
        user.setUserId("u1001");
        user.setUserName("张三");
        user.setIdnum("330226199001011234");
        user.setMobile("13800138000");
        user.setRealLevel("1");
        // A stored user of real level 1: the tap must start nothing and show the real-name toast.
        x.getDb(MyApplication.dbConfig).save(user);
        assertEquals(null, tap(services, 1));
        assertEquals("请先进行实名！", ShadowToast.getTextOfLatestToast());

        user.setRealLevel("3");
        // The old row is deleted before the level-3 user is saved, so only one user is stored; the
        // URL then carries the name percent-encoded as UTF-8, then the id number and mobile, as
        // query parameters.
        x.getDb(MyApplication.dbConfig).delete(UserInfo.class);
        x.getDb(MyApplication.dbConfig).save(user);
        Intent web = tap(services, 1);
        assertEquals(AppWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/web/app/health.html?name=%E5%BC%A0%E4%B8%89&idcard=330226199001011234&mobile=13800138000",
                web.getStringExtra("URL"));
    }

    @Test
    public void zhengwuDongtaiSelectsTheSecondTab() {
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        // Service 4 starts no activity; it must select bottom tab position 1 and make the page
        // tagged "2" visible.
        assertEquals(null, tap(services, 4));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("2").isVisible());
    }
}
