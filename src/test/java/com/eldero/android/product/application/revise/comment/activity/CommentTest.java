/*
 * Robolectric tests that drive an article's comment screen against a local PortalServer. The tests
 * cover four paths: without a login the comment button leads to LoginActivity; after logIn the
 * screen lists comments, posts new ones, pages through older ones and accepts a praise only once.
 * The static helpers are shared steps that run in a fixed order: logIn comes before openComments,
 * then texts, row and praises read the list adapter directly, and write goes through the comment
 * dialog. A fresh portal is started and stopped around each test, so comments added and the audit
 * switch last only for that test.
 */
package com.eldero.android.product.application.revise.comment.activity;

import static com.eldero.android.product.application.revise.article.activity.ArticleTest.html;
import static com.eldero.android.product.application.revise.article.activity.ArticleTest.openRow;
import static com.eldero.android.product.application.revise.article.activity.ArticleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.revise.comment.mvp.CommentResponse;
import com.eldero.android.product.application.user.UserAccountService;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** Comments (CommentActivity) from the article, praise once. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * The fake portal behind every request. Its comments() list is both what the screen loads and
     * where a posted comment is appended, which the tests read back.
     */
    private PortalServer portal;

    @Before
    public void setUp() {
        // A portal per test keeps the comments, praises and audit setting of one test out of the
        // next.
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** zhangsan of the portal's data logged in as LoginActivity does it (UserAccountService login, then loginByToken). */
    public static void logIn() {
        // Follows LoginActivity's order: the response of login is passed to loginByToken, and only
        // the second callback's result sets the flag.
        UserAccountService service = new UserAccountService();
        // A one-element array, because a lambda can write into an array slot but cannot assign a
        // local boolean. A failed token login leaves it false, so the wait below is never
        // satisfied.
        boolean[] done = {false};
        service.login("zhangsan", "123456", (ok, response) -> service.loginByToken(response, (ok2, message) -> done[0] = ok2));
        AppHost.waitFor("the login", () -> done[0]);
    }

    /** The article's comment screen, as a logged-in user reaches it. */
    static CommentActivity openComments(String resourceId, String title) {
        // Same steps as the first test once logged in: open the article row, call html on it, tap
        // the comment button, then take the activity that tap started.
        Activity article = openRow(resourceId, title);
        html(article);
        tap(article.findViewById(R.id.content_comment));
        return AppHost.launchNext(article);
    }

    /**
     * Texts of the comment rows in adapter order, skipping any adapter item that is not a
     * CommentItem. Index 0 is the topmost comment, which is how the tests check that the newest
     * comes first.
     */
    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CommentResponse.CommentItem) texts.add(((CommentResponse.CommentItem) row).getContext());
        }
        return texts;
    }

    /**
     * Takes the latest dialog, so it relies on the tap having shown the write dialog already. It
     * does not wait for the server; callers wait on the list or a toast themselves.
     */
    static void write(CommentActivity comments, String text) {
        tap(comments.findViewById(R.id.p3_write_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_dialog_edit)).setText(text);
        tap(dialog.findViewById(R.id.comment_dialog_send));
    }

    @Test
    public void commentsNeedLoginThenListAndPost() throws Exception {
        Activity article = openRow("160", "全县重点项目建设推进会召开");
        html(article);
        // Not logged in yet, so the next started activity must be LoginActivity and not the
        // comment screen.
        tap(article.findViewById(R.id.content_comment));
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        // The same article screen is reused after logIn, and the second tap on the same button now
        // opens CommentActivity.
        logIn();
        tap(article.findViewById(R.id.content_comment));
        CommentActivity comments = AppHost.launchNext(article);
        ListView list = comments.findViewById(R.id.comment_list);
        // The portal holds two comments for this article; the wait polls the adapter until both
        // have arrived.
        AppHost.waitFor("the comments", () -> texts(list).size() == 2);
        assertEquals("[希望早日建成。, 项目建设加油！]", texts(list).toString());
        // The name is read from a drawn row view, so this checks how the adapter renders the
        // author and not the raw CommentItem.
        assertEquals("*五", ((android.widget.TextView) row(list, "希望早日建成。").findViewById(R.id.comment_item_name)).getText().toString());

        write(comments, "支持！");
        // The count reaches 3 only after the post and the reload, and the new comment must then be
        // at index 0.
        AppHost.waitFor("the new comment listed", () -> texts(list).size() == 3);
        assertEquals("支持！", texts(list).get(0));
        // The last entry of portal.comments() is the one just sent. Its name must be the logged-in
        // account's and its titleid the article's id, not the "160" used to open the row.
        JsonObject sent = portal.comments().get(portal.comments().size() - 1);
        assertEquals("张三", sent.get("name").getAsString());
        assertEquals("1001", sent.get("titleid").getAsString());
    }

    @Test
    public void emptyTextIsRefusedAndPagesFollow() throws Exception {
        // Twelve comments for titleid 1010 with rising infotime, so 评论12 is the newest. Together
        // with the one comment the portal already holds, that makes 13: a first page of 10, then
        // 3.
        for (int i = 1; i <= 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("commentid", String.valueOf(100 + i));
            c.addProperty("titleid", "1010");
            c.addProperty("context", "评论" + i);
            c.addProperty("infotime", String.valueOf(1797200000000L + i));
            c.addProperty("name", "网友" + i);
            c.addProperty("goodnum", 0);
            // Marked audited so they are listed; the unaudited case comes at the end with
            // setAutoAudit(false).
            c.addProperty("audited", true);
            portal.comments().add(c);
        }
        logIn();
        CommentActivity comments = openComments("160", "市民热议垃圾分类新规");
        SingleLayoutListView list = comments.findViewById(R.id.comment_list);
        // A first page of 10, newest first, so 评论12 leads and 评论2, 评论1 and the older comment are
        // left for page two.
        AppHost.waitFor("the first page", () -> texts(list).size() == 10);
        assertEquals("评论12", texts(list).get(0));

        // scrolled to the end: the next page follows the last comment
        int total = list.getAdapter().getCount();
        // Both calls are sent: a scroll with every row in view (first 0, visible equals total),
        // then the idle state.
        list.onScroll(list, 0, total, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 10 + 3 = 13. The second page holds 评论2, 评论1 and the pre-existing comment, which ends up
        // last at index 12.
        AppHost.waitFor("the second page", () -> texts(list).size() == 13);
        assertEquals("分类很有必要。", texts(list).get(12));
        // the row of an Android comment, recycled for one of no known client: no client label
        android.view.View recycled = row(list, "分类很有必要。");
        // Adapter positions include header views while texts() counts comments only, so the header
        // count is added. Passing the other row as convertView makes the adapter overwrite the
        // client label instead of keeping the recycled one.
        list.getAdapter().getView(list.getHeaderViewsCount() + texts(list).indexOf("评论1"), recycled, list);
        assertEquals("", ((android.widget.TextView) recycled.findViewById(R.id.comment_item_clienttype)).getText().toString());

        // Both invalid posts must be refused before any request, so the portal's count stays at
        // this value.
        int sent = portal.comments().size();
        // An empty text and a spaces-only text each get their own toast.
        write(comments, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        write(comments, "   ");
        assertEquals("评论内容不能只有空格", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, portal.comments().size());

        // a comment waiting for review is not listed yet
        portal.setAutoAudit(false);
        write(comments, "待审核的评论");
        AppHost.waitFor("the review notice", () -> "评论成功，待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The review toast came back, yet the list is still the 13 audited comments.
        assertEquals(13, texts(list).size());
    }

    /** The row of that comment as the list draws it. */
    static android.view.View row(ListView list, String text) {
        // Draws a fresh row with getView(i, null, list) for the first comment with that exact
        // text. Position i counts headers too, because this is the list's own adapter. If no
        // comment matches, an AssertionError names the missing text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CommentResponse.CommentItem && text.equals(((CommentResponse.CommentItem) row).getContext())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no comment " + text);
    }

    /**
     * Re-reads the count from a freshly drawn row, so after a tap it reflects the adapter's
     * current data rather than the tapped view.
     */
    static String praises(ListView list, String text) {
        return ((android.widget.TextView) row(list, text).findViewById(R.id.comment_item_parisenum)).getText().toString();
    }

    @Test
    public void aCommentIsPraisedOnce() throws Exception {
        logIn();
        CommentActivity comments = openComments("160", "全县重点项目建设推进会召开");
        ListView list = comments.findViewById(R.id.comment_list);
        AppHost.waitFor("the comments", () -> texts(list).size() == 2);
        assertEquals("2", praises(list, "项目建设加油！"));

        // The praise is counted only after the server answers, so the count is polled until it
        // moves from 2 to 3.
        tap(row(list, "项目建设加油！").findViewById(R.id.comment_item_parise));
        AppHost.waitFor("the praise counted", () -> "3".equals(praises(list, "项目建设加油！")));
        // A second tap, on a newly drawn row, is answered locally with a toast.
        tap(row(list, "项目建设加油！").findViewById(R.id.comment_item_parise));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

        // the server keeps it: opened again, the row is praised and a tap asks nothing
        CommentActivity again = AppHost.launch(comments.getIntent());
        ListView list2 = again.findViewById(R.id.comment_list);
        AppHost.waitFor("the comments", () -> texts(list2).size() == 2);
        assertEquals("3", praises(list2, "项目建设加油！"));
        tap(row(list2, "项目建设加油！").findViewById(R.id.comment_item_parise));
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        // Across both screens and three taps, the portal saw exactly one goodadd.do request.
        assertEquals(1, portal.requests().stream().filter(r -> r.contains("goodadd.do")).count());
    }
}
