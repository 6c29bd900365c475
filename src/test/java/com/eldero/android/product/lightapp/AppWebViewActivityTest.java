/*
 * Checks how AppWebViewActivity treats the addresses its Cordova web view meets and how its
 * top-bar buttons behave, opening the screen from an imitated push click or through the static
 * start methods. Each test starts the portal device before it runs and stops it afterwards. The
 * loaded helper imitates a finished page load by pushing a history entry and then calling the
 * client's onPageStarted and onPageFinished. Assertions read Robolectric shadows: the last loaded
 * URL, the goBack and reload counts, the next started intent and the latest dialog.
 */
package com.eldero.android.product.lightapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.eldero.android.product.base.splash.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import portal.PortalServer;

/** The light-app web screen (AppWebViewActivity on Cordova) as a push or a service tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppWebViewActivityTest {

    private static final String PAGE = "http://portal.example/web/app/shebao.html";
    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** The screen as a push click opens it: what it asks of its web view. */
    private static AppWebViewActivity openFromPush(String url) {
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.extra.put("url", url);
        // The message carries only the url extra, so any title or flags the screen shows come from
        // its own defaults.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message);
        Intent next;
        // The loop has an empty body: each call removes one started intent, dropping those ahead
        // of the first one naming AppWebViewActivity; if none names it, next ends null.
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && !AppWebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        // Started-activity intents share one queue, so clearing it here keeps later started()
        // reads to what the screen itself starts.
        shadowOf(app).clearNextStartedActivities();
        return AppHost.launch(next);
    }

    static WebView webView(android.app.Activity screen) {
        return screen.findViewById(R.id.cordova_webview);
    }

    /** What the web view does when it has loaded a page: history entry, then the client's callbacks. */
    static void loaded(WebView web, String url) {
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        AppHost.idle();
    }

    /** The started activity as the system would start it from the screen, or null. */
    private static Intent started(android.app.Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void pushOpensThePageWithTitleAndUserAgentAndBackStepsThroughHistory() {
        AppWebViewActivity screen = openFromPush(PAGE);
        WebView web = webView(screen);
        ShadowWebView shadow = shadowOf(web);
        // The push's url is the first address the web view loads.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" eldero_1.4.2"));
        // The push gave no title, yet the bar shows 政务门户.
        assertEquals("政务门户", ((TextView) screen.findViewById(R.id.webview_title)).getText().toString());
        loaded(web, PAGE);
        assertEquals(View.GONE, screen.findViewById(R.id.error_rl).getVisibility());
        // top_close_r1 stays hidden while only the first page is in history; it appears once a
        // second page has loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.top_close_r1).getVisibility());

        // a link inside the light app stays in this web view; back then steps back to the first page
        String link = "http://portal.example/web/app/shebao-detail.html";
        // false means the client lets the web view load the link itself instead of handling it.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        loaded(web, link);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.top_close_r1).getVisibility());
        screen.findViewById(R.id.top_back_rl).performClick();
        // The shadow's goBack steps back through the pushed history, so the first tap goes back
        // once without finishing, and the second finds nothing left and finishes the screen.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.top_back_rl).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linksAttachmentsAskAlipaysGoesOutPicturesStayAndBackCloses() {
        AppWebViewActivity screen = openFromPush(PAGE);
        WebView web = webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        loaded(web, PAGE);

        String doc = "http://portal.example/jmportal/file/guide.docx";
        assertFalse(client.shouldOverrideUrlLoading(web, doc)); // after the prompt the address goes on to Cordova
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(ask.getWindow().getDecorView()).contains("是否下载此附件？"));
        // Confirming starts an ACTION_VIEW intent whose data is the attachment address.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent open = started(screen);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(doc, open.getDataString());
        // A .zip address also raises the prompt; declining it starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://portal.example/jmportal/file/forms.zip"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertNull(started(screen));

        String pay = "alipays://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr.alipay.com%2Fabc";
        // The client handles an alipays: address by sending it out as a browsable intent with no
        // component, leaving the choice of app to the system.
        assertTrue(client.shouldOverrideUrlLoading(web, pay));
        Intent out = started(screen);
        assertEquals(pay, out.getDataString());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(out.getComponent());

        // Picture addresses (.jpg, .png) are handled but go nowhere: nothing starts and the last
        // loaded URL is still the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/jmportal/pic/a1003_1.jpg"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/jmportal/pic/logo.png"));
        assertNull(started(screen));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        // The client handles this exact address by finishing the screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://portal.example/web/app/back"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFlagOneClosesAtOnceAndTwoOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // Started with "1" as the fourth argument, the screen finishes on back even with two pages
        // loaded, and goBack is never called.
        WebviewActivity.start(app, PAGE, "", "1", "0");
        AppWebViewActivity closes = AppHost.launch(shadowOf(app).getNextStartedActivity());
        loaded(webView(closes), PAGE);
        loaded(webView(closes), PAGE + "?page=2");
        closes.findViewById(R.id.top_back_rl).performClick();
        assertTrue(closes.isFinishing());
        assertEquals(0, shadowOf(webView(closes)).getGoBackInvocations());

        // a vendor push opens the page with flag 2: back goes to the app's start
        AppWebViewActivity.start(app, PAGE, "政务门户", "2", "1");
        AppWebViewActivity fromPush = AppHost.launch(shadowOf(app).getNextStartedActivity());
        // In this mode top_rl is hidden.
        assertEquals(View.GONE, fromPush.findViewById(R.id.top_rl).getVisibility());
        fromPush.findViewById(R.id.top_back_rl).performClick();
        // Back starts SplashActivity and finishes the web screen.
        assertEquals(SplashActivity.class.getName(), started(fromPush).getComponent().getClassName());
        assertTrue(fromPush.isFinishing());

        // opened with the title 政务公开, every link goes to the share screen
        AppWebViewActivity.start(app, PAGE, "政务公开", "0", "0");
        AppWebViewActivity open = AppHost.launch(shadowOf(app).getNextStartedActivity());
        String link = "http://portal.example/web/news/zwfw.html";
        // With that title, the client handles the link by starting the share screen with the link
        // under the "URL" extra.
        assertTrue(shadowOf(webView(open)).getWebViewClient().shouldOverrideUrlLoading(webView(open), link));
        Intent share = started(open);
        assertEquals(MyWebviewShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(link, share.getStringExtra("URL"));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRefreshRetriesTheFailedPage() {
        AppWebViewActivity screen = openFromPush(PAGE);
        WebView web = webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        loaded(web, PAGE);
        // After a clean load, refresh reloads the current entry, which shows as one reload call.
        screen.findViewById(R.id.top_refresh_r1).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        String link = "http://portal.example/web/app/shebao-list.html";
        // A failed load arrives as start, error, finish for a second address; the error view must
        // then show 页面加载失败, with no dialog raised and the screen left open.
        client.onPageStarted(web, link, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", link);
        client.onPageFinished(web, link);
        AppHost.idle();
        View error = screen.findViewById(R.id.error_rl);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(AppHost.visibleTexts(error).contains("页面加载失败"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.top_refresh_r1).performClick();
        // After a failure, refresh loads the failed address itself instead of calling reload; the
        // successful load that follows hides the error view.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        loaded(web, link);
        assertEquals(View.GONE, error.getVisibility());

        // on another page refresh reloads that page; after a failure, a page that loads hides the error view
        loaded(web, PAGE);
        screen.findViewById(R.id.top_refresh_r1).performClick();
        // The reload count reaches 2 because the page loaded cleanly, so refresh is back to
        // reloading.
        assertEquals(2, shadowOf(web).getReloadInvocations());
        client.onPageStarted(web, link, null);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", link);
        client.onPageFinished(web, link);
        // The failed address is followed by a clean load of the page, which alone hides the error
        // view, without any refresh.
        loaded(web, PAGE);
        assertEquals(View.GONE, error.getVisibility());
    }
}
