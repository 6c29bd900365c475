// Stand-in for fm.jiecao.jcvideoplayer_lib.JCVideoPlayer (JieCao video player, not on Maven Central): a player view that keeps
// the video it is set up with and a start button; starting makes it the one playing player (no decoder or surface: nothing is
// rendered), and releaseAllVideos() stops that player.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class JCVideoPlayer extends FrameLayout {

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;

    /** Screen orientation used when a video goes full screen. */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    private static JCVideoPlayer playing;

    public String url = "";
    public int currentScreen = -1;
    public Object[] objects;
    public int currentState = CURRENT_STATE_NORMAL;

    /** Holds the player's parts, laid out relative to one another. */
    protected final RelativeLayout surfaceContainer;
    public ImageView startButton;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceContainer = new RelativeLayout(context);
        addView(surfaceContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setContentDescription("play");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceContainer.addView(startButton, lp);
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING) {
                release();
            } else {
                startVideo();
            }
        });
    }

    /**
     * Sets the video: its url, the screen kind (SCREEN_LAYOUT_NORMAL, SCREEN_LAYOUT_LIST) and extra objects (the first is the
     * title). False when this player already holds that url.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        if (this.url != null && !this.url.isEmpty() && this.url.equals(url)) {
            return false;
        }
        if (playing == this) {
            release();
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        return true;
    }

    /** Makes this the playing player, stopping any other. */
    public void startVideo() {
        if (playing != null && playing != this) {
            playing.release();
        }
        playing = this;
        currentState = CURRENT_STATE_PLAYING;
        onStateChanged();
    }

    /** Stops the playing player, if any. */
    public static void releaseAllVideos() {
        if (playing != null) {
            playing.release();
        }
    }

    private void release() {
        if (playing == this) {
            playing = null;
        }
        currentState = CURRENT_STATE_NORMAL;
        onStateChanged();
    }

    /** Shows the state: the start button becomes a pause button while playing. */
    protected void onStateChanged() {
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
