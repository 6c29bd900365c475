/*
 * Covers two routes into the jssdk web screens. The first goes from the fifth bottom tab's dialog
 * through 专栏 to the 办事大厅 column and checks its light-app page: the loaded address, the user agent
 * suffix, the hidden top bar and the status bar space. It also checks that pull to refresh reloads
 * the light app's own address and that a link opens MyWebviewShareActivity with its panel. A
 * payment scheme is handed to another app, and a back address finishes the screen. The second
 * routes an info row of type 40 through InfoTypeRouter into WebviewCountActivity and checks its
 * title and back button.
 */
package com.eldero.android.product.application.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infolist.InfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import portal.PortalServer;

/** The light-app tab (WebViewFragment from FragmentRouter) and the jssdk web screens it and the lists start. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** Taps the text as a user does: the view that handles the tap is the text or one of its parents. */
    private static void tap(View root, String text) {
        // The text's own view may have no click listener, so the search climbs the parents to the
        // first view that has one; it relies on such a parent being found.
        View view = AppHost.findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position: down at 10, moves to 200, 400 and 600, then up
        // at 600. That is a 590-pixel downward drag at x 100, with every event stamped at the same
        // time t.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int[] m : moves) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
    }

    @Test
    public void lightAppColumnShowsItsPageAndItsLinksOpenTheShareScreen() {
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() == 5);
        tabs.getTabAt(4).select();
        // The fifth tab opens a dialog, and 专栏 is looked for in the latest dialog's window rather
        // than in the main screen.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "专栏");
        WrapFragmentActivity columns = AppHost.launchNext(main);
        AppHost.waitFor("the columns of 专栏", () -> AppHost.findText(columns.getWindow().getDecorView(), "办事大厅") != null);
        tap(columns.getWindow().getDecorView(), "办事大厅");
        WrapFragmentActivity lightApp = AppHost.launchNext(columns);

        WebView web = lightApp.findViewById(R.id.cordova_webview);
        assertEquals("http://portal.example/web/app/hall.html", shadowOf(web).getLastLoadedUrl());
        // Only the suffix is checked; the share screen's web view below must end with a different
        // suffix, " eldero_1.4.2".
        assertTrue(web.getSettings().getUserAgentString().endsWith(" sampleapp_1.4.2"));
        assertEquals(View.GONE, lightApp.findViewById(R.id.top_rl).getVisibility());
        View statusPlace = lightApp.findViewById(R.id.view_status_bar_place);
        assertTrue(statusPlace.isShown() && statusPlace.getLayoutParams().height > 0);
        // The finished callback is fired by hand, so the fragment handles a completed page before
        // the refresh and link steps.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://portal.example/web/app/hall.html");

        // pull to refresh loads the light app's own address again
        web.loadUrl("http://portal.example/web/app/hall-list.html");
        pullDown(lightApp.findViewById(R.id.smartFresh));
        assertEquals("http://portal.example/web/app/hall.html", shadowOf(web).getLastLoadedUrl());

        // a link opens in the web screen with the share button; its panel opens the page outside or reloads it
        String link = "http://portal.example/web/app/hall-guide.html";
        // True means the client handled the link itself instead of letting the light app's web
        // view load it; the next started screen is the share screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        MyWebviewShareActivity share = AppHost.launchNext(lightApp);
        WebView shareWeb = share.findViewById(R.id.cordova_webview);
        assertEquals(link, shadowOf(shareWeb).getLastLoadedUrl());
        assertTrue(shareWeb.getSettings().getUserAgentString().endsWith(" eldero_1.4.2"));
        share.findViewById(R.id.top_share_rl).performClick();
        WindowManager windows = (WindowManager) share.getSystemService(Context.WINDOW_SERVICE);
        List<View> added = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews();
        // The share panel is the last view added to the window manager after the share button's
        // click, so it is taken from the end of the list and clicked again after the second share
        // click.
        View panel = added.get(added.size() - 1);
        panel.findViewById(R.id.ll_refresh).performClick();
        // The refresh item reloads the page in place, counted as one reload, rather than loading
        // the address again.
        assertEquals(1, shadowOf(shareWeb).getReloadInvocations());
        share.findViewById(R.id.top_share_rl).performClick();
        panel.findViewById(R.id.ll_webview_open).performClick();
        // The open-outside item starts an ACTION_VIEW intent whose data is the link itself.
        Intent outside = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(link, outside.getDataString());

        // a payment link opens the payment app; the page's close path closes the light app
        String pay = "alipays://platformapi/startapp?appId=20000067";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        // The payment address comes out unchanged as the data of the next activity started from
        // the light-app screen.
        assertEquals(pay, shadowOf(lightApp).getNextStartedActivity().getDataString());
        // An address ending in /back is taken by the client and finishes the light-app screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/web/app/back"));
        assertTrue(lightApp.isFinishing());
    }

    @Test
    public void countedPageFromAListShowsThePageTitleAndBackClosesAtOnce() {
        // A plain set-up Activity is the context the router starts the web screen from.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        InfoEntity row = new InfoEntity();
        row.setInfoType("40");
        row.setInfotitle("县政府门户网站");
        row.setUrl("http://www.portal.example/");
        // Type "40" with the source "list" routes the row to WebviewCountActivity; launchNext's
        // result is assigned as that type.
        InfoTypeRouter.routeInfo(list, row, "list");
        WebviewCountActivity counted = AppHost.launchNext(list);
        WebView web = counted.findViewById(R.id.cordova_webview);
        assertEquals("http://www.portal.example/", shadowOf(web).getLastLoadedUrl());
        // the title is longer than six characters: the page's own title is shown
        shadowOf(web).pushEntryToHistory("http://www.portal.example/");
        shadowOf(web).pushEntryToHistory("http://www.portal.example/news/");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.portal.example/news/");
        assertEquals(web.getTitle(), ((TextView) counted.findViewById(R.id.webview_title)).getText().toString());
        counted.findViewById(R.id.top_back_rl).performClick();
        assertTrue(counted.isFinishing());
    }
}
