/*
 * Covers the cards screen using UserJobs' launch, logIn and portal. A logged-out bind tap only
 * shows a toast. After login, the list loaded from cardquery.do is checked, one card is bound
 * through CardSubmitActivity, and another is unbound through a confirm dialog. hasCard reads the
 * portal's stored cards for user u1001, so binding and unbinding are checked on the server side as
 * well as in the list.
 */
package com.eldero.android.product.base.user;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.UserJobs;
import com.eldero.android.product.base.user.mvp.ColumnItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cards: the user's cards from cardquery.do, bind one (cardsubmit.do), unbind one (removecard.do). */
@RunWith(RobolectricTestRunner.class)
public class CardTest extends UserJobs {

    private boolean hasCard(String type) {
        // True if any stored card belongs to u1001 and has the given type; both fields are read as
        // strings.
        return portal.cards().stream().anyMatch(c -> c.get("userid").getAsString().equals("u1001") && c.get("type").getAsString().equals(type));
    }

    private static TextView bindButton(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of using one on screen, so the click
        // runs whatever listener getView attaches to the button.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.bangding);
    }

    private static String number(ListView list, int position) {
        // Returns getType of the ColumnItem at that position, the value the asserts compare with
        // card numbers.
        return ((ColumnItem) list.getAdapter().getItem(position)).getType();
    }

    @Test
    public void cardsAreQueriedBoundAndUnbound() {
        CardActivity loggedOut = launch(CardActivity.class);
        bindButton(loggedOut.findViewById(R.id.zhengjainlist), 1).performClick();
        assertEquals("请登录后再进行绑定", ShadowToast.getTextOfLatestToast());

        logIn();
        CardActivity cards = launch(CardActivity.class);
        ListView list = cards.findViewById(R.id.zhengjainlist);
        // The list loads after launch, so the wait covers both a missing adapter and row 2 not yet
        // holding its value.
        AppHost.waitFor("the cards", () -> list.getAdapter() != null && "A1234567".equals(number(list, 2)));
        assertEquals("330226199001011234", number(list, 0));

        bindButton(list, 1).performClick();
        CardSubmitActivity form = AppHost.launchNext(cards);
        assertEquals("张三", ((TextView) form.findViewById(R.id.submit_name)).getText().toString());
        // Submitting with the number field empty is rejected with a toast, and the form stays
        // open.
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入证件号", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.edt_number)).setText("T0012345");
        form.findViewById(R.id.bt_submit).performClick();
        // The form finishing marks a successful submit.
        AppHost.waitFor("the card bound", form::isFinishing);
        // Checked against the portal's stored cards, not the screen.
        assertTrue(hasCard("1"));

        bindButton(list, 0).performClick();
        // The tap on row 0 opens an alert, and its positive button confirms the unbind.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        AppHost.waitFor("the card unbound", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hasCard("0"));
        // After the reload row 0 holds an empty value, which shows the card is gone from the list
        // too.
        AppHost.waitFor("the list reloaded", () -> "".equals(number(list, 0)));
    }
}
