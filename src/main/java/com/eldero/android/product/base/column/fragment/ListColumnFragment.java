/*
 * Shows one level of columns as a vertical text list, with a progress bar and an empty-state
 * label. The arguments decide what is loaded. With needRequest true, initData loads resources
 * using cateId as both ids and asks for a refresh of that cate. With needRequest false, only
 * loadResources runs, for the given cate and parent pair. The presenter answers through
 * showColumns, which fills the adapter, switches the indicators and routes taps either to a nested
 * ColumnMultiActivity or to WrapFragmentActivity.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.MultiColumnAdapter;
import com.eldero.android.product.base.column.data.ColumnContracts;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.data.ColumnPresenterImpl;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 栏目列表的单列布局fragment
 */
public class ListColumnFragment extends BaseFragment<ColumnContracts.ColumnPresenter>
        implements ColumnContracts.ColumnView {

    @ViewInject(R.id.column_rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.column_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.column_nodata_tv)
    private TextView noDataView;
    private MultiColumnAdapter adapter;
    private String cateId = "";
    private String parentId = "";
    /**
     * Defaults to true, which matches the one-argument factory and a missing argument.
     */
    private boolean needRequest = true;

    /**
     * 生成fragment
     *
     * @param cateId 栏目id
     * @return fragment
     */
    public static ListColumnFragment newInstance(String cateId) {
        // Leaves the parent id empty and turns requesting on; the parent id goes unused in that
        // mode because initData passes cateId twice.
        return newInstance(cateId, "", true);
    }

    /**
     * 生成fragment
     *
     * @param cateId   栏目id
     * @param parentId 栏目parid
     * @return fragment
     */
    public static ListColumnFragment newInstance(String cateId, String parentId) {
        // Used by ColumnMultiActivity to list the children of one resource without calling
        // refreshCates.
        return newInstance(cateId, parentId, false);
    }

    /**
     * 生成fragment
     *
     * @param cateId      栏目id
     * @param parentId    栏目parid
     * @param needRequest 是否需要请求数据
     * @return fragment
     */
    public static ListColumnFragment newInstance(String cateId, String parentId, boolean needRequest) {
        Bundle bundle = new Bundle();
        bundle.putString("CATE_ID", cateId);
        bundle.putString("PARID", parentId);
        bundle.putBoolean("NEED_REQUEST", needRequest);
        ListColumnFragment fragment = new ListColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cateId = bundle.getString("CATE_ID", "");
            parentId = bundle.getString("PARID", "");
            // A missing NEED_REQUEST falls back to true, so requesting stays on unless a factory
            // wrote false.
            needRequest = bundle.getBoolean("NEED_REQUEST", true);
        }
        //初始化recyclerview类型为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager
                (getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MultiColumnAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Shows the loading state until showColumns switches it off.
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (needRequest) {
            //加载栏目列表并请求更新
            presenter.loadResources(cateId, cateId);
            //请求栏目列表更新
            presenter.refreshCates(cateId);
        } else {
            //加载栏目列表
            presenter.loadResources(this.cateId, this.parentId);
        }
    }

    @Override
    public void showColumns(List<ColumnParseResult.ColumnResource> columns) {
        adapter.setItems(columns);
        // The progress bar hides either way. The no-data label shows only when the list was null
        // or empty, since setItems turns null into an empty list.
        if(adapter.getDataCount()>0){
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }else{
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each call; existing rows look it up at tap time, so they use
        // this one.
        adapter.setOnItemClickListener((v, position) -> {
            //点击item的事件
            if ("1".equals(
                    columns.get(position).getResourceType())&& "1".equals(
                        columns.get(position).getInventtype())){
                // Rows whose resource type and inventtype are both "1" open another list level.
                // For example, cateId "7" with resource id "42" starts ColumnMultiActivity with
                // cate "7" and parent "42". Any other row, including one with a null type, opens
                // the column page.
                ColumnMultiActivity.start(getActivity(), cateId, columns.get(position).getResourceId()
                        , columns.get(position).getResourceName());
            }else{
                WrapFragmentActivity.startWithColumn(getActivity(), columns.get(position));
            }
        });
    }

    @Override
    public void showSubColumns(List<ColumnParseResult.ColumnResource> subcolumns) {
    }

    @Override
    public void initPresenter() {
        presenter = new ColumnPresenterImpl();
    }

}
