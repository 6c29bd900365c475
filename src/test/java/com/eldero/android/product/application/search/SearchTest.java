/*
 * Tests the search screens with Robolectric against a portal server. openSearch visits the
 * services tab until its apps are stored under parent "3", then opens SearchActivity from the home
 * search icon; search() submits a keyword through the editor's search action. Results mix matching
 * apps with news from searchinfolist.do, which the tests check through the server's logged
 * requests and their params. Further tests cover the column-limited SearchInfoActivity, in-list
 * audio players under ShadowMediaPlayer, and the stored keyword history.
 */
package com.eldero.android.product.application.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.revise.infolist.fragment.InfoListTest;
import com.eldero.android.product.base.column.data.ColumnRepository;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.lightapp.AppWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** The home search icon → SearchActivity (the channel's parid): apps by name, news of searchinfolist.do, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
     * Waits for all 5 tabs before selecting one, since tabs added later would shift the indexes
     * used here.
     */
    private SearchActivity openSearch() {
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the tabs", () -> tabs.getTabCount() == 5);
        tabs.getTabAt(2).select();  // the services tab: its apps are stored
        // Without the stored services, app search would find nothing, and the parid "3" checked by
        // the first test would not match stored apps.
        AppHost.waitFor("the services stored", () -> !new ColumnRepository().queryParentResources("3").isEmpty());
        // The search icon is waited for as shown, so the home tab must be back in front before the
        // click.
        tabs.getTabAt(0).select();
        View icon = main.findViewById(R.id.search_view);
        AppHost.waitFor("the search icon", icon::isShown);
        icon.performClick();
        return AppHost.launchNext(main);
    }

    /**
     * Fires IME_ACTION_SEARCH on the field, as the keyboard's search key does, instead of tapping
     * a button.
     */
    private static void search(SearchActivity search, String keyword) {
        EditText edit = search.findViewById(R.id.search_et);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Counts every adapter item, news and non-news rows alike, which is why the paging waits add
     * fixed rows to the news counts.
     */
    private static int rows(SearchActivity search) {
        return ((RecyclerView) search.findViewById(R.id.search_list)).getAdapter().getItemCount();
    }

    /**
     * Scrolls 100000 pixels, far past any content, so the last row comes into view, then idles so
     * the load-more request it triggers runs.
     */
    private static void scrollToEnd(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.search_list);
        list.scrollBy(0, 100_000);
        AppHost.idle();
    }

    /**
     * Matches "&page=N&" with both ampersands, so for page "1" a request with "&page=10&" is not
     * counted.
     */
    private long searches(String page) {
        return portal.requests().stream().filter(r -> r.contains("searchinfolist.do") && r.contains("&page=" + page + "&")).count();
    }

    @Test
    public void searchShowsAppsUnderTheChannelAndNewsWithPagingToTheEnd() {
        SearchActivity search = openSearch();
        assertEquals("3", search.getIntent().getStringExtra("parid"));

        search(search, "便民");
        // The refresh layout becomes visible only once results are in, so it serves as the signal
        // that the search finished.
        AppHost.waitFor("the results", () -> search.findViewById(R.id.refresh_layout).isShown());
        List<String> texts = AppHost.visibleTexts(search.findViewById(R.id.search_list));
        assertTrue(texts.toString(), texts.contains("便民查询"));
        assertTrue(texts.toString(), texts.contains("新建便民服务中心开放"));
        assertEquals("便民", portal.lastParams("searchinfolist.do").get("keyword"));

        // an app row opens its light app
        RecyclerView list = search.findViewById(R.id.search_list);
        // Here the row at adapter position 1 is an app row, and its root view carries the click.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root).performClick();
        Intent app = shadowOf(search).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), app.getComponent().getClassName());

        // eleven articles name "县": ten on page 1, one on page 2, then the end
        search(search, "县");
        // The 2 + 1 rows ahead of the news stay fixed, so 13 rows means page 1 brought its 10
        // news.
        AppHost.waitFor("page 1", () -> rows(search) == 2 + 1 + 10);
        assertEquals("县", portal.lastParams("searchinfolist.do").get("keyword"));
        scrollToEnd(search);
        // Page 2 adds the eleventh article, giving 2 + 1 + 11 rows.
        AppHost.waitFor("page 2", () -> rows(search) == 2 + 1 + 11);
        scrollToEnd(search);
        // Page 3 comes back empty, which marks the end of the results.
        AppHost.waitFor("the empty page 3", () -> searches("3") == 1);
        AppHost.pass(Duration.ofSeconds(1));
        scrollToEnd(search);
        AppHost.idle();
        // A further scroll after the empty page must not ask for page 4, so paging stops once a
        // page is empty.
        assertEquals(0, searches("4"));
    }

    /** The 要闻 tab's 搜索本栏目 → SearchInfoActivity: only news of that column and those below it. */
    @Test
    public void columnSearchFromTheNewsTabKeepsToThatColumn() {
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tab 1 is the 要闻 tab, and its 搜索本栏目 view sits in the tab fragment's own layout.
        InfoListTest.openTab(main, 1).getView().findViewById(R.id.search_rl).performClick();
        SearchActivity search = AppHost.launchNext(main);
        assertTrue(search instanceof SearchInfoActivity);

        search(search, "县");
        AppHost.waitFor("the results", () -> search.findViewById(R.id.refresh_layout).isShown());
        // The column search sends resourceid "2", and the 县 article of another column must not
        // appear.
        assertEquals("2", portal.lastParams("searchinfolist.do").get("resourceid"));
        List<String> texts = AppHost.visibleTexts(search.findViewById(R.id.search_list));
        assertTrue(texts.toString(), texts.contains("全县重点项目建设推进会召开"));
        assertFalse(texts.toString(), texts.contains("县图书馆冬季开放时间调整"));
    }

    /**
     * Each play creates a new MediaPlayer, which the create listener appends, so the last element
     * of players is the one just started.
     */
    private static void playAudio(SearchActivity search, List<MediaPlayer> players) {
        search(search, "广播");
        AppHost.waitFor("the audio row", () -> rows(search) > 0 && search.findViewById(R.id.rl_iv_audio) != null);
        search.findViewById(R.id.rl_iv_audio).performClick();
        AppHost.waitFor("playing", () -> players.get(players.size() - 1).isPlaying());
    }

    /** In-list audio in the results: a track plays again after an error and to its end; a new search's play and closing the screen release the players. */
    @Test
    public void audioPlaysToItsEndAndItsPlayersAreReleased() {
        // Registers a 195000 ms track, so the length shown at the end is 195 s, which is 3 min 15
        // s, "03:15".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://portal.example/jmportal/file/a1014.mp3")), new ShadowMediaPlayer.MediaInfo(195_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records players in creation order: index 0 is the first play, 1 the replay after the
        // error, 2 the play from the second search.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);  // as a device does
        });
        // Builds its own controller from openSearch's intent so the test can drive pause, stop and
        // destroy itself.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, openSearch().getIntent()).setup();
        SearchActivity search = screen.get();
        playAudio(search, players);
        shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);  // the stream breaks off
        AppHost.idle();
        search.findViewById(R.id.rl_iv_audio).performClick();  // and a tap plays it again
        AppHost.waitFor("playing again", () -> players.get(players.size() - 1).isPlaying());
        // 200 s is longer than the 195 s track, so playback reaches its end and the row resets to
        // the full length.
        AppHost.pass(Duration.ofSeconds(200));
        AppHost.waitFor("the row reset", () ->
                "03:15".equals(((TextView) search.findViewById(R.id.audio_longtime)).getText().toString()));

        playAudio(search, players);
        // Starting playback from the new search leaves the earlier player in END, the released
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        // Tearing the screen down releases the player that was still current.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
    }

    @Test
    public void historyKeepsTheLatestSevenDeletesClearsAndRefusesAnEmptyKeyword() {
        SearchActivity search = openSearch();
        // A keyword of only spaces is refused with a toast, and no progress layout appears.
        search(search, "  ");
        assertEquals(search.getString(R.string.search_toast_two), ShadowToast.getTextOfLatestToast());
        assertFalse(search.findViewById(R.id.proRelLayout).isShown());

        // Eight searches a second apart give distinct times, but only the latest seven are shown,
        // so "一" drops out of view.
        for (String keyword : new String[]{"一", "二", "三", "四", "五", "六", "七", "八"}) {
            search(search, keyword);
            AppHost.waitFor("results of " + keyword, () -> search.findViewById(R.id.refresh_layout).isShown());
            AppHost.pass(Duration.ofSeconds(1));
        }
        // From the results, cancel returns to the history list.
        search.findViewById(R.id.cancelTv).performClick();
        RecyclerView history = search.findViewById(R.id.search_history_rv);
        AppHost.idle();
        assertEquals("[八, 七, 六, 五, 四, 三, 二]", AppHost.visibleTexts(history).toString());

        // a history row searches again
        history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_all).performClick();
        assertEquals("七", ((EditText) search.findViewById(R.id.search_et)).getText().toString());
        AppHost.waitFor("the search again", () -> "七".equals(portal.lastParams("searchinfolist.do").get("keyword")));
        search.findViewById(R.id.cancelTv).performClick();
        AppHost.idle();

        // delete one: the next older one moves up
        history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete_iv).performClick();
        AppHost.idle();
        assertEquals("[七, 六, 五, 四, 三, 二]", AppHost.visibleTexts(history).toString());
        search.findViewById(R.id.cancelTv).performClick();  // leaves the screen
        // A new activity from the same intent reads the history back from storage; "一" reappears,
        // so it was still stored while hidden behind the limit of seven.
        SearchActivity again = AppHost.launch(new Intent(search.getIntent()));
        assertEquals("[七, 六, 五, 四, 三, 二, 一]",
                AppHost.visibleTexts(again.findViewById(R.id.search_history_rv)).toString());

        // Clearing shows the empty-history view, and a third launch confirms the clear was stored.
        again.findViewById(R.id.clear_history_tv).performClick();
        assertTrue(again.findViewById(R.id.zanwulishi).isShown());
        assertFalse(again.findViewById(R.id.search_history_rv).isShown());
        SearchActivity third = AppHost.launch(new Intent(search.getIntent()));
        assertTrue(third.findViewById(R.id.zanwulishi).isShown());
    }
}
