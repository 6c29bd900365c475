package com.eldero.android.product.base.photobrowse.activity;

import static com.eldero.android.product.application.revise.article.activity.ArticleTest.openRow;
import static com.eldero.android.product.application.revise.article.activity.ArticleTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import portal.PortalServer;

/** Photo browse: a picture row's pictures from pic.do, paged; the pictures of an article page. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        // Runs before every test and is paired with tearDown, so each test gets its own
        // PortalServer and the setFailing calls below act on that instance.
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /**
     * Casts the view found by id to TextView, so the id must name a TextView in the activity's
     * layout or the cast throws; returns its current text as a String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureRowShowsItsPicturesPageByPage() {
        Activity photos = openRow("2", "金秋田园风光图集");
        assertTrue(photos instanceof PhotoBrowseActivity);
        // The index reads position/count, so "1/3" is the first of three pictures; waiting for it
        // ensures pic.do's answer is applied before title and description are read.
        AppHost.waitFor("the pictures", () -> "1/3".equals(text(photos, R.id.photo_index)));
        assertEquals("金秋田园风光图集", text(photos, R.id.photo_title));
        assertEquals("稻田", text(photos, R.id.photo_desc));
        // Checks the request itself, not just the screen: pic.do was asked with the titleid that
        // belongs to this row.
        assertEquals("1003", portal.lastParams("pic.do").get("titleid"));

        ViewPager pager = photos.findViewById(R.id.photo_pager);
        // Items are zero-based, so item 2 is the third picture and the index becomes 3/3.
        pager.setCurrentItem(2);
        AppHost.idle();
        assertEquals("3/3", text(photos, R.id.photo_index));
        assertEquals("村庄", text(photos, R.id.photo_desc));

        // no answer: no pictures, the empty text
        portal.setFailing("pic.do", true);
        // Relaunching with the same intent sends pic.do again, now failing, so the new activity
        // gets no pictures.
        Activity none = AppHost.launch(photos.getIntent());
        AppHost.waitFor("the empty text", () -> none.findViewById(R.id.photo_empty_tv).isShown());
        assertEquals("", text(none, R.id.photo_index));
    }

    @Test
    public void tappedPictureOfAnArticleOpensTheBrowserWithoutTheDivider() {
        Activity article = openRow("160", "全县重点项目建设推进会召开");
        WebView web = page(article);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Captures the single-quoted value assigned to picBrowseNeed in the loaded HTML; it is
        // passed back below as arg3, as the page's own script would.
        Matcher need = Pattern.compile("var picBrowseNeed = '([^']*)'").matcher(html);
        assertTrue(need.find());
        // what the page's script sends for a tap on the article's picture (infobody.js put the divider first)
        String picture = "http://portal.example/jmportal/pic/a1001_big.jpg";
        // arg1 is the semicolon-separated picture list with the divider image before the picture,
        // and arg2 is the tapped picture; an index of 1/1 afterwards shows the divider was not
        // counted.
        String link = "js://webview?arg1=file:///android_asset/images/line.png;" + picture + "&arg2=" + picture + "&arg3=" + need.group(1);
        // True means the client consumed the link instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

        Activity photos = AppHost.launchNext(article);
        assertTrue(photos instanceof PhotoBrowseActivity);
        assertEquals("1/1", text(photos, R.id.photo_index));
        assertEquals("全县重点项目建设推进会召开", text(photos, R.id.photo_title));
        assertTrue(photos.findViewById(R.id.photo_share).isShown());

        // a divider before each of two pictures, the second tapped: the browser opens at the second
        String second = "http://portal.example/jmportal/pic/a1001_2_big.jpg";
        // The divider entry carries its own trailing semicolon, so it can be put directly in front
        // of each picture URL.
        String line = "file:///android_asset/images/line.png;";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "js://webview?arg1=" + line + picture + ";" + line + second + "&arg2=" + second + "&arg3=" + need.group(1));
        assertEquals("2/2", text(AppHost.launchNext(article), R.id.photo_index));
    }
}
