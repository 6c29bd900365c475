/*
 * Checks the service search screen, which filters a list of ColumnResource entries passed in its
 * starting intent. The test builds four entries, searches by pressing the keyboard's enter key,
 * and reads back each row the list adapter renders. A click on a row must start the web screen
 * with that entry's URL and name. Each test starts and stops its own device, because this class
 * does not extend UserJobs.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** Service search: keyword → the matching services (not their groups) → the web screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchBianminTest {

    /**
     * Set fresh before each test and stopped after it.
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
     * Builds an entry with only a name, a type and a web-app URL set; the type decides whether the
     * search may show it.
     */
    private static ColumnResource service(String name, String type, String url) {
        ColumnResource r = new ColumnResource();
        r.setResourceName(name);
        r.setResourceType(type);
        r.setLightappurl(url);
        return r;
    }

    /** Types the keyword and presses the keyboard's enter key. */
    private static void search(SearchBianminActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.search_et);
        box.setText(keyword);
        // Focus comes first so that the box handles the key events the way a typed enter would.
        box.requestFocus();
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Lets the search finish before callers read the list.
        AppHost.idle();
    }

    @Test
    public void keywordShowsMatchingServicesWhichOpenInTheWebScreen() {
        ArrayList<ColumnResource> services = new ArrayList<>();
        // Contains the keyword but has type 1 and no URL, so it must not be shown.
        services.add(service("便民查询", "1", ""));
        services.add(service("违章查询", "3", "http://portal.example/web/app/weizhang.html"));
        // Lacks the keyword, so it is filtered out; the other two type 3 entries both contain it,
        // giving the two expected matches.
        services.add(service("水电缴费", "3", "http://portal.example/web/app/jiaofei.html"));
        services.add(service("公积金查询", "3", "http://portal.example/web/app/gjj.html"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBianminActivity.class);
        intent.putExtra("resourceid", "3");
        intent.putParcelableArrayListExtra("list", services);
        SearchBianminActivity screen = AppHost.launch(intent);
        ListView list = screen.findViewById(R.id.list);

        search(screen, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(screen, "查询");
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> shown = new ArrayList<>();
        // Renders each row through the adapter and collects its visible texts, giving the matches
        // in list order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.addAll(AppHost.visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals("[违章查询, 公积金查询]", shown.toString());

        // Position 1 is the second match, so its URL and name must appear in the started intent.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(JLWebviewCountActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/web/app/gjj.html", web.getStringExtra("URL"));
        assertEquals("公积金查询", web.getStringExtra("TITLE"));

        // a blank keyword empties the shown results
        search(screen, "  ");
        assertNull(AppHost.findText(list, "公积金查询"));
    }
}
