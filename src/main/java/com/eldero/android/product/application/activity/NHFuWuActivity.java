package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.ServiceItemAdapter;
import com.eldero.android.product.base.channel.contract.ChannelContract;
import com.eldero.android.product.base.channel.contract.ChannelPresenter;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.view.TopToolBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 查询、支付等服务列表：显示一个栏目（resourceId）下的服务，点击打开服务页面
 */
public class NHFuWuActivity extends BaseActivity<ChannelContract.Presenter> implements ChannelContract.View {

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
    public void initPresenter() {
        presenter = new ChannelPresenter();
    }

    @Override
    protected void initView() {
        toolbar.setTitle(getIntent().getStringExtra("resourcename"));
        toolbar.setOnLeftClickListener(() -> onBackPressed());
        adapter = new ServiceItemAdapter(new ArrayList<>(), this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // cates.do for the column, then its stored child services
        presenter.loadChannels(getIntent().getStringExtra("resourceid"));
    }

    @Override
    public void showChannels(List<ColumnParseResult.ColumnResource> channels) {
        adapter.setItems(channels);
    }
}
