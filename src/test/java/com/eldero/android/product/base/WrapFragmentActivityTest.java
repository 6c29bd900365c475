/*
 * Robolectric tests that call WrapFragmentActivity's static start methods against a portal server
 * started for each test, then launch the started screen and check its toolbar title and the
 * fragment placed in R.id.wrap_fl. setUp stores "agree_policy" as true before any screen is
 * launched, and tearDown stops the same server. The title and page helpers read the two things
 * every case checks. The second case routes a pushed topic through InfoTypeRouter from the
 * application context, then checks that leaving that page starts the home screen.
 */
package com.eldero.android.product.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.revise.infolist.fragment.InfoListHostFragment;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.fragment.TabColumnFragment;
import com.eldero.android.product.base.info.view.SingleInfoFragment;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.config.AppConfig;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** WrapFragmentActivity's start methods show their page with its title; a pushed topic goes back to the home. */
@RunWith(RobolectricTestRunner.class)
public class WrapFragmentActivityTest {

    /**
     * Server returned by AppHost.startDevice and handed back to AppHost.stopDevice; tests read the
     * parameters of its last requests through lastParams.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
        // Stored in setUp, so the preference is already set when MainActivity is launched in each
        // test.
        SpUtils.getInstance().put("agree_policy", true);
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    private static String title(WrapFragmentActivity wrap) {
        // The page title is shown in the toolbar's text view, so the helper returns it as a String
        // for assertEquals.
        return ((TextView) wrap.findViewById(R.id.top_toolbar_title)).getText().toString();
    }

    private static Fragment page(WrapFragmentActivity wrap) {
        // The shown page is the fragment that WrapFragmentActivity put into its wrap_fl container;
        // it is null if none is there, and the getClass checks in the tests would then throw.
        return wrap.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
    }

    @Test
    public void topicsAndColumnsShowTheirPagesWithTheTitle() {
        // MainActivity is the context the start methods start from; AppHost.launchNext(main) then
        // builds the activity that main asked for.
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // The fourth argument chooses the page: 1 here gives a TabColumnFragment, 2 below gives an
        // InfoListHostFragment.
        WrapFragmentActivity.startWithZt(main, "7", "专栏专题", 1, "list");
        WrapFragmentActivity tabs = AppHost.launchNext(main);
        assertEquals("专栏专题", title(tabs));
        assertEquals(TabColumnFragment.class, page(tabs).getClass());
        // The tabs arrive from the portal after the page is shown, so the test polls until a tab
        // label from the answer is visible.
        AppHost.waitFor("the topic's tabs", () -> AppHost.visibleTexts(page(tabs).getView()).contains("省政府"));

        WrapFragmentActivity.startWithZt(main, "71", "本地新闻", 2, "list");
        WrapFragmentActivity news = AppHost.launchNext(main);
        assertEquals("本地新闻", title(news));
        assertEquals(InfoListHostFragment.class, page(news).getClass());
        // The list is checked on the server side: the last infolist.do request must carry the
        // topic id 71 as resourceid.
        AppHost.waitFor("the topic's list", () -> "71".equals(portal.lastParams("infolist.do").get("resourceid")));

        // A column built by hand with resource type 2 and common type 3, which startWithColumn is
        // expected to open as a SingleInfoFragment titled with the column name.
        ColumnParseResult.ColumnResource column = new ColumnParseResult.ColumnResource();
        column.setResourceId("73");
        column.setResourceName("政策解读");
        column.setResourceType("2");
        column.setCommonType("3");
        WrapFragmentActivity.startWithColumn(main, column);
        WrapFragmentActivity single = AppHost.launchNext(main);
        assertEquals("政策解读", title(single));
        assertEquals(SingleInfoFragment.class, page(single).getClass());
    }

    @Test
    public void aPushedTopicOpensInANewTaskAndBackGoesToTheHome() {
        // Precondition: the configured home class must be MainActivity, because the back step at
        // the end expects a MainActivity to be started.
        assertEquals(MainActivity.class.getName(), AppConfig.homeActivityClassName);
        Application app = RuntimeEnvironment.getApplication();
        InfoEntity topic = new InfoEntity();
        topic.setInfoType("9");
        topic.setZtid("7");
        topic.setZname("专栏专题");
        // A topic item (info type 9, with topic id and name) routed with the "push" source from
        // the application context rather than from an activity.
        InfoTypeRouter.routeInfo(app, topic, "push");
        Intent next = shadowOf(app).getNextStartedActivity();
        // The start comes from the application context rather than an activity, so the intent must
        // carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WrapFragmentActivity wrap = AppHost.launch(next);
        assertEquals("专栏专题", title(wrap));

        // Tapping the toolbar's left button must both finish the pushed page and start the home
        // screen, which launchNext then builds.
        wrap.findViewById(R.id.top_toolbar_left).performClick();
        assertTrue(wrap.isFinishing());
        MainActivity home = AppHost.launchNext(wrap);
        assertEquals(MainActivity.class, home.getClass());
    }
}
