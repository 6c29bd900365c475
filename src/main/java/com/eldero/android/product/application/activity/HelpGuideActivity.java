/*
 * Shows a paged guide and leaves it when the user swipes on the last page without the page moving.
 * onPageScrolled records whether a gesture moved any pixels. onPageScrollStateChanged checks that
 * record when scrolling settles, then resets it for the next gesture.
 */
package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.GuidePagerAdapter;

import org.xutils.view.annotation.ViewInject;

/**
 * 引导页
 */

public class HelpGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener  {
    @ViewInject(R.id.guidePages)
    private ViewPager guidePager;
    
    private GuidePagerAdapter guideAdapter;
    
    /**
     * Holds SCROLL_STATE_IDLE (0) while the current gesture has shown no movement, and otherwise
     * the first non-zero pixel offset reported.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    
    @Override
    protected int getLayoutId() {
        return R.layout.product_guide_activity;
    }
    
    @Override
    protected void initView() {
        ScreenUtils.configure(this,false);
        guideAdapter = new GuidePagerAdapter(this);
        guidePager.setAdapter(guideAdapter);
        guidePager.addOnPageChangeListener(this);
    }
    
    @Override
    protected void initData() {
    
    }
    
    @Override
    public void initPresenter() {
    
    }
    
    @Override
    public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Once the value is non-zero it is no longer updated, so a drag first reported at 12
            // pixels keeps it at 12 until the scroll settles.
            scrollState = Math.max(scrollState,positionOffsetPixels);
        }
    }
    
    @Override
    public void onPageSelected(int position) {
    
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // a swipe on the last page that did not move it leaves the guide
            if (scrollState == 0 && guidePager.getCurrentItem() == guideAdapter.getGuideImages().length - 1) {
                // MainActivity is started only while the stored flag is still true, as on first
                // launch; otherwise the guide just closes. The flag is stored as false in either
                // case.
                if (SpUtils.getInstance().getBoolean("isFirst",true)) {
                    startActivity(new Intent(this,MainActivity.class));
                }
                SpUtils.getInstance().put("isFirst",false);
                finish();
            }
            scrollState = ViewPager.SCROLL_STATE_IDLE;
        }
    }
}
