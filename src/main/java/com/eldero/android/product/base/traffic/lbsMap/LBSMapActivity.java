/*
 * Opens a screen that hosts a map-route fragment for a destination given as latitude, longitude
 * and address strings. startMap packs these values and a source tag into an Intent. initView
 * unpacks the values into the fragment. The source tag later decides whether leaving this screen
 * goes to the home screen.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.view.TopToolBar;

import org.xutils.view.annotation.ViewInject;

/**
 * 地图导航--活动类
 */
public class LBSMapActivity extends BaseActivity {

    String fromSource;

    @ViewInject(R.id.top_toolbar)
    private TopToolBar topToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        String latitude = getIntent().getStringExtra("LATITUDE");
        String longitude = getIntent().getStringExtra("LONGITUDE");
        String address = getIntent().getStringExtra("ADDRESS");
        fromSource = getIntent().getStringExtra("from");
        // The three extras pass through unchanged as strings, and a missing extra arrives as null.
        MapNavigationFragment fragment = MapNavigationFragment.newInstance(latitude, longitude, address);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();
        topToolBar.setTitle("地图导航");
        topToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    protected void initData() {
    }

    /**
     * When from is "push", NEW_TASK lets a context that is not an activity start this screen.
     * CLEAR_TOP clears any screens above an existing instance in the task.
     */
    public static void startMap(Context context,String latitude, String longitude, String address,String from) {
        Intent intent = new Intent();
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("ADDRESS", address);
        intent.putExtra("from", from);
        intent.setClass(context, LBSMapActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // For a "push" launch, the home activity named in AppConfig starts before this screen
        // finishes, so back lands on the home screen instead of whatever lay beneath.
        if ("push".equals(fromSource)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getPackageName(), AppConfig.homeActivityClassName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    public void showEmptyView() {

    }
}
