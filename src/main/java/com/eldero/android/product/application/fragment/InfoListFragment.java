/*
 * Shows a paged list of info items for one resource id, with an optional search bar and a short
 * prompt for new items. initView reads the resource id, commonType and search flag from the
 * arguments and builds the list; loadData then shows the progress bar and asks the presenter for
 * the cached list and then the network list. When commonType is "5" a TwoPicAdapter is used,
 * otherwise an InfoListAdapter, and every method that reads or writes items takes the same branch,
 * so only the chosen adapter is ever created. Pull to refresh reloads the first page, and loading
 * more sends the last item's order id, top id and time as the paging cursor. The presenter's
 * callbacks then swap between the progress bar, the list and the no-data text.
 */
package com.eldero.android.product.application.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment2;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.adapter.InfoListAdapter;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.adapter.TwoPicAdapter;
import com.eldero.android.product.base.infolist.InfoListContract;
import com.eldero.android.product.base.infolist.InfoListPresenter;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.AppConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 共用的infolist页面
 */

public class InfoListFragment extends BaseFragment2<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {

    @ViewInject(R.id.infolist) private SingleLayoutListView infoList;
    @ViewInject(R.id.search_rl) private RelativeLayout searchLayout;
    @ViewInject(R.id.list_topmessage) private TopPromptMessage topPromptMessage;

    @ViewInject(R.id.info_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.info_nodata_tv)
    private TextView noDataText;

    /**
     * Created only when commonType is not "5"; otherwise it stays null and serviceAdapter is used.
     */
    private InfoListAdapter infoAdapter;
    private TwoPicAdapter serviceAdapter;//特殊适配器

    private String resourceId;
    private String commonType;
    private int isSearch;//1-带搜索条 0-不带搜索条

    /**
     * The three keys written here are the ones initView reads back.
     */
    public static InfoListFragment newInstance(String resourceId,String commonType,int isSearch){
        Bundle bundle = new Bundle();
        bundle.putString("RESOURCE_ID",resourceId);
        bundle.putString("COMMON_TYPE",commonType);
        bundle.putInt("IS_SEARCH",isSearch);
        InfoListFragment infoListFragment = new InfoListFragment();
        infoListFragment.setArguments(bundle);
        return infoListFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    protected void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        // The cached list is asked for before the network list; both first-page calls pass false,
        // while pull to refresh passes true.
        presenter.queryCacheList(resourceId, AppConfig.pageSize,false);
        presenter.requestList(resourceId, AppConfig.pageSize,false);
    }

    /**
     * Playing videos are released only for lists whose commonType is not "5".
     */
    public void stopVideo(){
        //视频停止
        if(!"5".equals(commonType)){
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        Bundle bundle = getArguments();
        // Without arguments the fields stay null and 0: a null commonType takes the
        // InfoListAdapter branch, and isSearch 0 hides the search bar.
        if (bundle != null){
            resourceId = bundle.getString("RESOURCE_ID","");
            commonType = bundle.getString("COMMON_TYPE","");
            isSearch = bundle.getInt("IS_SEARCH",0);
        }

        searchLayout.setVisibility(isSearch == 0? View.GONE:View.VISIBLE);

        infoList.setCanRefresh(true);
        infoList.setCanLoadMore(true);
        infoList.setAutoLoadMore(true);
        // The list background follows MyApplication.weekdayColorRes at the time the view is built.
        infoList.setBackgroundColor(getResources().getColor(MyApplication.weekdayColorRes));
        if ("5".equals(commonType)) {
            serviceAdapter = new TwoPicAdapter(getActivity());
            infoList.setAdapter(serviceAdapter);
        } else {
            infoAdapter = new InfoListAdapter(getActivity());
            infoList.setAdapter(infoAdapter);
        }

        // The search screen receives this list's resource id under "resourceid".
        searchLayout.setOnClickListener(view -> {
            Intent intent=new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            intent.putExtra("resourceid", resourceId);
            startActivity(intent);
        });

        infoList.setOnRefreshListener(() -> presenter.requestList(resourceId, AppConfig.pageSize,true));
        // The last shown item is the paging cursor; when the list is empty a new InfoEntity is
        // used, so its default order id, top id and time are sent.
        infoList.setOnLoadListener(() -> {

            InfoEntity entity = new InfoEntity();
            if ("5".equals(commonType)) {
                if (serviceAdapter.getItems().size() > 0) {
                    entity = serviceAdapter.getItems().get(serviceAdapter.getItems().size() - 1);
                }
            } else {
                if (infoAdapter.getItems().size() > 0) {
                    entity = infoAdapter.getItems().get(infoAdapter.getCount() - 1);
                }
            }
            String orderId = String.valueOf(entity.getOrderId());
            String topId = String.valueOf(entity.getTopId());
            String time = entity.getTime();
            presenter.requestMoreList(resourceId, topId, orderId, time, 2, AppConfig.pageSize);
        });


        infoList.setOnItemClickListener((adapterView, view, position, id) -> {

            // Clicks that isFastClick reports as too quick after the previous one are dropped.
            if(ClickUtils.isFastClick()){
                return;
            }

            if (!"5".equals(commonType)){
                // The click position is shifted down by one before indexing the items, so list
                // position 1 opens item 0; on "5" lists a click does nothing.
                InfoTypeRouter.routeInfo(getActivity(),infoAdapter.getItems().get(position-1),"");
            }
        });

    }

    @Override
    public void showCacheList(List<InfoEntity> infoEntities) {
        // Cached items go through the same path as a normal list, replacing whatever the adapter
        // held.
        showList(infoEntities);
    }

    /**
     * Hides both the progress bar and the no-data text, with a toast first when there is no
     * network.
     */
    private void showContent() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
    }

    /**
     * Like showContent, but leaves the no-data text visible.
     */
    private void showEmpty() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList(List<InfoEntity> infoEntities) {
        // Replaces the items without ending the refresh or load-more indicators.
        showContent();
        if ("5".equals(commonType)) {
            serviceAdapter.setItems(infoEntities);
        } else {
            infoAdapter.setItems(infoEntities);
        }
    }

    @Override
    public void showRefreshList(List<InfoEntity> infoEntities) {
        // Ends both indicators and clears the failed state, then picks content or empty from the
        // adapter's item count after the new items are set.
        infoList.setLoadFailed(false);
        infoList.onRefreshComplete();
        infoList.onLoadMoreComplete();

        if ("5".equals(commonType)) {
            serviceAdapter.setItems(infoEntities);
            if (serviceAdapter.getItems() != null && serviceAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty();
            }
        } else {
            infoAdapter.setItems(infoEntities);
            if (infoAdapter.getItems() != null && infoAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void showRefreshError() {
        // After a failed refresh the current items stay; the no-data text shows only when there is
        // nothing to display.
        if ("5".equals(commonType)) {
            if (serviceAdapter.getItems() != null && serviceAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty();
            }
        } else {
            if (infoAdapter.getItems() != null && infoAdapter.getItems().size() > 0) {
                showContent();
            } else {
                showEmpty();
            }
        }
        infoList.setLoadFailed(false);
        infoList.onRefreshComplete();
    }

    @Override
    public void showMoreList(List<InfoEntity> infoEntities) {
        // A null or empty page shows a "no more content" toast and marks the footer as failed; a
        // page with items clears that mark.
        if (infoEntities != null && infoEntities.size() > 0) {
            infoList.setLoadFailed(false);
        } else {
            ToastUtils.showMessage("没有更多内容");
            infoList.setLoadFailed(true);
        }
        infoList.onLoadMoreComplete();

        if ("5".equals(commonType)) {
            serviceAdapter.addItems(infoEntities);
        } else {
            infoAdapter.addItems(infoEntities);
        }
    }

    @Override
    public void showMoreError() {
        // Ends loading without marking the footer as failed and keeps the current items.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        infoList.setLoadFailed(false);
        infoList.onLoadMoreComplete();
    }

    @Override
    public void showNewCount(String title) {
        topPromptMessage.setVisibility(View.VISIBLE);
        topPromptMessage.setPromptContent(R.color.prompt_text_color1, 0, title, R.color.prompt_text_color2, 0);

        // The prompt hides itself 2000 ms after it is shown, through a message posted to the
        // prompt view.
        topPromptMessage.postDelayed(() -> hidePrompt(), 2000L);
    }

    private void hidePrompt() {
        topPromptMessage.setVisibility(View.GONE);
    }

}
