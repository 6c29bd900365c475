/*
 * Shows the user's browsing footprints as a list of titles. Each title can be opened, deleted on
 * its own, or removed along with all the others. initData asks the presenter for the footprints,
 * and the presenter answers through showFootprints, which toggles the empty state and feeds
 * HistoryAdapter. Every delete action calls the presenter and then reloads the footprints, so the
 * screen redraws from the fresh list. historyList and the adapter's items are the same list
 * reference, so positions from the adapter index straight into historyList.
 */
package com.eldero.android.product.application.revise.zuji;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.zuji.adapter.HistoryAdapter;
import com.eldero.android.product.application.revise.zuji.footprint.ZujiContract;
import com.eldero.android.product.application.revise.zuji.footprint.ZujiPresenter;
import com.eldero.android.product.application.view.myview.WrapContentListView;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.platform.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
* file describe :浏览足迹
*/

public class HistoryActivity extends BaseActivity<ZujiContract.Presenter> implements View.OnClickListener,
        ZujiContract.View  {

    @ViewInject(R.id.rl_left_back)
    private RelativeLayout leftBackLayout;

    @ViewInject(R.id.tv_delete_all)
    private TextView deleteAllText;

    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar progressBar;

    @ViewInject(R.id.listview)
    WrapContentListView listView;

    @ViewInject(R.id.nodata_tv)
    TextView noDataText;

    HistoryAdapter adapter;

    /**
     * Replaced by reference on each showFootprints. Until the first load arrives it is empty, so
     * no rows exist to click or delete.
     */
    List<InfoEntity> historyList = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        leftBackLayout.setOnClickListener(v -> onBackClick(v));
        deleteAllText.setOnClickListener(this);

        // The adapter starts with null items, which it counts as zero rows, so the list is blank
        // until showFootprints supplies data.
        adapter = new HistoryAdapter(this, null);
        listView.setAdapter(adapter);

        adapter.setOnDeleteListener(new HistoryAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The position comes from the adapter row, so this check skips taps whose position
                // is beyond the current list, such as those after a reload shrank it.
                if (historyList != null && historyList.size() > position) {
                    presenter.deleteFootprint(historyList.get(position));
                    // Reloading after the delete makes showFootprints refresh both the adapter and
                    // the empty-state views.
                    presenter.loadFootprints();
                }
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ignore repeated fast clicks
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Uses the same list the adapter displays, so the clicked position maps to the shown
        // entry.
        InfoTypeRouter.routeInfo(this, historyList.get(position), "");
    }

    @Override
    protected void initData() {
        // Starts the first load. The progress bar stays visible until showFootprints hides it.
        presenter.loadFootprints();
    }

    @Override
    public void initPresenter() {
        presenter = new ZujiPresenter();
    }

    @Override
    public void showFootprints(List<InfoEntity> infoEntities) {
        this.historyList = infoEntities;
        progressBar.setVisibility(View.GONE);
        // A null or empty result hides the delete-all button and shows the no-data text. Otherwise
        // it shows the button and hides the text.
        if (infoEntities != null && infoEntities.size() > 0) {
            deleteAllText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            deleteAllText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
        adapter.setItems(infoEntities);
    }

    @Override
    public void onClick(View v) {
        // Only the delete-all view is registered with this listener. The back layout uses its own
        // lambda.
        if (v.getId() == R.id.tv_delete_all) {
            presenter.clearFootprints();
            presenter.loadFootprints();
        }
    }
    private void onBackClick(View v) {
        onBackPressed();
    }
}
