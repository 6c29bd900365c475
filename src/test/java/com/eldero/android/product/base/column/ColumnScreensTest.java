/*
 * Robolectric tests that walk the column screens from the main screen's fifth bottom tab the way a
 * user does, finding views by their shown text and clicking the nearest ancestor with a click
 * listener. The first test goes from a dialog's 专栏 entry to a grid, then to a week screen whose
 * ColumnFragment holds three tabs, then into a list column, a nested ColumnMultiActivity and a
 * light-app ChannelFragment, checking both the screens and the portal requests made at each step.
 * The second removes two channels from the portal and checks the tab column under the fifth tab.
 * layout, find and tap let text-based taps work without a real window.
 */
package com.eldero.android.product.base.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.JLWebviewCountActivity;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.fragment.ColumnFragment;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.fragment.ListColumnFragment;
import com.eldero.android.product.base.column.fragment.TabColumnFragment;
import com.eldero.android.product.base.channel.ui.ChannelFragment;
import com.fenghj.android.utilslibrary.SpUtils;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/** The column screens: 专栏's grid → 本周 (ColumnFragment's tabs) → a list column → ColumnMultiActivity; the light-app list; 政务's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {

    /**
     * Started in setUp and stopped in tearDown; the first test also adds a resource to it and
     * inspects its requests.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
        // Stored before MainActivity is launched in each test.
        SpUtils.getInstance().put("agree_policy", true);
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /**
     * Views built under Robolectric are not laid out by themselves; an exact 1080x1920 measure and
     * layout gives lists and grids the space to create their rows before a text search.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search that checks a view before its children, in child order; it returns the
     * first TextView whose whole text equals the given one, or null, and does not look at
     * visibility.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The loop condition rejects views that are not groups before the cast, so a leaf that
        // does not match falls through to return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that takes taps gets the click. */
    private static void tap(View root, String text) {
        // Lays the tree out again on every poll, because rows for data that arrived since the last
        // pass only appear after a new layout.
        AppHost.waitFor(text, () -> {
            layout(root);
            return find(root, text) != null;
        });
        View view = find(root, text);
        // Walks up from the text to the first ancestor with a click listener; the text must sit
        // inside such a view, or the walk runs past the root of the tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.idle();
    }

    private static MainActivity launchMain() {
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        // The bottom tabs are built after launch; the tests select them by position, so they wait
        // for all five (index 4 is the fifth).
        AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() == 5);
        return main;
    }

    /**
     * The page is the fragment in the screen's wrap_fl container.
     */
    private static Fragment page(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
    }

    @Test
    public void gridColumnToTabsToListToNestedListAndLightApps() {
        // Extra resource 7634 under parent 763 (resource type 1, order 4), added before launch;
        // its name "tab" is the last text the light-app page is expected to show.
        portal.resources().put("7634", JsonParser.parseString(
                "{resourceid: '7634', resourcename: 'tab', parid: '763', resourcetype: '1', orderid: 4}").getAsJsonObject());
        MainActivity main = launchMain();
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(4).select();
        // Selecting the fifth bottom tab is expected to show a dialog, whose 专栏 entry starts the
        // grid screen.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "专栏");
        FragmentActivity grid = AppHost.launchNext(main);
        tap(grid.findViewById(R.id.column_rv), "本周");

        FragmentActivity week = AppHost.launchNext(grid);
        ColumnFragment columns = (ColumnFragment) page(week);
        TabLayout tabs = columns.getView().findViewById(R.id.column_tl);
        AppHost.waitFor("the week tabs", () -> tabs.getTabCount() == 3);
        // The tab labels must appear in this order, and the last chancates.do request must carry
        // channel id 76.
        assertEquals("[本周要闻, 本周办事, 服务]", AppHost.visibleTexts(tabs).toString());
        assertEquals("76", portal.lastParams("chancates.do").get("channelid"));

        // The second tab holds a ListColumnFragment, found by type among the column fragment's
        // children.
        tabs.getTabAt(1).select();
        AppHost.idle();
        ListColumnFragment list = (ListColumnFragment) columns.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ListColumnFragment).findFirst().get();
        View listView = list.getView();
        tap(listView, "证照办理");
        // Tapping 证照办理 must send a cates.do request with cateid 762 between other parameters, keep
        // the list on screen and start a ColumnMultiActivity that lists the nested entries.
        assertTrue(portal.requests().stream().anyMatch(r -> r.contains("cates.do?") && r.contains("&cateid=762&")));
        assertTrue(AppHost.visibleTexts(listView).contains("预约挂号"));
        FragmentActivity nested = AppHost.launchNext(week);
        assertEquals(ColumnMultiActivity.class, nested.getClass());
        View nestedList = page(nested).getView();
        layout(nestedList);
        assertEquals("[身份证办理, 驾驶证换领]", AppHost.visibleTexts(nestedList).toString());

        // The third tab holds the light-app ChannelFragment, also found by type.
        tabs.getTabAt(2).select();
        AppHost.idle();
        ChannelFragment lightApps = (ChannelFragment) columns.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChannelFragment).findFirst().get();
        tap(lightApps.getView(), "快递查询");
        // The page's texts in tree order, as it shows them; the trailing "tab" comes from resource
        // 7634 added above.
        assertEquals("[生活服务, 快递查询, 燃气缴费, 生活服务, 快递查询, 燃气缴费, tab]", AppHost.visibleTexts(lightApps.getView()).toString());
        // Tapping 快递查询 must start JLWebviewCountActivity with the app's page under the URL extra.
        Intent web = shadowOf(week).getNextStartedActivity();
        assertEquals(JLWebviewCountActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/web/app/kuaidi.html", web.getStringExtra("URL"));
        // the tab row: a tap on one of its tabs leaves the screen as it is
        GridView tabRow = lightApps.getView().findViewById(R.id.tab_grid);
        // The earlier intent was consumed above, so a null next intent here means the tab-row tap
        // started nothing.
        tabRow.performItemClick(tabRow.getChildAt(1), 1, 1);
        assertEquals(null, shadowOf(week).getNextStartedActivity());
    }

    @Test
    public void tabColumnShowsItsWebTabs() {
        // Channels 7 and 8 are removed before launch; the fifth bottom tab is then expected to
        // hold a TabColumnFragment tagged "5" under the first fragment.
        portal.removeChannel("7");
        portal.removeChannel("8");
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout bottom = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the bottom tabs", () -> bottom.getTabCount() == 5);
        bottom.getTabAt(4).select();
        AppHost.idle();
        Fragment center = main.getSupportFragmentManager().getFragments().get(0);
        TabColumnFragment columns = (TabColumnFragment) center.getChildFragmentManager().findFragmentByTag("5");
        TabLayout tabs = columns.getView().findViewById(R.id.column_tl);
        assertEquals("[要闻, 省政府, 省长, 政务, 互动, 省情, 数据]", AppHost.visibleTexts(tabs).toString());
        Fragment first = columns.getChildFragmentManager().getFragments().get(0);
        // The first tab's fragment receives its web address as the URL argument.
        assertEquals("http://news.example/yw/", first.getArguments().getString("URL"));
    }
}
