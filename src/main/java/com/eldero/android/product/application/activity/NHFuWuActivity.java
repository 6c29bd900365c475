/*
 * Lists the services of one column: start passes the column id and name as the extras "resourceid"
 * and "resourcename". initView titles the toolbar and attaches an empty adapter. initData then
 * fills that adapter from ColumnRepository.queryParentResources with the same id, so initData
 * depends on initView having run first.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.ServiceItemAdapter;
import com.eldero.android.product.base.column.data.ColumnRepository;
import com.eldero.android.product.view.TopToolBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 查询、支付等服务列表：显示一个栏目（resourceId）下的服务，点击打开服务页面。
 * The services are the column's child rows, stored when the screen that shows the column loaded
 * its cates.do subtree.
 */
public class NHFuWuActivity extends BaseActivity {

    @ViewInject(R.id.top_toolbar)
    private TopToolBar toolbar;
    @ViewInject(R.id.fuwu_list)
    private ListView listView;
    private ServiceItemAdapter adapter;

    /**
     * @param resourceId   栏目id
     * @param resourceName 栏目名称
     */
    public static void start(Activity activity, String resourceId, String resourceName) {
        // These extra keys must match the ones read back in initView and initData.
        Intent intent = new Intent(activity, NHFuWuActivity.class);
        intent.putExtra("resourceid", resourceId);
        intent.putExtra("resourcename", resourceName);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nhfuwu_activity;
    }

    @Override
    protected void initView() {
        toolbar.setTitle(getIntent().getStringExtra("resourcename"));
        // The toolbar's left button behaves like the system back key.
        toolbar.setOnLeftClickListener(() -> onBackPressed());
        adapter = new ServiceItemAdapter(new ArrayList<>(), this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The list shows exactly what this query returns. Nothing in this screen reloads it later.
        adapter.setItems(new ColumnRepository().queryParentResources(getIntent().getStringExtra("resourceid")));
    }
}
