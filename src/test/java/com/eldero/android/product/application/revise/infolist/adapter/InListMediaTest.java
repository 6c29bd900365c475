/*
 * Robolectric test that follows the home tab's "视频直播" tile to NHNewInfoListActivity and checks the
 * media rows of that list. It checks a video row wired to JCVideoPlayerStandard, and an audio row
 * whose taps play, pause and resume a MediaPlayer. setUp registers a 195-second length for the
 * audio URL with ShadowMediaPlayer, and a create listener keeps the newest player in audioPlayer
 * for state checks. Time is moved with AppHost.pass, so progress texts are exact, and the screen
 * is built through an ActivityController so the test can pause and resume it. Navigation helpers
 * come from InfoListTest.
 */
package com.eldero.android.product.application.revise.infolist.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.fenghj.android.utilslibrary.SpUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import portal.PortalServer;

import static com.eldero.android.product.application.revise.infolist.fragment.InfoListTest.*;

/** The video list of the home app "视频直播": in-list video players and the in-list audio row. */
@RunWith(RobolectricTestRunner.class)
public class InListMediaTest {

    /**
     * Must equal the URL the audio row hands to MediaPlayer, so that the registered media info
     * applies to it.
     */
    private static final String AUDIO = "http://portal.example/jmportal/file/a1014.mp3";

    private PortalServer portal;
    /**
     * Overwritten by the create listener each time a MediaPlayer is built. The last section copies
     * it before the relaunch to check the older player.
     */
    private MediaPlayer audioPlayer;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
        // The same flag InfoListTest stores before launching MainActivity.
        SpUtils.getInstance().put("agree_policy", true);
        // 195_000 ms is 3 min 15 s, shown as "03:15"; the 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(AUDIO)),
                new ShadowMediaPlayer.MediaInfo(195_000, 0));
        // Keeps a reference to the newest MediaPlayer so isPlaying and the shadow's state can be
        // checked on it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> audioPlayer = player);
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /**
     * Play and pause states are compared by the resource id the ImageView's drawable was created
     * from.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoRowsHoldTheirPlayerAndAudioPlaysShowsProgressPausesAndStopsWithThePage() {
        MainActivity main = launchMain();
        Fragment home = openTab(main, 0);
        View apps = home.getView().findViewById(R.id.service_gride);
        // Each poll lays the grid out at 1080x1920 before searching it for the tile text.
        AppHost.waitFor("the home services", () -> {
            layout(apps);
            return find(apps, "视频直播") != null;
        });
        View item = find(apps, "视频直播");
        // Climbs from the label to the grid's direct child, which is the whole tile.
        while (item.getParent() != apps) {
            item = (View) item.getParent();
        }
        // One second of virtual time first, as clickText does, to get past the repeat-tap guard.
        AppHost.pass(Duration.ofSeconds(1));
        item.findViewById(R.id.root).performClick(); // the tile's picture takes the tap
        Intent open = shadowOf(main).getNextStartedActivity();
        // Built with an ActivityController rather than launched, so pause() and resume() can later
        // be called on this screen.
        ActivityController<NHNewInfoListActivity> screen = Robolectric.buildActivity(NHNewInfoListActivity.class, open).setup();
        NHNewInfoListActivity videos = screen.get();
        ListView list = videos.findViewById(R.id.infolist);
        AppHost.waitFor("the video list", () -> rows(list).size() == 3);
        // Adapter positions start after the header views. first is the video row and first + 2 the
        // audio row.
        int first = list.getHeaderViewsCount();

        // the big video row: the player set up with the row's URL in list mode; its cover opens the video article
        View videoRow = list.getAdapter().getView(first, null, list);
        JCVideoPlayerStandard player = videoRow.findViewById(R.id.infolist_item_video);
        assertEquals("http://portal.example/jmportal/file/v1011.mp4", player.url);
        assertEquals(JCVideoPlayer.SCREEN_LAYOUT_LIST, player.currentScreen);
        player.startButton.performClick();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        player.thumbImageView.performClick();
        Intent article = shadowOf(videos).getNextStartedActivity();
        assertEquals(NHNewArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://portal.example/jmportal/file/v1011.mp4", article.getStringExtra("VIDEO_URL"));

        // the audio row: play, progress, pause, play again
        View audioRow = list.getAdapter().getView(first + 2, null, list);
        ImageView state = audioRow.findViewById(R.id.iv_audio);
        TextView time = audioRow.findViewById(R.id.audio_longtime);
        // Before playing, the time text is just the length: 195000 ms gives 03:15.
        assertEquals("03:15", time.getText().toString());
        audioRow.findViewById(R.id.rl_iv_audio).performClick();
        // While playing, the icon is audio_state_stop; when paused, it is audio_state_initial.
        AppHost.waitFor("playing", () -> icon(state) == R.drawable.audio_state_stop);
        AppHost.pass(Duration.ofSeconds(65));
        // 65 s of virtual time puts the position at 1 min 5 s, shown as position/length:
        // "01:05/03:15".
        AppHost.waitFor("the progress", () -> "01:05/03:15".equals(time.getText().toString()));
        audioRow.findViewById(R.id.rl_iv_audio).performClick();
        assertEquals(R.drawable.audio_state_initial, icon(state));
        assertTrue(!audioPlayer.isPlaying());
        // Ten more seconds while paused must leave the text unchanged.
        AppHost.pass(Duration.ofSeconds(10));
        assertEquals("01:05/03:15", time.getText().toString()); // no progress while paused
        audioRow.findViewById(R.id.rl_iv_audio).performClick();
        assertEquals(R.drawable.audio_state_stop, icon(state));
        assertTrue(audioPlayer.isPlaying());

        // the page pauses: the audio pauses and the video players are released
        screen.pause();
        AppHost.pass(Duration.ofSeconds(10));
        AppHost.idle();
        assertTrue(!audioPlayer.isPlaying());
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        // back on the page, the track plays on to its end: the row shows its length again
        screen.resume();
        // A freshly drawn row is tapped after resume. From 01:05, another 135 s gives 200 s, past
        // the 195 s length, so the track completes.
        list.getAdapter().getView(first + 2, null, list).findViewById(R.id.rl_iv_audio).performClick();
        AppHost.pass(Duration.ofSeconds(135));
        // The wait watches the row entity's isVideoShow flag turn false. A new row view must then
        // show the bare length again.
        AppHost.waitFor("the row reset", () -> !rows(list).get(2).isVideoShow);
        assertEquals("03:15", ((TextView) list.getAdapter().getView(first + 2, null, list)
                .findViewById(R.id.audio_longtime)).getText().toString());

        // the list opened again: a tap on its audio row releases the old player
        MediaPlayer old = audioPlayer;
        NHNewInfoListActivity again = AppHost.launch(open);
        ListView list2 = again.findViewById(R.id.infolist);
        AppHost.waitFor("the list again", () -> rows(list2).size() == 3);
        list2.getAdapter().getView(first + 2, null, list2).findViewById(R.id.rl_iv_audio).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }
}
