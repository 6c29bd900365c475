/*
 * Shows a paged list of info entries for one resource id, driven by InfoListPresenter through the
 * InfoListView callbacks below. newInstance packs the resource id, a common type and a search flag
 * into the arguments, and initView reads them back to decide whether the search bar shows and
 * which adapter backs the list: TwoPicAdapter for type "5", InfoListAdapter for any other type.
 * loadData asks for cached rows and then fresh ones, pull-to-refresh repeats the request, and
 * load-more sends the last shown item's order id, top id and time as the paging cursor. When the
 * fragment pauses or becomes hidden, video and audio in the general adapter are stopped.
 */
package com.eldero.android.product.application.revise.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment2;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.application.revise.infolist.adapter.InfoListAdapter;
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

public class InfoListHostFragment extends BaseFragment2<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {

    @ViewInject(R.id.search_rl)
    private RelativeLayout searchLayout;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoListView;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage topMessage;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.info_nodata_tv)
    private TextView noDataText;

    /**
     * Only one of the two adapter fields is ever set, chosen by commonType in initView; the other
     * stays null for the fragment's life.
     */
    private InfoListAdapter infoListAdapter;
    private TwoPicAdapter twoPicAdapter;
    private String resourceId;
    private String commonType;
    /**
     * Zero hides the search bar; any other value shows it.
     */
    private int isSearch;

    /**
     * The argument keys here must match the keys initView reads; for example, newInstance(id, "5",
     * 0) yields a two-picture list with no search bar.
     */
    public static InfoListHostFragment newInstance(String resourceId,String commonType, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString("RESOURCE_ID", resourceId);
        bundle.putString("COMMON_TYPE", commonType);
        bundle.putInt("IS_SEARCH", isSearch);
        InfoListHostFragment newFragment = new InfoListHostFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void initData() {
    }
    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }
    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments all three fields keep their defaults (null, null, 0), and a null
        // commonType fails every "5".equals check, so the general adapter is used.
        if (bundle != null) {
            resourceId = bundle.getString("RESOURCE_ID", "");
            commonType = bundle.getString("COMMON_TYPE", "");
            isSearch = bundle.getInt("IS_SEARCH", 0);
        }

        searchLayout.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);

        infoListView.setCanRefresh(true);
        infoListView.setCanLoadMore(true);
        infoListView.setAutoLoadMore(true);
        // This adapter choice must agree with the "5" branches in loadMore, showList,
        // showRefreshList, showMoreList, showRefreshError and onFragmentPause, or they
        // dereference the adapter that was never created.
        if("5".equals(commonType)){
            twoPicAdapter = new TwoPicAdapter(getActivity());
            infoListView.setAdapter(twoPicAdapter);
        }else {
            infoListAdapter = new InfoListAdapter(getActivity());
            infoListView.setAdapter(infoListAdapter);
            // A column "more" row opens that column's own list.
            infoListAdapter.setOnResourceClickListener((resId, resName) -> NHNewInfoListActivity.start(getActivity(), resId));
        }


        searchLayout.setOnClickListener(v -> onSearchClick(v));
        infoListView.setOnRefreshListener(() -> refreshList());
        infoListView.setOnLoadListener(() -> loadMore());
        infoListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }
    /**
     * The search screen receives this list's resource id under the "resourceid" extra.
     */
    private void onSearchClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchInfoActivity.class);
        intent.putExtra("resourceid", resourceId);
        startActivity(intent);
    }

    private void refreshList() {
        // Unlike loadData, this passes true as the last flag, and it skips the cache query.
        presenter.requestList(resourceId, AppConfig.pageSize, true);
    }
    /**
     * The paging cursor comes from the last item in the active adapter; when the adapter is empty,
     * a new blank InfoEntity supplies its default order id, top id and time instead.
     */
    private void loadMore() {
        InfoEntity infoEntity = new InfoEntity();
        if("5".equals(commonType)){
            if (twoPicAdapter.getItems().size() > 0) {
                infoEntity = twoPicAdapter.getItems().get(twoPicAdapter.getItems().size() - 1);
            }
        }else {
            if (infoListAdapter.getItems().size() > 0) {
                infoEntity = infoListAdapter.getItems().get(infoListAdapter.getCount() - 1);
            }
        }

        String orderId = String.valueOf(infoEntity.getOrderId());
        String topId = String.valueOf(infoEntity.getTopId());
        String time = infoEntity.getTime();
        presenter.requestMoreList(resourceId, topId, orderId, time, 2, AppConfig.pageSize);
    }

    /**
     * isFastClick drops rapid repeat taps. Only the general list routes taps, and the item index
     * is position minus one, so the row at position 1 opens item 0.
     */
    private void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(!"5".equals(commonType)){
            InfoTypeRouter.routeInfo(getActivity(), infoListAdapter.getItems().get(position - 1), "");
        }

    }

    /**
     * Hides both the spinner and the empty text. An offline device still gets the network toast,
     * because rows shown here may come from the cache.
     */
    private void showContentState() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);

    }

    /**
     * Like showContentState, but it reveals the empty-data text instead of hiding it.
     */
    private void showEmptyState() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenter() {
        presenter = new InfoListPresenter();
    }

    /**
     * The spinner is shown before the two requests. The cache query runs first so stored rows can
     * appear through showCacheList before the network result arrives.
     */
    @Override
    protected void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        presenter.queryCacheList(resourceId, AppConfig.pageSize, false);
        presenter.requestList(resourceId, AppConfig.pageSize, false);
    }

    /**
     * Replaces, rather than appends, the adapter's items; cached and first-page results both come
     * through here.
     */
    @Override
    public void showList(List<InfoEntity> datas) {
        showContentState();
        if("5".equals(commonType)){
            twoPicAdapter.setItems(datas);
        }else{
            infoListAdapter.setItems(datas);
        }

    }

    /**
     * Ends both the refresh and the load-more indicators before the new rows are set. The empty or
     * content state is then chosen from the adapter's item count, so an empty result shows the
     * empty text.
     */
    @Override
    public void showRefreshList(List<InfoEntity> datas) {
        infoListView.setLoadFailed(false);
        infoListView.onRefreshComplete();
        infoListView.onLoadMoreComplete();
        if("5".equals(commonType)){
            twoPicAdapter.setItems(datas);
            if(twoPicAdapter.getItems() != null && twoPicAdapter.getItems().size()>0){
                showContentState();
            }else{
                showEmptyState();
            }
        }else{
            infoListAdapter.setItems(datas);
            if(infoListAdapter.getItems() != null && infoListAdapter.getItems().size()>0){
                showContentState();
            }else{
                showEmptyState();
            }
        }

    }

    /**
     * A non-empty page clears the load-failed mark. A null or empty page shows the toast and sets
     * the mark, and the indicator is completed in either case.
     */
    @Override
    public void showMoreList(List<InfoEntity> datas) {
        if (datas != null && datas.size() > 0) {
            infoListView.setLoadFailed(false);
        } else {
            ToastUtils.showShort("没有更多内容");
            infoListView.setLoadFailed(true);
        }
        infoListView.onLoadMoreComplete();
        if("5".equals(commonType)){
            twoPicAdapter.addItems(datas);
        }else {
            infoListAdapter.addItems(datas);
        }

    }

    /**
     * A failed refresh keeps any rows already shown and falls back to the empty text only when the
     * adapter holds nothing.
     */
    @Override
    public void showRefreshError() {
        if("5".equals(commonType)){
            if(twoPicAdapter.getItems() != null && twoPicAdapter.getItems().size()>0){
                showContentState();
            }else{
                showEmptyState();
            }
        }else{
            if(infoListAdapter.getItems() != null && infoListAdapter.getItems().size()>0){
                showContentState();
            }else{
                showEmptyState();
            }
        }
        infoListView.setLoadFailed(false);
        infoListView.onRefreshComplete();

    }

    /**
     * Completes the load-more indicator with the failed mark cleared; the toast appears only when
     * the device is offline.
     */
    @Override
    public void showMoreError() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        infoListView.setLoadFailed(false);
        infoListView.onLoadMoreComplete();

    }

    @Override
    public void showCacheList(List<InfoEntity> datas) {
        showList(datas);
    }

    /**
     * The prompt stays visible for 2000 ms, after which hideTopMessage runs on the view's own
     * message queue.
     */
    @Override
    public void showNewCount(String content) {
        topMessage.setVisibility(View.VISIBLE);
        topMessage.setPromptContent(R.color.prompt_text_color1, 0, content, R.color.prompt_text_color2, 0);
        topMessage.postDelayed(() -> hideTopMessage(), 2000L);
    }

    private void hideTopMessage() {
        topMessage.setVisibility(View.GONE);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // The getView check keeps onFragmentPause from running before the view exists.
        if (!isVisibleToUser && getView() != null) {
            onFragmentPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /**
     * Runs from both onPause and visibility loss. Type "5" lists do nothing here, because the
     * pause calls go to the general adapter, which exists only for other types.
     */
    public void onFragmentPause() {

        if (!"5".equals(commonType)) {
            JCVideoPlayer.releaseAllVideos();
            infoListAdapter.pauseAudio();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's in-memory image cache through the application context.
        Glide.get(getActivity().getApplicationContext()).clearMemory();
    }

}
