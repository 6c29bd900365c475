/*
 * Tests with Robolectric that tapping a news row starts the activity its infotype selects, using
 * InfoListTest's helpers to launch the main screen, open tabs and columns, read rows and click by
 * text. tapRow finds a row by its info id, clicks it at the list position past the headers and
 * returns the Intent the host started; the tests then check the target class and extras. Each tap
 * waits one second of simulated clock first.
 */
package com.eldero.android.product.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import portal.PortalServer;

import static com.eldero.android.product.application.revise.infolist.fragment.InfoListTest.*;

/** A tapped row opens what its infotype says; two-picture rows open ArticleActivity; "更多" opens the column. */
@RunWith(RobolectricTestRunner.class)
public class InfoTypeRouterTest {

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

    /** Taps the row of the article in the list (a refresh header, then headerCount - 1 more headers) and gives what it started. */
    private static Intent tapRow(Activity host, ListView list, String titleid) {
        // rows gives only the data rows; adding the header count maps an index to a list position,
        // so with one header the first article sits at position 1.
        List<InfoEntity> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getInfoId().equals(titleid)) {
                int position = i + list.getHeaderViewsCount();
                AppHost.pass(Duration.ofSeconds(1));
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                AppHost.idle();
                // getNextStartedActivity takes the intent off Robolectric's queue, so each tap
                // sees only what it opened.
                Intent next = shadowOf(host).getNextStartedActivity();
                assertNotNull("nothing opened for " + titleid, next);
                return next;
            }
        }
        // Fails when no row has that id, for example before the list has loaded.
        throw new AssertionError("no row " + titleid);
    }

    @Test
    public void rowsOpenWhatTheirInfotypeSays() {
        MainActivity main = launchMain();
        View page = openTab(main, 1).getView();
        ListView list = page.findViewById(R.id.infolist);
        AppHost.waitFor("the list", () -> rows(list).size() == 10);

        Intent article = tapRow(main, list, "1001");
        assertEquals(NHNewArticleActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the whole entity as a parcelable under "INFO_ENTITY".
        assertEquals("1001", ((InfoEntity) article.getParcelableExtra("INFO_ENTITY")).getInfoId());
        Intent photos = tapRow(main, list, "1003");
        assertEquals(PhotoBrowseActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("1003", photos.getStringExtra("INFO_ID"));
        Intent link = tapRow(main, list, "1005");
        assertEquals(MyWebviewShareActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://portal.example/web/news/zwfw.html", link.getStringExtra("URL"));
        Intent counted = tapRow(main, list, "1006");
        assertEquals(WebviewCountActivity.class.getName(), counted.getComponent().getClassName());
        assertEquals("http://www.portal.example/", counted.getStringExtra("URL"));
        assertEquals("", counted.getStringExtra("TITLE")); // over six characters
        Intent map = tapRow(main, list, "1007");
        assertEquals(LBSMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("29.2899", map.getStringExtra("LATITUDE"));
        assertEquals("县城中心路88号", map.getStringExtra("ADDRESS"));
        Intent tabTopic = tapRow(main, list, "1008");
        // Both topic rows carry a BUNDLE_ZT bundle: 1008 with TYPE 1 and topic id "6", 1009 with
        // TYPE 2 opening WrapFragmentActivity.
        assertEquals(1, tabTopic.getBundleExtra("BUNDLE_ZT").getInt("TYPE"));
        assertEquals("6", tabTopic.getBundleExtra("BUNDLE_ZT").getString("ZT_ID"));
        Intent newsTopic = tapRow(main, list, "1009");
        assertEquals(WrapFragmentActivity.class.getName(), newsTopic.getComponent().getClassName());
        assertEquals(2, newsTopic.getBundleExtra("BUNDLE_ZT").getInt("TYPE"));
        // the news topic is the list of its column
        FragmentActivity topic = AppHost.launch(newsTopic);
        AppHost.waitFor("the topic list", () -> rows(topic.findViewById(R.id.infolist)).size() == 4);

        // street view: the banner's picture of 1015 (poitype 3)
        ViewPager banner = page.findViewById(R.id.infolist_banner_viewpager);
        AppHost.pass(Duration.ofSeconds(1));
        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        Intent street = shadowOf(main).getNextStartedActivity();
        assertEquals(LBSStreetActivity.class.getName(), street.getComponent().getClassName());
        // The latitude arrives as a double and is compared with a tolerance of 1e-9.
        assertEquals(29.2870, street.getDoubleExtra("LATITUDE", 0), 1e-9);
    }

    @Test
    public void twoPictureRowsOpenArticleActivityAndMoreRowsTheirColumn() {
        MainActivity main = launchMain();
        FragmentActivity pictures = openColumn(main, "图片新闻");
        ListView twoPic = pictures.findViewById(R.id.infolist);
        AppHost.waitFor("the picture rows", () -> rows(twoPic).size() == 2);
        // The first data row sits right after the headers.
        View row = twoPic.getAdapter().getView(twoPic.getHeaderViewsCount(), null, twoPic);
        AppHost.pass(Duration.ofSeconds(1));
        clickText(row, "城市夜景摄影作品展");
        Intent article = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // ArticleActivity reads its entity under "infoEntity", a different key from the one
        // NHNewArticleActivity gets.
        assertEquals("1004", ((InfoEntity) article.getParcelableExtra("infoEntity")).getInfoId());

        FragmentActivity mixed = openColumn(main, "综合");
        ListView blocks = mixed.findViewById(R.id.infolist);
        AppHost.waitFor("the blocks", () -> rows(blocks).size() == 7);
        // The fifth data row of 综合 is the one that shows 更多.
        View more = blocks.getAdapter().getView(blocks.getHeaderViewsCount() + 4, null, blocks);
        AppHost.pass(Duration.ofSeconds(1));
        clickText(more, "更多");
        NHNewInfoListActivity column = AppHost.launchNext(mixed);
        AppHost.waitFor("the column's list", () -> rows(column.findViewById(R.id.infolist)).size() == 2);
        // The column opened from 更多 requested its list with resourceid "72".
        assertEquals("72", portal.lastParams("infolist.do").get("resourceid"));

        // a finger on the first block's title row, outside its 更多, opens that block's column too
        String firstBlock = rows(blocks).get(0).getResourceId();
        View title = find(blocks, rows(blocks).get(0).getResName());
        // A touch at +1, +1 from the title's window position lands just inside its top-left
        // corner.
        int[] at = new int[2];
        title.getLocationInWindow(at);
        AppHost.pass(Duration.ofSeconds(1)); // past the repeat-tap guard
        long t = SystemClock.uptimeMillis();
        View window = mixed.getWindow().getDecorView();
        // Down and up are sent through the decor view, 50 ms apart, so the touch passes through
        // the real view hierarchy as a tap would.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        AppHost.pass(Duration.ofSeconds(1));
        AppHost.launchNext(mixed);
        // The last infolist.do request must carry the first block's resource id, so the touch
        // opened that block's column.
        AppHost.waitFor("the block's list", () -> firstBlock.equals(portal.lastParams("infolist.do").get("resourceid")));
    }
}
