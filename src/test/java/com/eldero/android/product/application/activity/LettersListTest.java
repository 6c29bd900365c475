/*
 * Tests the "我的咨询" list. letters logs zhangsan in through LoginActivity and builds the list
 * screen's intent from the stored user, plus title and type extras. The portal records each
 * request, so requests counts getLettersList.do calls per page and lastParams shows what was sent.
 * The tests drive the list with synthetic drags and clicks, then wait on the main looper for the
 * answers. They check cached letters, refresh, load more, the write form, the detail screen and
 * what shows when the server fails.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.consult.LetterDetailActivity;
import com.eldero.android.product.application.user2.UserDbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import portal.PortalServer;

/** "我的咨询": cached letters, then getLettersList.do (loopj through DataLoader); refresh, more, write, open. */
@RunWith(RobolectricTestRunner.class)
public class LettersListTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** Logs zhangsan in through the login screen; the letters screen gets the stored user. */
    private static Intent letters() {
        LoginActivity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishes only after the login answer comes back and the user is stored, and
        // the intent below reads that user.
        AppHost.waitFor("the login", login::isFinishing);
        return new Intent(RuntimeEnvironment.getApplication(), LettersListActivity.class)
                .putExtra("user", new UserDbManager().findUser()).putExtra("title", "我的咨询").putExtra("type", "0");
    }

    private long requests(String page) {
        // The trailing "&" stops a page number from matching longer ones: "pageid=1&" does not
        // occur in "pageid=10&".
        return portal.requests().stream().filter(r -> r.contains("getLettersList.do") && r.contains("pageid=" + page + "&")).count();
    }

    private static void pull(View view, float distance) {
        // Sends a downward drag from y=10 in two moves 50 ms apart, then lifts; for a distance of
        // 600 the moves reach y=310 and y=610.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void showsTheUsersConsultationsRefreshesLoadsMoreWritesAndOpens() {
        LettersListActivity activity = AppHost.launch(letters());
        ListView list = activity.findViewById(R.id.list);
        AppHost.waitFor("the letters", () -> AppHost.visibleTexts(list).contains("社保转移咨询"));
        List<String> texts = AppHost.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("我的咨询") && texts.contains("居住证办理"));
        // This letter must not appear in this user's list.
        assertTrue(texts.toString(), !texts.contains("噪音扰民投诉"));
        // The request names the user as 张三 rather than by the login name zhangsan.
        assertEquals("张三", portal.lastParams("getLettersList.do").get("loginuser"));
        assertEquals("0", portal.lastParams("getLettersList.do").get("type"));

        // pull to refresh asks page 1 again; the footer asks page 2, which is the end
        pull(list, 600);
        // The refreshing header shows as soon as the pull ends, before any answer arrives.
        assertTrue(AppHost.visibleTexts(list).contains("正在刷新…"));
        // The two page-1 requests are the first load and the refresh, and the header must also be
        // gone.
        AppHost.waitFor("the refresh", () -> requests("1") == 2 && !AppHost.visibleTexts(list).contains("正在刷新…"));
        assertTrue(AppHost.visibleTexts(list).contains("社保转移咨询"));
        // The footer is the list's last child; clicking it asks for page 2, whose answer ends the
        // list with the toast below, and it asks only once.
        View footer = list.getChildAt(list.getChildCount() - 1);
        footer.performClick();
        AppHost.waitFor("the end", () -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, requests("2"));

        // "write" opens the consultation web form
        activity.findViewById(R.id.top_btn_rl).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("http://consult.example/portal/m/login.json?webid=16", write.getStringExtra("URL"));
        assertEquals("我要咨询", write.getStringExtra("TITLE"));

        // a row opens that letter
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Activity detail = AppHost.launchNext(activity);
        assertEquals(LetterDetailActivity.class, detail.getClass());
        List<String> shown = AppHost.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("社保转移咨询") && shown.contains("请携带相关材料到社保窗口办理。"));
    }

    @Test
    public void cachedLettersShowWhenTheServerFails() {
        LettersListActivity first = AppHost.launch(letters());
        AppHost.waitFor("the letters", () -> AppHost.visibleTexts(first.findViewById(R.id.list)).contains("居住证办理"));

        portal.setFailing("getLettersList.do", true);
        // Relaunched with the same intent while page 1 fails; the letters from the first launch
        // show before any answer.
        LettersListActivity again = AppHost.launch(first.getIntent());
        assertTrue(AppHost.visibleTexts(again.findViewById(R.id.list)).contains("居住证办理"));
        // The second page-1 request is this screen's, and the portal fails it.
        AppHost.waitFor("the failed request", () -> requests("1") == 2);
        // A further second later, the cached letters are still shown and the empty-list text never
        // appeared.
        AppHost.pass(java.time.Duration.ofSeconds(1));
        assertTrue(AppHost.visibleTexts(again.findViewById(R.id.list)).contains("居住证办理"));
        assertFalse(AppHost.visibleTexts(again.getWindow().getDecorView()).contains("暂无咨询记录"));

        // a pull to refresh that fails ends too
        pull(again.findViewById(R.id.list), 600);
        // The third page-1 request is the failed refresh, and the header must still go away.
        AppHost.waitFor("the failed refresh", () -> requests("1") == 3);
        AppHost.waitFor("the refresh's end", () -> !AppHost.visibleTexts(again.findViewById(R.id.list)).contains("正在刷新…"));
    }
}
