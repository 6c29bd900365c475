/*
 * Robolectric tests for the info-list screens, plus static helpers that InListMediaTest imports.
 * The helpers reach a list through MainActivity's bottom tabs or its "更多" dialog, find and tap
 * views by their text, read the list adapter's items by reflection, and drive pull-to-refresh and
 * the load-more footer. The tests then compare the portal's recorded infolist.do parameters with
 * each action: type 1 for a refresh, and type 2 with the last row's orderid, topid and time for
 * the next page. They also check that the rows and count kept in SpUtils drive the offline list
 * and the new-items prompt.
 */
package com.eldero.android.product.application.revise.infolist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.tzgg.TzggActivity;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portal.PortalServer;

/** The info lists as their tabs and columns open them: cache then infolist.do, "N new", refresh, more, the end. */
@RunWith(RobolectricTestRunner.class)
public class InfoListTest {

    /**
     * The portal records each request URL; listRequests and lastParams read them back.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
        // Stored before any launch; the launches in every test here follow setUp.
        SpUtils.getInstance().put("agree_policy", true);
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /**
     * Each call builds a new MainActivity. One test uses this to reopen the news tab after
     * changing the portal's behaviour.
     */
    public static MainActivity launchMain() {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The bottom tab's page (tag = position + 1), once first.do's tabs are built and the tab is tapped. */
    public static Fragment openTab(MainActivity main, int position) {
        // The activity's first fragment hosts the tab pages as child fragments, tagged position +
        // 1: the news tab at position 1 has tag "2".
        Fragment center = main.getSupportFragmentManager().getFragments().get(0);
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        // The tabs exist only once first.do has answered, so the wait needs more tabs than the
        // position asked for.
        AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() > position);
        tabs.getTabAt(position).select();
        String tag = String.valueOf(position + 1);
        AppHost.waitFor("tab " + position, () -> center.getChildFragmentManager().findFragmentByTag(tag) != null);
        return center.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** "更多" → 专栏 (its column grid) → the column named, opened in its own screen. */
    public static FragmentActivity openColumn(MainActivity main, String name) {
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        // The column route needs all five tabs. Selecting tab 4 shows a dialog rather than a page,
        // and the latest dialog is taken as it.
        AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() == 5);
        tabs.getTabAt(4).select();
        Dialog more = ShadowDialog.getLatestDialog();
        clickText(more.getWindow().getDecorView(), "专栏");
        // The tap on "专栏" starts the grid screen. The grid is then laid out on each poll until the
        // named column appears.
        FragmentActivity grid = AppHost.launchNext(main);
        View gridView = grid.findViewById(R.id.column_rv);
        AppHost.waitFor("the column grid", () -> {
            layout(gridView);
            return find(gridView, name) != null;
        });
        clickText(gridView, name);
        return AppHost.launchNext(grid);
    }

    /**
     * A fixed 1080x1920 measure and layout, so that adapter-backed children are created for find
     * to reach.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, with no
     * visibility check; returns null when there is none.
     */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest clickable view holding it. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            // The failure lists the visible texts, to show what was on screen instead.
            throw new AssertionError("no \"" + text + "\" in " + AppHost.visibleTexts(root));
        }
        // Climbs to the nearest clickable ancestor, since a label inside a tile is often not
        // clickable itself. With no clickable ancestor it stops at the topmost view and still
        // clicks it.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppHost.pass(Duration.ofSeconds(1)); // past the repeat-tap guard
        view.performClick();
        AppHost.idle();
    }

    @SuppressWarnings("unchecked")
    public static List<InfoEntity> rows(ListView list) {
        // Requires header or footer views on the list, since only then is its adapter a
        // HeaderViewListAdapter; the cast fails otherwise.
        android.widget.ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        try {
            // getItems is looked up by reflection on the wrapped adapter's class, so any adapter
            // with a public getItems() works. A missing method surfaces as IllegalStateException.
            List<InfoEntity> items = (List<InfoEntity>) adapter.getClass().getMethod("getItems").invoke(adapter);
            // no items yet while the first answer is on its way
            return items == null ? new ArrayList<>() : items;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void pullToRefresh(ListView list) {
        // Every event shares the down time t. The drag starts with a down at y=10.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // 14 moves, from 40 to 300 in steps of 20, then one jump to 900 and the up there: a drag
        // well past any refresh threshold.
        for (int y = 40; y <= 300; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** The load-more footer of the list, tapped. */
    public static void tapFooter(ListView list) {
        // The footer is the adapter's last position. A fresh view is drawn for it, and its
        // "上拉加载更多" text is tapped.
        clickText(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "上拉加载更多");
    }

    private int listRequests(String resourceId) {
        // Counts infolist.do requests for one resourceid. The '&' on both sides keeps "2" from
        // matching "20", but it misses the parameter when it comes last.
        return (int) portal.requests().stream().filter(r -> r.contains("/infolist.do?") && r.contains("&resourceid=" + resourceId + "&")).count();
    }

    @Test
    public void newsTabShowsBannerAndListThenRefreshesAndPagesToTheEnd() {
        MainActivity main = launchMain();
        InfoListContentFragment news = (InfoListContentFragment) openTab(main, 1);
        View page = news.getView();
        SingleLayoutListView list = page.findViewById(R.id.infolist);
        // Ready once the list has its 10 rows and R.id.dian holds 4 children.
        AppHost.waitFor("the list and the banner", () -> rows(list).size() == 10
                && ((LinearLayout) page.findViewById(R.id.dian)).getChildCount() == 4);
        assertEquals(View.GONE, page.findViewById(R.id.info_progressbar).getVisibility());
        List<String> texts = AppHost.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("全县重点项目建设推进会召开"));
        assertEquals("1001", rows(list).get(0).getInfoId()); // the sticky one first
        android.support.v4.view.ViewPager banner = page.findViewById(R.id.infolist_banner_viewpager);
        // 5 s of virtual time must advance the banner by exactly one page.
        int shown = banner.getCurrentItem();
        AppHost.pass(Duration.ofSeconds(5));
        assertEquals(shown + 1, banner.getCurrentItem());

        // A refresh must add exactly one request for resource 2, sent with type 1.
        int before = listRequests("2");
        pullToRefresh(list);
        assertTrue(AppHost.visibleTexts(list).contains("正在刷新…"));
        AppHost.waitFor("the refresh", () -> !AppHost.visibleTexts(list).contains("正在刷新…"));
        assertEquals(before + 1, listRequests("2"));
        assertEquals("1", portal.lastParams("infolist.do").get("type"));

        // The tenth row is the cursor: its orderid, topid and time go into the load-more request
        // with type 2.
        InfoEntity last = rows(list).get(9);
        tapFooter(list);
        // 10 + 4 = 14: the second page brings the last four rows, starting with 1011.
        AppHost.waitFor("the next page", () -> rows(list).size() == 14);
        Map<String, String> more = portal.lastParams("infolist.do");
        assertEquals("2", more.get("type"));
        assertEquals(String.valueOf(last.getOrderId()), more.get("orderid"));
        assertEquals(String.valueOf(last.getTopId()), more.get("topid"));
        assertEquals(last.getTime(), more.get("time"));
        assertEquals("1011", rows(list).get(10).getInfoId());

        // One more tap finds nothing, so the toast appears and the count stays at 14.
        tapFooter(list);
        AppHost.waitFor("the end", () -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, rows(list).size());
    }

    @Test
    public void cachedListComesFirstThenTheNewCountPrompt() {
        MainActivity main = launchMain();
        SingleLayoutListView list = openTab(main, 1).getView().findViewById(R.id.infolist);
        AppHost.waitFor("the list", () -> rows(list).size() == 10);
        // After the load, the total 14 is stored under infolist_num_2; the stored rows are what
        // the offline launch below shows.
        assertEquals(14, SpUtils.getInstance().getInt("infolist_num_2", 0));

        // offline: the stored rows still show
        portal.setFailing("infolist.do", true);
        // A new MainActivity with infolist.do failing must still show the 10 stored rows and keep
        // the empty text hidden.
        View offline = openTab(launchMain(), 1).getView();
        AppHost.waitFor("the cached list", () -> rows(offline.findViewById(R.id.infolist)).size() == 10);
        assertEquals(View.GONE, offline.findViewById(R.id.info_nodata_tv).getVisibility());

        // three new since the stored count: the prompt says so, then goes
        portal.setFailing("infolist.do", false);
        // Lowering the stored count to 11 makes the server's 14 three more, so the prompt must
        // contain "3".
        SpUtils.getInstance().put("infolist_num_2", 11);
        // The flag stored under infolist_2 must exist, not be the -1 default, and be sent back as
        // flag= in the next request.
        String flag = SpUtils.getInstance().getString("infolist_2", "-1");
        int asked = listRequests("2");
        View page = openTab(launchMain(), 1).getView();
        AppHost.waitFor("the list asked", () -> listRequests("2") == asked + 1);
        // reduce keeps the last recorded request for resource 2, which is the one this launch
        // made.
        String sent = portal.requests().stream().filter(r -> r.contains("&resourceid=2&")).reduce((a, b) -> b).get();
        assertTrue(sent, !"-1".equals(flag) && sent.contains("&flag=" + flag + "&")); // the stored flag goes back
        TextView prompt = page.findViewById(R.id.list_topmessage);
        AppHost.waitFor("the prompt", () -> prompt.getVisibility() == View.VISIBLE);
        assertTrue(prompt.getText().toString(), prompt.getText().toString().contains("3"));
        // Three seconds later the prompt must be gone again.
        AppHost.pass(Duration.ofSeconds(3));
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void aReplyThatIsNotAListEndsTheSpinner() {
        // infolist.do now answers with something that is not a list. The spinner must still end,
        // and the empty text must show.
        portal.setGarbled("infolist.do", true);
        View page = openTab(launchMain(), 1).getView();
        AppHost.waitFor("the spinner gone", () -> page.findViewById(R.id.info_progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.info_nodata_tv).getVisibility());
    }

    @Test
    public void eachListScreenOpensFromItsEntry() {
        MainActivity main = launchMain();
        // home app "宁海民生" → its column list in NHNewInfoListActivity
        Fragment home = openTab(main, 0);
        View apps = home.getView().findViewById(R.id.app_list);
        AppHost.waitFor("the home apps", () -> {
            layout(apps);
            return find(apps, "宁海民生") != null;
        });
        clickText(apps, "宁海民生");
        NHNewInfoListActivity person = AppHost.launchNext(main);
        ListView personList = person.findViewById(R.id.infolist);
        AppHost.waitFor("the column list", () -> rows(personList).size() == 3);
        // The home app's list is requested with resourceid 160.
        assertEquals("160", portal.lastParams("infolist.do").get("resourceid"));

        // a column showing one article
        FragmentActivity single = openColumn(main, "政策解读");
        // The article body is passed to loadDataWithBaseURL on the WebView, the first child of the
        // webview container.
        AppHost.waitFor("the article page", () -> single.findViewById(R.id.content_progressbarloading).getVisibility() == View.GONE);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) single.findViewById(R.id.webview_linearlayout)).getChildAt(0);
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("城乡居民医保"));

        // a list column without a banner: its rows, no "暂无内容"
        FragmentActivity local = openColumn(main, "本地新闻");
        // This column is requested with an empty resourceid. The wait also requires exactly one
        // such request before the empty-text check.
        AppHost.waitFor("the column list", () -> rows(local.findViewById(R.id.infolist)).size() == 4
                && portal.requests().stream().filter(r -> r.contains("&resourceid=&")).count() == 1);
        AppHost.idle();
        assertEquals(View.GONE, local.findViewById(R.id.info_nodata_tv).getVisibility());

        // the notices screen: two tabs of InfoListFragment
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), TzggActivity.class).putExtra("columid", "120");
        FragmentActivity tzgg = AppHost.launch(notices);
        // Holder so the lambda can hand out the list it found. The wait scans every fragment for
        // the list showing two rows.
        ListView[] noticeList = new ListView[1];
        AppHost.waitFor("the notices", () -> {
            for (Fragment f : tzgg.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && rows(f.getView().findViewById(R.id.infolist)).size() == 2) {
                    noticeList[0] = f.getView().findViewById(R.id.infolist);
                    return true;
                }
            }
            return false;
        });
        AppHost.pass(Duration.ofSeconds(1));
        // The started intent must carry the clicked row's InfoEntity as the parcelable
        // INFO_ENTITY.
        noticeList[0].performItemClick(null, 1, 1); // the first row, under the refresh header
        Intent notice = org.robolectric.Shadows.shadowOf(tzgg).getNextStartedActivity();
        assertEquals("2001", ((InfoEntity) notice.getParcelableExtra("INFO_ENTITY")).getInfoId());

        // an unknown column: the server's error ends the spinner with an empty list
        NHNewInfoListActivity.start(main, "999");
        Activity none = AppHost.launchNext(main);
        AppHost.waitFor("the empty list", () -> none.findViewById(R.id.info_progressbar).getVisibility() == View.GONE);
        assertEquals(0, rows(none.findViewById(R.id.infolist)).size());

        // the first list restored (its process gone while another list was opened): still its own column
        NHNewInfoListActivity restored = AppHost.launch(person.getIntent());
        AppHost.waitFor("the restored list", () -> rows(restored.findViewById(R.id.infolist)).size() == 3);
    }
}
