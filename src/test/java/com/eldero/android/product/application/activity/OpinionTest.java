/*
 * Opens the feedback screen from the Mine page and checks its list and submit form against the
 * PortalServer. The paging test seeds twelve entries and waits for a first page of ten. It then
 * simulates reaching the end of the list to fetch the rest, submits new feedback, and waits for
 * the reloaded list to show the new entry first. The refusal test checks the toasts for bad input
 * and that no upload request reached the portal.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.OpinionListAdapter;
import com.eldero.android.product.application.mvp.InfoItem;
import com.eldero.android.product.config.AppConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Me → feedback: the list from feedback/list.do with paging, and a submission to uploadfeed.do. */
@RunWith(RobolectricTestRunner.class)
public class OpinionTest extends UserJobs {

    /**
     * Walks from the main screen through openMine to the feedback screen; launchNext must follow
     * the click so it can find the activity that click started.
     */
    private OpinionActivity open() {
        MainActivity main = launch(MainActivity.class);
        Fragment mine = openMine(main);
        mine.getView().findViewById(R.id.mine_feedback_tv).performClick();
        return AppHost.launchNext(mine.getActivity());
    }

    /**
     * Items are InfoItem objects; the cast fails if the adapter holds anything else.
     */
    private static String content(OpinionListAdapter adapter, int position) {
        return ((InfoItem) adapter.getItem(position)).getContent();
    }

    @Test
    public void listPagesAndASubmissionIsStoredAndShown() {
        // Each entry's createtime is one minute later than the previous one, so entry 12 is the
        // newest and, with newest first, appears at position 0.
        for (int i = 1; i <= 12; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("content", "意见" + i);
            f.addProperty("createtime", String.valueOf(1797000000000L + i * 60000L));
            f.addProperty("loginname", "");
            f.addProperty("uuid", AppConfig.uuid);
            portal.feedback().add(f);
        }
        OpinionActivity opinion = open();
        SingleLayoutListView list = opinion.findViewById(R.id.infolist);
        // The list wraps its adapter in a HeaderViewListAdapter, so the wrapped OpinionListAdapter
        // is taken out to count only real items.
        OpinionListAdapter adapter = (OpinionListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AppHost.waitFor("the first page", () -> adapter.getCount() == 10);
        assertEquals("意见12", content(adapter, 0));
        // the user scrolls to the end of the list
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // The idle scroll state after a scroll that shows the last item is what triggers the next
        // page: ten loaded plus the remaining two gives twelve.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.waitFor("the next page", () -> adapter.getCount() == 12);
        assertEquals("意见1", content(adapter, 11));

        type(opinion, R.id.et_opinion, "路灯坏了");
        type(opinion, R.id.et_contact, "zhang@portal.example");
        opinion.findViewById(R.id.im_submit).performClick();
        AppHost.waitFor("the answer", () -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads after the submission, and the new entry must come first because it is
        // the newest.
        AppHost.waitFor("the list reloaded", () -> "路灯坏了".equals(content(adapter, 0)));
    }

    @Test
    public void emptyContentAndABadContactAreRefused() {
        OpinionActivity opinion = open();
        type(opinion, R.id.et_opinion, "   ");
        opinion.findViewById(R.id.im_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(opinion, R.id.et_opinion, "路灯坏了");
        type(opinion, R.id.et_contact, "12345");
        opinion.findViewById(R.id.im_submit).performClick();
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        // Runs queued work so that any request the refused clicks might have sent would already be
        // recorded.
        AppHost.idle();
        assertTrue(portal.requests().stream().noneMatch(r -> r.contains("uploadfeed.do")));
    }
}
