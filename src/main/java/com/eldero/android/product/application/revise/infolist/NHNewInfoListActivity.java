/*
 * Hosts an InfoListHostFragment for one resource and provides the toolbar's back button. The
 * static start methods put the resource id, banner id and search flag into the Intent. initData
 * reads the same three extras back under the same keys and hands them to the fragment, so the keys
 * in both places must stay in step.
 */
package com.eldero.android.product.application.revise.infolist;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.infolist.fragment.InfoListHostFragment;
import com.eldero.android.product.view.TopToolBar;

import org.xutils.view.annotation.ViewInject;

public class NHNewInfoListActivity extends BaseActivity {
    @ViewInject(R.id.top_toolbar)
    TopToolBar topToolBar;

    public static void start(Activity activity, String resourceId) {
        // The short form opens a list with no banner id and the search bar off (flag 0).
        start(activity, resourceId, "", 0);
    }

    public static void start(Activity activity, String resourceId, String bannerId, int isSearch) {
        activity.startActivity(new Intent(activity, NHNewInfoListActivity.class).putExtra("RESOURCE_ID", resourceId)
                .putExtra("BANNER_ID", bannerId).putExtra("IS_SEARCH", isSearch));
    }


    @Override
    public void initPresenter() {
    }


    @Override
    protected void initView() {
        // The toolbar's left button behaves exactly like the system back key.
        topToolBar.setOnLeftClickListener(() -> {
            goBack();
        });
    }

    @Override
    protected void initData() {
        // A missing IS_SEARCH extra defaults to 0, which hides the search bar.
        InfoListHostFragment frag = InfoListHostFragment.newInstance(getIntent().getStringExtra("RESOURCE_ID"),
                getIntent().getStringExtra("BANNER_ID"), getIntent().getIntExtra("IS_SEARCH", 0));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wrap_fl, frag)
                .commit();
    }

    private void goBack() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity_infolist;
    }
}
