/*
 * Shows an about screen: the toolbar's left button goes back, tapping the link text opens a fixed
 * home page in the in-app web view, and the version label is filled from the installed app's
 * version name.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.util2.AppUtils;
import com.eldero.android.product.view.TopToolBar;

import org.xutils.view.annotation.ViewInject;

public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.top_toolbar)
    private TopToolBar topToolbar;
    @ViewInject(R.id.aboutvison)
    private TextView versionView;
    @ViewInject(R.id.url)
    private TextView urlView;
    
    @Override
    protected int getLayoutId() {
        return R.layout.product_aboutus_activity;
    }
    
    @Override
    protected void initView() {
        topToolbar.setOnLeftClickListener(this::onBackPressed);
        urlView.setOnClickListener(this::openHomepage);
    }
    
    private void openHomepage(View v) {
        WebviewActivity.open(this,"http://www.portal.example/","示例门户","","0");
    }
    
    @Override
    protected void initData() {
        // The version name is passed as the format argument of the about-version string resource,
        // so the resource's own wording surrounds it.
        versionView.setText(this.getString(R.string.aboutus_appversion,AppUtils.getVersionName(this)));
    }
    
    /**
     * 跳转到本Activity
     * @param activity 上一页面所对应的activity
     */
    public static void start(Activity activity) {
        // Other screens open this one through start, which needs only the current activity and
        // sends no extras.
        Intent intent = new Intent(activity,AboutUsActivity.class);
        activity.startActivity(intent);
    }
    
    @Override
    public void initPresenter() {
    
    }
}
