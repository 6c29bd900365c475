/*
 * Robolectric tests for the laboratory screens reached from the home grid's "网上实验室" cell.
 * LaboratoryNewActivity shows the two latest replied suggestions, LaboratoryCommentListActivity
 * lists every replied one, and LaboratoryOnlineActivity takes a new suggestion after a login. The
 * form's checks are walked in order, each submit expecting the toast for the first missing or
 * wrong field. The captcha is read from CaptchaManager to try wrong and right entries. Sent
 * suggestions are appended to portal.suggestions(), which starts with two entries; the second test
 * blanks every reply to check the empty state.
 */
package com.eldero.android.product.application.revise.laboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.base.util.CaptchaManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import portal.PortalServer;

/** The laboratory from the home grid: latest replies, all replies, login to write, a suggestion with its checks. */
@RunWith(RobolectricTestRunner.class)
public class LaboratoryTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** Taps the grid cell that holds the view. */
    private static void tap(View view) {
        // Climbs to the RecyclerView's direct child, the grid cell, and taps the first view in
        // that cell that has a click listener.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        clickable(view).performClick();
    }

    /**
     * Depth-first search, checking the view itself before its children. Returns null when nothing
     * in the subtree has an OnClickListener.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(LaboratoryNewActivity lab, int id) {
        return ((TextView) lab.findViewById(id)).getText().toString();
    }

    private LaboratoryNewActivity openFromHome() {
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View root = main.getWindow().getDecorView();
        // Searches the whole decor view, so the cell text is found wherever the home grid sits.
        AppHost.waitFor("the home grid", () -> AppHost.findText(root, "网上实验室") != null);
        tap(AppHost.findText(root, "网上实验室"));
        LaboratoryNewActivity lab = AppHost.launchNext(main);
        // Ready once the first reply's text has been filled in.
        AppHost.waitFor("the replies", () -> !text(lab, R.id.comment_text).isEmpty());
        return lab;
    }

    /**
     * One second first to pass the repeat-tap guard. The toast is then read at once, so this suits
     * only checks that are answered without a server call.
     */
    private static void submit(LaboratoryOnlineActivity form, String toast) {
        AppHost.pass(Duration.ofSeconds(1));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void type(LaboratoryOnlineActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void latestRepliesAllRepliesAndASuggestionAfterLogin() {
        LaboratoryNewActivity lab = openFromHome();
        assertEquals("公园照明不足。", text(lab, R.id.comment_text));
        assertEquals("已安排增设路灯。", text(lab, R.id.comment_back));
        assertEquals("建议增加公交线路。", text(lab, R.id.comment_text_two));
        assertEquals("已转交交通部门研究。", text(lab, R.id.comment_back_two));

        lab.findViewById(R.id.more).performClick();
        LaboratoryCommentListActivity all = AppHost.launchNext(lab);
        RecyclerView list = all.findViewById(R.id.recyclerview);
        AppHost.waitFor("all replies", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(AppHost.visibleTexts(list).contains("已转交交通部门研究。"));

        // writing needs a login
        lab.findViewById(R.id.go_comment).performClick();
        LoginActivity login = AppHost.launchNext(lab);
        ((EditText) login.findViewById(R.id.username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks a successful login. A second passes before the next tap
        // on go_comment.
        AppHost.waitFor("the login", login::isFinishing);
        AppHost.pass(Duration.ofSeconds(1));
        lab.findViewById(R.id.go_comment).performClick();
        LaboratoryOnlineActivity form = AppHost.launchNext(lab);

        // Checks come in order: content first, then town, phone and captcha.
        submit(form, "请输入您的建议！");
        type(form, R.id.et_content, "建议在菜市场增设停车位。");
        // The name field starts as "匿名" and is sent unchanged, with isAnonymous 1.
        assertEquals("匿名", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        submit(form, "请选择乡镇！");
        form.findViewById(R.id.tv_xian).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 15 of the picker is 跃龙街道. It only takes effect after the positive button confirms
        // it.
        picker.getListView().performItemClick(null, 15, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("跃龙街道", ((TextView) form.findViewById(R.id.tv_xian)).getText().toString());
        // A 7-digit number is refused; the 11-digit one moves on to the captcha check.
        type(form, R.id.et_phone, "1380013");
        submit(form, "请输入正确的手机号！");
        type(form, R.id.et_phone, "13800138000");
        submit(form, "请输入验证码！");

        // a wrong captcha is refused and replaced; a tap on the picture gives another one
        String first = CaptchaManager.getInstance().getCaptchaCode();
        // A certainly wrong answer: "abcd", or "abce" when the code itself is "abcd".
        type(form, R.id.et_yzm, first.equals("abcd") ? "abce" : "abcd");
        submit(form, "验证码输入错误，请重新再试！");
        String second = CaptchaManager.getInstance().getCaptchaCode();
        // A failed check replaces the code, and a tap on the picture replaces it again.
        assertNotEquals(first, second);
        form.findViewById(R.id.iv_yzm).performClick();
        String third = CaptchaManager.getInstance().getCaptchaCode();
        assertNotEquals(second, third);
        // None of the refused submits reached the portal, which still holds only its two starting
        // entries.
        assertEquals(2, portal.suggestions().size());

        // Typed in upper case, so the check must ignore case.
        type(form, R.id.et_yzm, third.toUpperCase());
        AppHost.pass(Duration.ofSeconds(1));
        form.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor("the answer", () -> "提交成功,感谢您的建议".equals(ShadowToast.getTextOfLatestToast()));
        // Index 2 is the new entry after the two that were already there. Its area is the picked
        // town with a fixed prefix.
        JsonObject sent = portal.suggestions().get(2);
        assertEquals("建议在菜市场增设停车位。", sent.get("content").getAsString());
        assertEquals("匿名", sent.get("userName").getAsString());
        assertEquals(1, sent.get("isAnonymous").getAsInt());
        assertEquals("浙江省宁海县跃龙街道", sent.get("area").getAsString());
        assertEquals("13800138000", sent.get("phone").getAsString());
        AppHost.waitFor("the form closed", form::isFinishing);

        // an entry not yet replied to, with no reply field: the replied ones are still listed
        portal.suggestions().get(2).remove("replyContent");
        lab.findViewById(R.id.more).performClick();
        RecyclerView again = ((LaboratoryCommentListActivity) AppHost.launchNext(lab)).findViewById(R.id.recyclerview);
        AppHost.waitFor("the replies again", () -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void noRepliesShowNoDataAndKeepMoreShut() {
        for (JsonObject s : portal.suggestions()) {
            // Every reply is emptied, so both no-data views must show and the more link must not
            // be clickable.
            s.addProperty("replyContent", "");
        }
        // Opened directly by intent, without going through the home grid.
        LaboratoryNewActivity lab = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaboratoryNewActivity.class));
        AppHost.waitFor("the answer", () -> lab.findViewById(R.id.no_data_1).isShown());
        assertTrue(lab.findViewById(R.id.no_data_2).isShown());
        assertTrue(!lab.findViewById(R.id.more).isClickable());
    }
}
