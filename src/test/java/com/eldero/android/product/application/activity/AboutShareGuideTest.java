/*
 * Drives three screens with the openMeTab and launch helpers from UserJobs. About us shows the
 * version and links to the portal home page. Share hands each platform to the OnekeyShare panel.
 * The help guide leaves from its last page and opens MainActivity only while "isFirst" has not
 * been stored as false.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.util2.AppUtils;
import com.fenghj.android.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** About us (from the Me tab), share the app, the help guide. */
@RunWith(RobolectricTestRunner.class)
public class AboutShareGuideTest extends UserJobs {

    @Test
    public void aboutShowsTheVersionAndOpensThePortal() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = AppHost.launchNext(main);
        // The label is the fixed prefix followed by the version name that AppUtils reads for the
        // app.
        assertEquals("版本号：" + AppUtils.getVersionName(about), ((TextView) about.findViewById(R.id.aboutvison)).getText().toString());
        about.findViewById(R.id.url).performClick();
        assertEquals("http://www.portal.example/", shadowOf(about).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void shareHandsTheAppLinkAndPictureToTheSharePanel() {
        ShareUsActivity share = launch(ShareUsActivity.class);
        share.findViewById(R.id.tv_share_qq).performClick();
        OnekeyShare shown = OnekeyShare.getLastShown();
        assertEquals("QQ", shown.getPlatform());
        // A non-empty file at the panel's image path shows that the picture was written before the
        // panel opened.
        assertTrue(new File(shown.getImagePath()).length() > 0);
        share.findViewById(R.id.tv_share_wechat).performClick();
        AppHost.idle();
        assertEquals("Wechat", OnekeyShare.getLastShown().getPlatform());
    }

    @Test
    public void guideLeavesFromTheLastPageToMainOnTheFirstRunOnly() {
        HelpGuideActivity guide = launch(HelpGuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guidePages);
        // Jumps straight to index 3 with no scroll animation, so the state changes below happen on
        // the last page.
        pager.setCurrentItem(3, false);
        // a swipe on the last page that does not move it
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The first exit stores "isFirst" as false; the default of true is returned only while the
        // key is absent.
        assertFalse(SpUtils.getInstance().getBoolean("isFirst", true));

        HelpGuideActivity again = launch(HelpGuideActivity.class);
        ((ViewPager) again.findViewById(R.id.guidePages)).setCurrentItem(3, false);
        // With "isFirst" already stored as false, settling on the last page closes the guide
        // without starting MainActivity.
        again.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
