/*
 * Tests the app editor for one column. open launches EditAppActivity with the column id in "parid"
 * and waits until the all-apps grid holds the portal's six apps. Taps go through each grid's
 * item-click listener, and names reads the texts of every adapter item. saved reads the names
 * stored as EditApp rows in the xUtils database, so a test can compare what the screen shows with
 * what was kept.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.data.EditApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** Edit my apps: add, remove, save (完成) and discard (back), kept in the editapp table. */
@RunWith(RobolectricTestRunner.class)
public class EditAppTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** The host starts the editor (its manifest entry) for the hot services column. */
    private static EditAppActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAppActivity.class);
        intent.putExtra("parid", "130");
        EditAppActivity editor = AppHost.launch(intent);
        GridView all = editor.findViewById(R.id.gride_allapp);
        // Column 130 is served with six apps; the count stays below that until the answer is
        // handled on the main looper.
        AppHost.waitFor("all apps", () -> all.getAdapter().getCount() == 6);
        return editor;
    }

    private static void tap(GridView grid, int position) {
        // Builds the item view from the adapter instead of using a laid-out child, so a tap works
        // without layout; the position doubles as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item is rebuilt the same way, and visibleTexts keeps only visible, non-blank
            // texts.
            names.addAll(AppHost.visibleTexts(grid.getAdapter().getView(i, null, grid)));
        }
        return names;
    }

    private static String saved() throws Exception {
        List<String> names = new ArrayList<>();
        List<EditApp> apps = x.getDb(MyApplication.dbConfig).selector(EditApp.class).findAll();
        // Guarded against a null result, in which case the text is "[]".
        if (apps != null) apps.forEach(a -> names.add(a.getResourceName()));
        return names.toString();
    }

    @Test
    public void addRemoveSaveAndDiscard() throws Exception {
        EditAppActivity editor = open();
        GridView mine = editor.findViewById(R.id.gride_myapp);
        GridView all = editor.findViewById(R.id.gride_allapp);
        for (int i = 0; i < 6; i++) {
            tap(all, i);
        }
        assertEquals("[查询, 健康宁海, 网上实验室, 视频直播, 政务动态, 办事指南]", names(mine).toString());
        // An app already in mine is refused with a toast and not added twice.
        tap(all, 1);
        assertEquals("已订阅", ShadowToast.getTextOfLatestToast());
        // Position 4 is 政务动态, which cannot be removed; position 5, 办事指南, can be, which leaves
        // five.
        tap(mine, 4);
        assertEquals("此项无法编辑", ShadowToast.getTextOfLatestToast());
        tap(mine, 5);
        assertEquals(5, mine.getAdapter().getCount());
        // Adding 办事指南 back and removing it again leaves mine at five before saving.
        tap(all, 5);
        tap(mine, 5);
        editor.findViewById(R.id.tv_finish).performClick();
        assertTrue(editor.isFinishing());
        // 完成 writes mine to the editapp table in the order shown.
        assertEquals("[查询, 健康宁海, 网上实验室, 视频直播, 政务动态]", saved());

        // the saved apps come back; a change left by back is not kept
        EditAppActivity again = open();
        GridView mine2 = again.findViewById(R.id.gride_myapp);
        assertEquals("[查询, 健康宁海, 网上实验室, 视频直播, 政务动态]", names(mine2).toString());
        tap(again.findViewById(R.id.gride_allapp), 0);
        assertEquals("已订阅", ShadowToast.getTextOfLatestToast());
        tap(again.findViewById(R.id.gride_allapp), 5);
        // The add shows on screen, but leaving by back does not write it, so the table keeps the
        // five saved names.
        assertEquals(6, mine2.getAdapter().getCount());
        again.findViewById(R.id.rl_left_back).performClick();
        assertTrue(again.isFinishing());
        assertEquals("[查询, 健康宁海, 网上实验室, 视频直播, 政务动态]", saved());
    }

    @Test
    public void aColumnWithNoAppsClosesTheWaitDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAppActivity.class);
        intent.putExtra("parid", "131");
        AppHost.launch(intent);
        // The latest dialog right after launch is the wait dialog. Column 131 has no apps, and
        // waitFor fails after 10 s if the dialog never closes.
        Dialog wait = ShadowDialog.getLatestDialog();
        AppHost.waitFor("the wait dialog to close", () -> !wait.isShowing());
    }
}
