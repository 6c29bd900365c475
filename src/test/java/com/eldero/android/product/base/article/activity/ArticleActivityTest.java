package com.eldero.android.product.base.article.activity;

import static com.eldero.android.product.application.revise.article.activity.ArticleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.data.ColumnParseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.onekeyshare.OnekeyShare;
import portal.PortalServer;

/** ArticleActivity, opened from a two-picture row (a column of common type 5). */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    /**
     * Started in setUp and stopped in tearDown; tests toggle failing endpoints on it.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /**
     * Opens the column from a bare Activity, so the flow does not need the main screen, and
     * returns the wrap screen once its list has rows.
     */
    static Activity openTwoPictureColumn() {
        // the column 图片新闻 as the column list hands it to WrapFragmentActivity
        ColumnParseResult.ColumnResource column = new ColumnParseResult.ColumnResource();
        column.setResourceId("72");
        column.setResourceName("图片新闻");
        column.setResourceType("2");
        column.setCommonType("5");
        // A plain Activity is enough as the starting context; setup() takes it through create,
        // start and resume so it can start another activity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WrapFragmentActivity.startWithColumn(home, column);
        Activity wrap = AppHost.launchNext(home);
        ListView rows = wrap.findViewById(R.id.infolist);
        // The adapter can be set before the rows arrive, so the wait checks the row count as well
        // as the adapter.
        AppHost.waitFor("the two-picture row", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        return wrap;
    }

    static View firstRow(Activity wrap) {
        ListView rows = wrap.findViewById(R.id.infolist);
        // A ListView's header views take the first adapter positions, so getHeaderViewsCount() is
        // the position of the first data row; the row view is built fresh from the adapter rather
        // than taken from the laid-out list.
        return rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
    }

    @Test
    public void failedLoadOffersAReload() {
        // Set before the column opens, so the article's first content request fails.
        portal.setFailing("infocontent.do", true);
        Activity wrap = openTwoPictureColumn();
        // The left half of the first two-picture row opens its own article.
        tap(firstRow(wrap).findViewById(R.id.left_linear));
        ArticleActivity article = AppHost.launchNext(wrap);
        View reload = article.findViewById(R.id.ll_msg_load_bad);
        AppHost.waitFor("the reload offer", reload::isShown);
        // The failure must show both the reload area and this toast.
        assertEquals("当前网络不给力", ShadowToast.getTextOfLatestToast());

        // Failure is switched off before the reload tap so the retried request is answered; the
        // web view must then hold the article HTML and the reload area must be hidden again.
        portal.setFailing("infocontent.do", false);
        tap(reload);
        WebView web = article.findViewById(R.id.webview);
        AppHost.waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("金秋田园风光图集"));
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void twoPictureRowOpensTheArticle() {
        Activity wrap = openTwoPictureColumn();
        View row = firstRow(wrap);
        // The right half of the row shows the second article's title, and tapping it opens that
        // article with the same title.
        assertEquals("城市夜景摄影作品展", ((TextView) row.findViewById(R.id.right_tv)).getText().toString());
        tap(row.findViewById(R.id.right_linear));

        ArticleActivity article = AppHost.launchNext(wrap);
        assertEquals("城市夜景摄影作品展", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        WebView web = article.findViewById(R.id.webview);
        AppHost.waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page HTML goes through loadDataWithBaseURL, which the shadow records, so the test
        // reads that data rather than a rendered page.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("来源：县文联"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.rl_right_share).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.ll_msg_load_bad).getVisibility());

        // shared before its picture is saved (the download fails): the panel shares a picture that is there
        portal.setFailing("a1004_1_middle.jpg", true);
        tap(article.findViewById(R.id.rl_right_share));
        // The share panel is its own window rather than a view of the activity, so the test finds
        // it among the window manager's views by its wechat item.
        ShadowWindowManagerImpl windows = Shadow.extract(article.getSystemService(Context.WINDOW_SERVICE));
        View panel = windows.getViews().stream().filter(v -> v.findViewById(R.id.ll_wechat) != null).findFirst().get();
        tap(panel.findViewById(R.id.ll_wechat));
        assertTrue(new File(OnekeyShare.getLastShown().getImagePath()).exists());

        // a link that no installed app opens: the page stays
        shadowOf(article.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));

        // what the page's script sends for a tap on the second of two pictures
        Matcher need = Pattern.compile("var picBrowseNeed = '([^']*)'").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(need.find());
        String first = "http://portal.example/jmportal/pic/a1004_1_big.jpg";
        String second = "http://portal.example/jmportal/pic/a1004_2_big.jpg";
        // arg1 is the semicolon-joined list of all pictures and arg2 is the tapped one; with the
        // second picture tapped, the browser must get both URLs in order under URLS and show
        // "2/2".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "js://webview?arg1=" + first + ";" + second + "&arg2=" + second + "&arg3=" + need.group(1));
        Activity photos = AppHost.launchNext(article);
        assertEquals(Arrays.asList(first, second), photos.getIntent().getStringArrayListExtra("URLS"));
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.photo_index)).getText().toString());
    }
}
