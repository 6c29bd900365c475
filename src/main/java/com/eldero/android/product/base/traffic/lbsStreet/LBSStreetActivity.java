/*
 * Opens a street-view screen for a point given as two doubles. startStreet packs the point and a
 * source tag into an Intent, and initView passes the point to StreetViewFragment. A "push" source
 * sends back presses to the home screen first.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.view.TopToolBar;

import org.xutils.view.annotation.ViewInject;

public class LBSStreetActivity extends BaseActivity {

    String fromSource;

    @ViewInject(R.id.top_toolbar)
    private TopToolBar topToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        // A missing extra reads as 0, which the fragment still treats as a real position.
        double latitude = getIntent().getDoubleExtra("LATITUDE", 0);
        double longitude = getIntent().getDoubleExtra("LONGITUDE", 0);
        fromSource = getIntent().getStringExtra("from");
        StreetViewFragment fragment = StreetViewFragment.newInstance(latitude, longitude);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragment).commit();
        topToolBar.setTitle("街景");
        topToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    @Override
    protected void initData() {
    }

    /**
     * The coordinates travel as doubles, so the reader must use getDoubleExtra. A string extra
     * under the same key would read as the default 0.
     */
    public static void startStreet(Context context, double latitude, double longitude, String from) {
        Intent intent = new Intent();
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("from", from);
        intent.setClass(context, LBSStreetActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // On a "push" launch, the home activity from AppConfig starts ahead of finishing, so back
        // lands there.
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
