/*
 * Exercises the app start from the launcher intent. The splash screen shows splash.do's text and
 * saves its picture, hands over after five seconds of simulated time, and opens MainActivity,
 * whose bottom tabs come from first.do. The channels are also read back from the xUtils database
 * to check they were stored, and a second launch with first.do failing must still show the same
 * tab count. Two further tests check that an answer with an empty pics array opens MainActivity
 * exactly once, and that the skip control opens it without waiting.
 */
package com.eldero.android.product.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameData;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** Launcher → splash (splash.do picture and text, countdown or skip) → main with the tabs of first.do. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    @Test
    public void launchShowsSplashThenMainWithTheChannelsOfFirstDo() throws Exception {
        Intent launcher = AppHost.launcherIntent();
        // Confirms that the launcher entry resolves to SplashActivity before launching it.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = AppHost.launch(launcher);

        TextView title = splash.findViewById(R.id.splash_title_tv);
        AppHost.waitFor("the splash text", () -> "示例门户 欢迎您".equals(title.getText().toString()));
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "splash/splash3.jpg");
        // The picture is written as splash/splash3.jpg in public external Pictures storage; a
        // positive length means some bytes were written.
        AppHost.waitFor("the splash picture saved", () -> picture.length() > 0);

        // Advances the clock by the countdown length, so the splash hands over to MainActivity
        // without a skip click.
        AppHost.pass(Duration.ofSeconds(5));
        MainActivity main = AppHost.launchNext(splash);
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        // seven channels: four tabs and "更多"
        AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() == 5);
        List<String> cached = new ArrayList<>();
        // Reads every stored Channel row through the app's dbConfig; the toString comparison below
        // depends on findAll returning them in first.do's order.
        for (IndexFrameData.Channel channel : x.getDb(MyApplication.dbConfig).selector(IndexFrameData.Channel.class).findAll()) {
            cached.add(channel.getName());
        }
        assertEquals("[首页, 要闻, 服务, 我的, 政务, 专栏, 个人中心]", cached.toString());
        assertTrue(AppHost.visibleTexts(tabs).contains("更多"));

        // the next start shows the stored channels first, even with first.do failing
        portal.setFailing("first.do", true);
        MainActivity again = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Asserted without a waitFor, so the five tabs must be present as soon as the launch
        // returns.
        assertEquals(5, ((TabLayout) again.findViewById(R.id.home_tablayout)).getTabCount());
    }

    @Test
    public void anAnswerWithoutPicturesOpensMainOnce() {
        // Replaces the pics in the portal's splash answer with an empty JSON array before the
        // launch.
        portal.splash().add("pics", new JsonArray());
        SplashActivity splash = AppHost.launch(AppHost.launcherIntent());
        AppHost.waitFor("the countdown", () -> splash.findViewById(R.id.splash_jump_rl).isShown());
        AppHost.pass(Duration.ofSeconds(5));
        int mains = 0;
        // Drains every recorded started intent and counts only those aimed at MainActivity; a
        // second start of MainActivity would make mains 2 and fail the test.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            mains += new ComponentName(splash, MainActivity.class).equals(next.getComponent()) ? 1 : 0;
        }
        assertEquals(1, mains);
    }

    @Test
    public void skipOpensMainAtOnce() {
        SplashActivity splash = AppHost.launch(AppHost.launcherIntent());
        AppHost.waitFor("the skip control", () -> splash.findViewById(R.id.splash_jump_rl).isShown());
        // Clicked with no simulated time passed, so opening MainActivity cannot be the countdown's
        // doing.
        splash.findViewById(R.id.splash_jump_rl).performClick();
        assertEquals(MainActivity.class.getName(), AppHost.launchNext(splash).getClass().getName());
    }
}
