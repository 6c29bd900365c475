/*
 * Launches the notices screen with columid 120 and checks its two tabs and the rows each tab's
 * list shows. texts picks a tab's fragment by index in the support FragmentManager and forces a
 * 1080×1920 measure and layout on its list, so rows exist without a window. It then waits until
 * more than the two fixed texts are visible. After the lists are checked, one simulated second
 * passes and the close control must finish the activity.
 */
package com.eldero.android.product.base.tzgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import portal.PortalServer;

/** The notices screen: two tabs, each the list of the column after the one it is started with. */
@RunWith(RobolectricTestRunner.class)
public class TzggTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    private static List<String> texts(TzggActivity screen, int tab) {
        // Relies on the FragmentManager's list holding the tab fragments in tab order, with index
        // 0 for the first tab; any fragment added ahead of them would shift the indexes.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        View list = page.getView().findViewById(R.id.infolist);
        AppHost.waitFor("the list of tab " + tab, () -> {
            // Layout is rerun inside the wait condition, so rows added after an earlier pass are
            // laid out before visibleTexts counts them.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return AppHost.visibleTexts(list).size() > 2; // rows beside the refresh header and the footer
        });
        return AppHost.visibleTexts(list);
    }

    @Test
    public void twoTabsShowTheirLists() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TzggActivity.class);
        intent.putExtra("columid", "120");
        TzggActivity screen = AppHost.launch(intent);
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals("[热点, 头条]", AppHost.visibleTexts(tabs).toString());
        List<String> first = texts(screen, 0);
        assertTrue(first.toString(), first.contains("关于元旦假期办事大厅安排的公告") && first.contains("停水通知：城东片区管网检修"));
        // The second tab is selected and the looper idled before its fragment's list is read.
        tabs.getTabAt(1).select();
        AppHost.idle();
        List<String> second = texts(screen, 1);
        assertTrue(second.toString(), second.contains("全县重点项目建设推进会召开") && second.contains("市民热议垃圾分类新规"));

        AppHost.pass(Duration.ofSeconds(1));
        screen.findViewById(R.id.close_img).performClick();
        assertTrue(screen.isFinishing());
    }
}
