/*
 * Shows the signed-in user's favorite items in a pull-to-refresh list. The user is read from the
 * local user database once, when the activity is created. onResume and a pull-down both ask the
 * presenter to load favorites for that user. The presenter answers through showFavorites or
 * showEmpty, which hide the progress layout, end the refresh and give the adapter its new rows. A
 * tap on a row passes the matching entity to InfoTypeRouter.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.favorite.mvp.FavoriteContract;
import com.eldero.android.product.base.favorite.mvp.FavoritePresenterImpl;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.view.TopToolBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏列表
 */

public class FavoriteActivity extends BaseActivity<FavoriteContract.FavoritePresenter> implements FavoriteContract.FavoriteView {

    @ViewInject(R.id.top_toolbar)
    private TopToolBar toolbar;
    @ViewInject(R.id.proRelLayout)
    private LinearLayout progressLayout;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView listView;
    private InfoListAdapter adapter;
    /**
     * Looked up once when the activity object is built; if it is null, neither onResume nor a
     * refresh sends any request.
     */
    private UserInfo user = new UserDbManager().findUser();
    /**
     * Replaced by a fresh list on every showFavorites call rather than cleared, so the adapter is
     * handed a new list each time.
     */
    private List<InfoEntity> favorites = new ArrayList<>();

    /**
     * 每次进来都重新请求收藏列表数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (user != null)//登录过
            presenter.loadFavorites(user.getUserId(), "2");
    }

    @Override
    protected void initView() {
        toolbar.setTitle(R.string.favorite_title);
        toolbar.setOnLeftClickListener(this::onBackPressed);
        // Load-more is off and pull-to-refresh is on, so the list reloads only on a pull-down and
        // on onResume.
        listView.setCanLoadMore(false);
        listView.setAutoLoadMore(false);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (user != null)//登录过
                    presenter.loadFavorites(user.getUserId(), "2");
            }
        });
        adapter = new InfoListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            //列表点击
            onItemClick(parent, view, position, id);
        });
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are taken as one ahead of the adapter's items, so position 1 maps to the first
        // item, index 0.
        InfoEntity entity = adapter.getItems().get(position - 1);
        InfoTypeRouter.routeInfo(this, entity, "");
    }

    @Override
    public void initPresenter() {
        presenter = new FavoritePresenterImpl();
    }

    @Override
    protected void initData() {
        //每次进来都重新请求收藏列表数据
    }

    @Override
    public void showFavorites(List<InfoEntity> favoriteList) {
        favorites = new ArrayList<>();
        for (int i = 0; i < favoriteList.size(); i++) {
            InfoEntity entity = favoriteList.get(i);
            // Each entity is changed in place to list type "4" before display, so the caller's
            // objects carry that value too.
            entity.setListType("4");
            favorites.add(entity);
        }
        progressLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
        adapter.setItems(favorites);
    }

    @Override
    public void showEmpty() {
        progressLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
        adapter.setItems(new ArrayList<>());
        // The placeholder of an earlier empty answer is taken out, so only one is ever shown.
        if (listView.getEmptyView() != null)
            ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        // Inflated with the list as parent but not attached, then added to the list's parent so
        // the AdapterView can switch between the list and this view while the adapter is empty.
        View emptyView = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.favorite_nodata_bg, listView, false);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.infolist_activity;
    }
}
