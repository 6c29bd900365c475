/*
 * Robolectric tests of an article's collect button and of the favourites list opened from the Me
 * tab, checking the login step, the portal's stored favourites and the button background after
 * each tap. Each test starts its own portal server, opens articles with ArticleTest.openRow and
 * html, and logs a user in with CommentTest.logIn. fromMeTab is public and opens the screen behind
 * any Me-tab row; background and titles read the button's drawable resource and the list's entry
 * titles. The waits are placed so each tap happens only after the screen shows the previous
 * answer.
 */
package com.eldero.android.product.base.favorite.activity;

import static com.eldero.android.product.application.revise.article.activity.ArticleTest.html;
import static com.eldero.android.product.application.revise.article.activity.ArticleTest.openRow;
import static com.eldero.android.product.application.revise.article.activity.ArticleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.application.revise.comment.activity.CommentTest;
import com.eldero.android.product.base.infolist.InfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** Favourites: add, remove and state from the article; the list from the Me tab opens its rows. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Started in setUp and stopped in tearDown; its per-user favourites are read to check each
     * tap.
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

    /** The Me tab's row with that id tapped (main screen, tab "我的"): the screen it starts. */
    public static Activity fromMeTab(int rowId) {
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the tabs", () -> tabs.getTabCount() == 5);
        tabs.getTabAt(3).select();
        AppHost.idle();
        // The id must belong to a view in the main screen; otherwise findViewById returns null and
        // the wait fails on it.
        View row = main.findViewById(rowId);
        AppHost.waitFor("the Me tab", row::isShown);
        tap(row);
        return AppHost.launchNext(main);
    }

    static int background(View button) {
        // Compares backgrounds by the resource id the drawable was created from, so the check does
        // not depend on drawable instances.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /**
     * Items of other types are skipped, so an adapter with no InfoEntity rows yields an empty
     * list.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof InfoEntity) titles.add(((InfoEntity) row).getInfotitle());
        }
        return titles;
    }

    @Test
    public void collectedArticleIsListedFromTheMeTabAndOpensCollected() throws Exception {
        // Logged in before the article opens, so the first tap adds the favourite instead of
        // asking for a login.
        CommentTest.logIn();
        Activity article = openRow("160", "全县重点项目建设推进会召开");
        html(article);
        View collect = article.findViewById(R.id.content_collect);
        // the user taps once the article has shown its collect state (a background set from the answer)
        AppHost.waitFor("the state shown", () -> (int) ReflectionHelpers.getField(collect, "mBackgroundResource") != 0);
        tap(collect);
        AppHost.waitFor("the favourite added", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The portal's favourites for user u1001 and key "2" must now hold article 1001, with 民生关注
        // as its value.
        assertEquals("民生关注", portal.favourites("u1001", "2").get("1001"));
        assertEquals(R.drawable.article_collectbtn_press, background(collect));

        Activity favourites = fromMeTab(R.id.collect);
        assertTrue(favourites instanceof FavoriteActivity);
        ListView list = favourites.findViewById(R.id.infolist);
        AppHost.waitFor("the favourites", () -> titles(list).size() == 1);
        assertEquals("[全县重点项目建设推进会召开]", titles(list).toString());

        // A second passes before the row is tapped; the opened NHNewArticleActivity must then show
        // the collected background once it has asked for the state.
        AppHost.pass(Duration.ofSeconds(1));
        list.performItemClick(null, 1, 0);
        Activity opened = AppHost.launchNext(favourites);
        assertTrue(opened instanceof NHNewArticleActivity);
        View collect2 = opened.findViewById(R.id.content_collect);
        AppHost.waitFor("the collected state", () -> background(collect2) == R.drawable.article_collectbtn_press);
    }

    @Test
    public void collectNeedsLoginAndASecondTapRemovesIt() throws Exception {
        // Not logged in here, so the first tap must start LoginActivity rather than add a
        // favourite.
        Activity article = openRow("160", "市民热议垃圾分类新规");
        html(article);
        tap(article.findViewById(R.id.content_collect));
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        View collect = article.findViewById(R.id.content_collect);
        // Captured before login so the wait can tell when the article has replaced the background.
        Drawable before = collect.getBackground();
        CommentTest.logIn();
        // the article asks for the state on the login event and shows it (a new background) before the user taps
        AppHost.waitFor("the state shown", () -> portal.lastParams("realCollect.do") != null && collect.getBackground() != before);
        tap(collect);
        // the user taps again once the app has said the article is collected
        String added = article.getString(R.string.favorite_success);
        AppHost.waitFor("the favourite added", () -> portal.favourites("u1001", "2").containsKey("1010")
                && added.equals(ShadowToast.getTextOfLatestToast()));
        // The second tap removes the favourite: the portal's map must be empty and the button back
        // to the plain background.
        tap(collect);
        AppHost.waitFor("the favourite removed", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(portal.favourites("u1001", "2").isEmpty());
        assertEquals(R.drawable.article_collectbtn, background(collect));

        Activity favourites = fromMeTab(R.id.collect);
        ListView list = favourites.findViewById(R.id.infolist);
        // An empty answer must show the list's empty view and yield no titles.
        AppHost.waitFor("the empty favourites", () -> list.getEmptyView() != null && list.getEmptyView().isShown());
        assertEquals(0, titles(list).size());

        // the user leaves the screen and comes back: the empty answer again, one placeholder still
        View placeholder = list.getEmptyView();
        // The child count of the list's parent before pause and resume; an equal count afterwards,
        // with a new empty view, shows the reload replaced the placeholder rather than adding one
        // beside it.
        int views = ((ViewGroup) list.getParent()).getChildCount();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(favourites);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(favourites);
        AppHost.waitFor("the empty favourites again", () -> list.getEmptyView() != placeholder);
        assertEquals(views, ((ViewGroup) list.getParent()).getChildCount());
    }
}
