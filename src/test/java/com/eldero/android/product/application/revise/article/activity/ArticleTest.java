/*
 * Opens article screens the way a user does, through openRow: a column's list is started, its rows
 * are waited for, and the row with the given title is clicked. page waits for the article's web
 * view inside webview_linearlayout, and html reads the HTML that web view was given; find walks
 * the view tree for a view of a type, and tap waits a second before each click. The tests check
 * the article HTML, the visit and comment counts, the font setting and its dialog, the video
 * player, the failed-load text and the share panel's Wechat share with its downloaded picture.
 */
package com.eldero.android.product.application.revise.article.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.onekeyshare.OnekeyShare;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import portal.PortalServer;

/** Article detail (NHNewArticleActivity/ArticleFragment) from a list row, and its share panel. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** The list of a column (NHNewInfoListActivity), its row with that title tapped: the screen it starts. */
    public static Activity openRow(String resourceId, String title) {
        // A plain set-up Activity is the screen NHNewInfoListActivity.start launches the list
        // from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NHNewInfoListActivity.start(home, resourceId);
        Activity list = AppHost.launchNext(home);
        ListView rows = list.findViewById(R.id.infolist);
        // The search starts only once the adapter holds more than two items.
        AppHost.waitFor("the rows of " + resourceId, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // Only InfoEntity items are compared by title; other adapter items are passed over.
            if (row instanceof InfoEntity && title.equals(((InfoEntity) row).getInfotitle())) {
                // A second passes before the click, as tap does, so the click is not dropped as
                // too quick.
                AppHost.pass(Duration.ofSeconds(1));
                rows.performItemClick(null, i, 0);
                return AppHost.launchNext(list);
            }
        }
        // Reached only after every item was checked without a title match.
        throw new AssertionError("no row " + title);
    }

    /** A user's tap, a moment after the one before (the app drops taps that follow too quickly). */
    public static void tap(View view) {
        AppHost.pass(Duration.ofSeconds(1));
        // performClick returns false when the view has no click listener, so the assertion also
        // fails a tap on a view that does not take taps.
        assertTrue(view.performClick());
    }

    public static WebView page(Activity article) {
        LinearLayout web = article.findViewById(R.id.webview_linearlayout);
        // The web view is added to the container later, so the wait needs a child and a
        // loadDataWithBaseURL call on it before returning it.
        AppHost.waitFor("the article page", () -> web.getChildCount() > 0
                && shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL() != null);
        return (WebView) web.getChildAt(0);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // Depth first: the root is checked before its children, in child order, and the first
        // match wins; null when no view in the tree has the type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String html(Activity article) {
        return shadowOf(page(article)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void listRowOpensTheArticlePageWithItsCounts() throws Exception {
        Activity article = openRow("160", "全县重点项目建设推进会召开");
        assertTrue(article instanceof NHNewArticleActivity);
        String html = html(article);
        assertTrue(html.contains("全县重点项目建设推进会召开"));
        assertTrue(html.contains("来源：县融媒体中心"));
        assertTrue(html.contains("<p>12月15日，全县重点项目建设推进会召开。</p>"));
        assertTrue(html.contains("font-size:18px"));
        // every asset the page names is in the app
        Matcher asset = Pattern.compile("file:///android_asset/([^\"']+)").matcher(html);
        int assets = 0;
        while (asset.find()) {
            article.getAssets().open(asset.group(1)).close();
            assets++;
        }
        assertEquals(3, assets);
        // the visit is counted once, the comment count shown
        AppHost.waitFor("the visit counted", () -> portal.visits("1001") == 1);
        TextView count = article.findViewById(R.id.comment_num_txt);
        AppHost.waitFor("the comment count", () -> count.isShown());
        assertEquals("2", count.getText().toString());

        article.onBackPressed();
        assertTrue(article.isFinishing());
    }

    @Test
    public void fontSizeComesFromTheSettingAndTheFontDialogChangesIt() {
        // Position 2 gives 16px in the page, and position 0, chosen below, gives 20px; the first
        // test, which sets no font_pos, sees 18px.
        SpUtils.getInstance().put("font_pos", 2);
        Activity article = openRow("160", "市民热议垃圾分类新规");
        assertTrue(html(article).contains("font-size:16px"));

        // a pick cancelled, then confirmed without a pick: the size stays
        tap(article.findViewById(R.id.font_set));
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is picked and then cancelled, so the stored position stays 2.
        cancelled.getListView().performItemClick(cancelled.getListView().getChildAt(0), 0, 0);
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tap(article.findViewById(R.id.font_set));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs the dialog's pending work before the setting and the page are read.
        AppHost.idle();
        assertEquals(2, SpUtils.getInstance().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('16px')", shadowOf(page(article)).getLastLoadedUrl());

        tap(article.findViewById(R.id.font_set));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        assertEquals(3, choices.getCount());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(0, SpUtils.getInstance().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('20px')", shadowOf(page(article)).getLastLoadedUrl());
    }

    @Test
    public void videoArticleShowsThePlayerAndAFailedLoadShowsNoData() {
        Activity video = openRow("150", "视频：全县冬季运动会开幕");
        html(video);
        JCVideoPlayerStandard player = find(video.getWindow().getDecorView(), JCVideoPlayerStandard.class);
        assertNotNull("the video player", player);
        assertTrue(player.isShown());
        assertEquals("http://portal.example/jmportal/file/v1011.mp4", player.url);

        // Once infocontent.do fails, the article screen shows nodata_tv and a toast instead of a
        // page.
        portal.setFailing("infocontent.do", true);
        Activity failed = openRow("160", "市民热议垃圾分类新规");
        View noData = failed.findViewById(R.id.nodata_tv);
        AppHost.waitFor("the no-data text", noData::isShown);
        assertEquals("当前网络不给力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensThePanelAndSharesTheArticle() throws InterruptedException {
        Activity article = openRow("160", "全县重点项目建设推进会召开");
        html(article);
        // while the picture can't be saved, a share shares a picture that is there
        portal.setFailing("a1001_middle.jpg", true);
        long asked = pictureRequests();
        File first = new File(shareToWechat(article).getImagePath());
        assertTrue(first.exists());
        // the refused download ends (and lets go of its file) before the next share starts another
        AppHost.waitFor("the refused download", () -> pictureRequests() > asked);
        Thread.sleep(500);
        portal.setFailing("a1001_middle.jpg", false);
        shareToWechat(article);
        // Once the picture can be fetched, 1001.png is saved next to the file the first share
        // used.
        AppHost.waitFor("the saved picture", () -> new File(first.getParentFile(), "1001.png").exists());
        OnekeyShare shared = shareToWechat(article);
        assertEquals("Wechat", shared.getPlatform());
        assertEquals("全县重点项目建设推进会召开", shared.getTitle());
        assertEquals("http://portal.example/jmportal/info/1001.html", shared.getUrl());
        // The shared text is checked on its own and is not the same string as the title.
        assertEquals("重点项目建设推进会召开", shared.getText());
        assertTrue(shared.getImagePath().endsWith("/share/1001.png"));
    }

    private long pictureRequests() {
        // Counts the portal's requests whose path ends with the article's picture name.
        return portal.requests().stream().filter(r -> r.endsWith("a1001_middle.jpg")).count();
    }

    private static OnekeyShare shareToWechat(Activity article) {
        tap(article.findViewById(R.id.content_share));
        ShadowWindowManagerImpl windows = Shadow.extract(article.getSystemService(Context.WINDOW_SERVICE));
        View panel = null;
        // Every window view holding ll_wechat replaces the last one found, so the panel added last
        // is used.
        for (View v : windows.getViews()) {
            if (v.findViewById(R.id.ll_wechat) != null) panel = v;
        }
        assertNotNull("the share panel", panel);
        tap(panel.findViewById(R.id.ll_wechat));
        // getLastShown gives the share that the Wechat tap just built.
        return OnekeyShare.getLastShown();
    }
}
