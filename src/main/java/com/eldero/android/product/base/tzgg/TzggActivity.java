/*
 * Shows a two-tab pager of info lists for a column whose id comes in the launching intent, plus a
 * close button that finishes the activity. initData reads that id, reveals the content area
 * straight away and hands the id to TzggPagerAdapter, whose two tabs load the columns one and two
 * past it. The tab strip then takes its titles from the same adapter.
 */
package com.eldero.android.product.base.tzgg;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.presenter.ColumnPresenterImpl;
import com.eldero.android.product.base.tzgg.adapter.TzggPagerAdapter;

import org.xutils.view.annotation.ViewInject;

/**
 * 通知公告页面
 */
public class TzggActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.content)
    private RelativeLayout contentLayout;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.close_img)
    private ImageView closeImage;

    private TzggPagerAdapter adapter;
    private String columnId;

    @Override
    public void initPresenter() {
        presenter = new ColumnPresenterImpl();
    }

    @Override
    protected void initView() {
        closeImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra key is spelled "columid", and launchers must use that spelling. The value must
        // be a numeric string because TzggPagerAdapter passes it to Integer.parseInt; for example,
        // "100" gives tabs for columns 101 and 102.
        columnId = getIntent().getStringExtra("columid");
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The column list argument is null, and the adapter stores it without reading it in
        // getItem, getCount or getPageTitle.
        adapter = new TzggPagerAdapter(getSupportFragmentManager(), null, getBaseContext(),columnId);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter so the tabs are built from the adapter's two page titles, "热点"
        // and "头条".
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                // finish runs only when isFastClick returns false, so a tap it reports as fast
                // leaves the screen open.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tzgg_activity_layout;
    }
}
