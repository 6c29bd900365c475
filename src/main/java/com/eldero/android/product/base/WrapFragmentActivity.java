/*
 * Hosts a single routed fragment inside one container under a toolbar. Callers use one of three
 * static starters, each packing a different Bundle into the intent. initView reads all three back,
 * and for each one present it sets the toolbar title and adds the fragment chosen by
 * FragmentRouter or by the topic type. When a topic screen was opened from a push, the from value
 * is kept in a field, so leaving the screen also launches the home activity.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.infolist.fragment.InfoListHostFragment;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.fragment.TabColumnFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameData;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.view.TopToolBar;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * onChannelSelected from TabColumnFragment's listener has an empty body, so tab selections inside
 * hosted fragments change nothing here.
 */
public class WrapFragmentActivity extends BaseActivity implements TabColumnFragment.ChannelSelectListener {
    @ViewInject(R.id.top_toolbar)
    private TopToolBar topToolBar;

    /**
     * These are read from the intent in initView; each stays null unless its matching starter was
     * used.
     */
    private Bundle columnBundle,channelBundle,ztBundle;

    /**
     * Set only by showZtFragment; onBackPressed compares it with "push".
     */
    private String fromSource;

    public static void startWithColumn(Activity activity, ColumnParseResult.ColumnResource entity){
        Bundle columnBundle = new Bundle();
        columnBundle.putParcelable("COLUMN_ENTITY",entity);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_COLUMN",columnBundle);
        intent.setClass(activity,WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithChannel(Activity activity, IndexFrameData.Channel entity){
        Bundle channelBundle = new Bundle();
        channelBundle.putParcelable("CHANNEL_ENTITY",entity);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_CHANNEL",channelBundle);
        intent.setClass(activity,WrapFragmentActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithZt(Context context, String ztId, String ztName, int type, String from){
        Bundle ztBundle = new Bundle();
        ztBundle.putString("ZT_ID",ztId);
        ztBundle.putString("ZT_NAME",ztName);
        ztBundle.putInt("TYPE",type);
        ztBundle.putString("FROM",from);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_ZT",ztBundle);
        intent.setClass(context,WrapFragmentActivity.class);
        // A push launch may come from a context that is not an Activity, where Android requires
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP also removes activities above an existing instance of
        // this screen in that task.
        if("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    protected void onLoadData() {

    }

    @Override
    protected void initView() {
        // The three bundles are checked independently. An intent carrying more than one therefore
        // adds several fragments to wrap_fl, in column, channel, topic order.
        columnBundle = getIntent().getBundleExtra("BUNDLE_COLUMN");
        channelBundle =  getIntent().getBundleExtra("BUNDLE_CHANNEL");
        ztBundle =  getIntent().getBundleExtra("BUNDLE_ZT");

        if (columnBundle != null){
            showColumnFragment();
        }

        if (channelBundle != null){
            showChannelFragment();
        }

        if (ztBundle != null){
            showZtFragment();
        }

        // The toolbar's left button reuses onBackPressed, so the push handling below applies to it
        // too.
        topToolBar.setOnLeftClickListener(this::onBackPressed);

    }

    private void showChannelFragment() {
        IndexFrameData.Channel channel = channelBundle.getParcelable("CHANNEL_ENTITY");
        // A bundle without the parcelable leaves the container empty and the toolbar title unset.
        if (channel == null)
            return;
        topToolBar.setTitle(channel.getName());
        Fragment fragment = FragmentRouter.createChannelFragment(channel);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
        }
    }

    private void showColumnFragment() {
        ColumnParseResult.ColumnResource columnResource = columnBundle.getParcelable("COLUMN_ENTITY");
        if (columnResource == null)
            return;
        topToolBar.setTitle(columnResource.getResourceName());
        Fragment fragment = FragmentRouter.createColumnFragment(columnResource);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
        }
    }

    private void showZtFragment() {
        RxFragment fragment = null;
        // getInt returns 0 when TYPE is absent, which matches neither case and adds nothing. The
        // title and fromSource are still set.
        int type = ztBundle.getInt("TYPE");
        String ztId = ztBundle.getString("ZT_ID","");
        topToolBar.setTitle(ztBundle.getString("ZT_NAME",""));
        fromSource = ztBundle.getString("FROM","");
        switch (type){
            case 1:
                fragment = TabColumnFragment.newInstance(ztId);
                break;
            case 2:
                // The topic list gets an empty commonType and issearch 0.
                fragment = InfoListHostFragment.newInstance(ztId,"",0);
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, fragment).commit();
        }
    }



    @Override
    public void onChannelSelected(TabColumnFragment fragment) {

    }

    public void onLoadComplete() {

    }

    @Override
    public void onBackPressed() {

        // Home is started before super.onBackPressed finishes this activity, so a push-opened
        // topic returns to the home activity named in AppConfig rather than just closing.
        if("push".equals(fromSource)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClassName));
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
