/*
 * Checks the consent dialog MainActivity shows. Clicking the 《用户授权协议》 span opens WebviewActivity
 * on the agreement page. Agreeing closes the dialog and stores agree_policy as true, so a later
 * launch shows no dialog; cancelling closes it and finishes MainActivity without storing consent,
 * so the next launch asks again. Because the dialog appears after launch rather than at once, the
 * tests wait for consent() to find it.
 */
package com.eldero.android.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.AppHost;


import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/** The privacy consent on the home page: the agreement link, agree remembered, cancel closes. */
@RunWith(RobolectricTestRunner.class)
public class PolicyDialogTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    private static MainActivity launchMain() {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static PolicyDialog consent() {
        // The shown-dialog list can still hold dialogs that were dismissed, so only a PolicyDialog
        // that is still showing counts; null when there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PolicyDialog && dialog.isShowing()) return (PolicyDialog) dialog;
        }
        return null;
    }

    @Test
    public void linkOpensTheAgreementAndAgreeIsRemembered() {
        MainActivity main = launchMain();
        AppHost.waitFor("the consent", () -> consent() != null);
        PolicyDialog dialog = consent();
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the agreement title, including its
        // book-title marks.
        assertEquals("《用户授权协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/agreement.html", web.getStringExtra("URL"));

        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        // The preference is read with a default of false, so this fails unless agreeing stored
        // true.
        assertTrue(SpUtils.getInstance().getBoolean("agree_policy", false));
        assertFalse(main.isFinishing());
        launchMain();
        // A second launch after agreeing: one second later, still no consent dialog is showing.
        AppHost.pass(java.time.Duration.ofSeconds(1));
        assertNull(consent());
    }

    @Test
    public void cancelClosesTheAppAndAsksAgainNextTime() {
        MainActivity main = launchMain();
        AppHost.waitFor("the consent", () -> consent() != null);
        PolicyDialog dialog = consent();
        dialog.findViewById(R.id.negtive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        // Cancelling stores no consent, which is why the next launch must show the dialog again.
        assertFalse(SpUtils.getInstance().getBoolean("agree_policy", false));
        launchMain();
        AppHost.waitFor("the consent again", () -> consent() != null);
    }
}
