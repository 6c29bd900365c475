/*
 * Hosts a single list fragment under a titled toolbar. start packs a cate id, a parent id and a
 * display name into the intent. initView reads them back to set the title, wire the back button
 * and add a ListColumnFragment to the wrap container.
 */
package com.eldero.android.product.base.column.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ListColumnFragment;
import com.eldero.android.product.view.TopToolBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 加载单级栏目列表的activity
 */

public class ColumnMultiActivity extends BaseActivity {

    @ViewInject(R.id.top_toolbar)
    private TopToolBar toolbar;

    /**
     * 跳转activity
     *
     * @param activity     activity对象
     * @param cateId       栏目cateId
     * @param parId        栏目parid
     * @param resourceName 栏目名称
     */
    public static void start(Activity activity, String cateId, String parId, String resourceName) {
        // These extra keys must match the ones initView reads.
        Intent intent = new Intent();
        intent.putExtra("CATES_ID", cateId);
        intent.putExtra("PARID", parId);
        intent.putExtra("RESOURCE_NAME", resourceName);
        intent.setClass(activity, ColumnMultiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        toolbar.setTitle(getIntent().getStringExtra("RESOURCE_NAME"));
        toolbar.setOnLeftClickListener(() -> onBackPressed());
        // The two-argument newInstance sets needRequest to false, so the fragment calls
        // loadResources with this cate and parent id and skips refreshCates.
        ListColumnFragment fragment = ListColumnFragment.newInstance(getIntent().getStringExtra("CATES_ID"), getIntent().getStringExtra("PARID"));
        getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
    }

    @Override
    protected void initData() {

    }
}
