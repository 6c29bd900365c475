/*
 * Checks the footprint history with Robolectric: opening the same article twice through
 * ArticleTest's helpers records it only once, and HistoryActivity, reached from the Me tab after
 * logging in, lists titles newest first. A portal server is started before each test and stopped
 * after it, and titles() reads the row texts for the assertions.
 */
package com.eldero.android.product.application.revise.zuji;

import static com.eldero.android.product.application.revise.article.activity.ArticleTest.html;
import static com.eldero.android.product.application.revise.article.activity.ArticleTest.openRow;
import static com.eldero.android.product.application.revise.article.activity.ArticleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.application.revise.comment.activity.CommentTest;
import com.eldero.android.product.base.favorite.activity.FavoriteTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** Footprints: each opened article recorded once; HistoryActivity from the Me tab, newest first, delete one. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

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
     * Builds a fresh row view for each adapter position with getView(i, null, list), so the titles
     * come from the adapter's data in position order and not from what happens to be on screen.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.history)).getText().toString());
        }
        return titles;
    }

    @Test
    public void openedArticlesAreListedOnceNewestFirstAndOneIsDeleted() throws Exception {
        html(openRow("160", "全县重点项目建设推进会召开"));
        // The short sleeps give the three openings distinct times; the third opening of the first
        // title makes it the newest.
        Thread.sleep(5);
        html(openRow("160", "市民热议垃圾分类新规"));
        Thread.sleep(5);
        html(openRow("160", "全县重点项目建设推进会召开"));

        CommentTest.logIn();
        Activity history = FavoriteTest.fromMeTab(R.id.history);
        assertTrue(history instanceof HistoryActivity);
        ListView list = history.findViewById(R.id.listview);
        // Three openings of two distinct titles must collapse to 2 entries, so the wait for a
        // count of 2 checks the once-only rule.
        AppHost.waitFor("the footprints", () -> list.getAdapter().getCount() == 2);
        assertEquals("[市民热议垃圾分类新规, 全县重点项目建设推进会召开]", titles(list).toString());

        // Position 0 is the newest entry, the garbage-sorting title, so deleting it leaves only
        // the project-meeting title.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.img_delete));
        assertEquals("[全县重点项目建设推进会召开]", titles(list).toString());

        // Advances the clock a second so the row click comes well after the delete tap.
        AppHost.pass(Duration.ofSeconds(1));
        list.performItemClick(null, 0, 0);
        // Position 0 now holds the remaining title, and the screen it starts must be the article
        // screen showing that title.
        Activity opened = AppHost.launchNext(history);
        assertTrue(opened instanceof NHNewArticleActivity);
        assertTrue(html(opened).contains("全县重点项目建设推进会召开"));
    }
}
