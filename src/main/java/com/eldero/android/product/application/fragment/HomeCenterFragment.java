/*
 * Runs the app's main screen: a bottom tab bar built from channel data, a top bar with search and
 * scan, and a container where each tab's child fragment is shown. initData loads channels from
 * local and remote sources, and showChannels turns them into tabs, sending any channels past the
 * fourth to a "more" list when there are more than five. Selecting a tab hides every child already
 * created, then shows or lazily creates the child for that tab's index. The index is also kept in
 * selectedIndex for the touch handler. An event on "shouye_more" can select a tab from elsewhere
 * in the app.
 */
package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenghj.android.utilslibrary.LogUtils;
import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.platform.event.LoginEvent;
import com.eldero.android.product.R;
import com.eldero.android.product.application.search.SearchActivity;
import com.eldero.android.product.application.user2.UserFragment;
import com.eldero.android.product.base.FragmentRouter;
import com.eldero.android.product.base.column.fragment.TabColumnFragment;
import com.eldero.android.product.base.home.HomeFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameData;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenterImpl;
import com.eldero.android.product.view.MoreChannelDialog;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * app主页中间的fragment
 * */

public class HomeCenterFragment extends BaseFragment<IndexFrameContract.IndexFramePresenter> implements IndexFrameContract.IndexFrameView{

    @ViewInject(R.id.home_tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.home_bottom_ll)
    private LinearLayout bottomLayout;
    @ViewInject(R.id.home_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.home_reload_tv)
    private TextView reloadText;
    @ViewInject(R.id.top_rel)
    private RelativeLayout topLayout;
    @ViewInject(R.id.search_view)
    private ImageView searchIcon;
    @ViewInject(R.id.scan_iv)
    private ImageView scanIcon;

    /** 每个tab对应的fragment*/
    private Fragment shouyeFragment;
    /**
     * These children and shouyeFragment are created on their first selection and then hidden or
     * shown, never recreated. Null means not yet added; only shouyeFragment is reset, by a reload
     * in showChannels.
     */
    private Fragment messageFragment;
    private Fragment fuwuFragment;
    private Fragment wodeFragment;
    private Fragment moreFragment;

    /** 底部tab显示的频道，其余频道放入更多 */
    private List<IndexFrameData.Channel> channels = new ArrayList<>();
    /**
     * Filled only when more than five channels arrive. While it is non-empty, tab 4 opens a dialog
     * instead of a page.
     */
    private List<IndexFrameData.Channel> moreChannels = new ArrayList<>();
    /** 所选中的位置*/
    private int selectedIndex;

    /**
     * The event subscription is bound to this fragment's lifecycle, so it stops receiving events
     * when the lifecycle ends.
     */
    @Override
    public void initView() {
        /** 通过RxBus接收切换tab的事件*/
        EventBus.getInstance()
                .<LoginEvent>toObservable("shouye_more")
                .compose(bindToLifecycle())
                .subscribe(this::onTabSelectedEvent);

        /** Tabbar的点击回调*/
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // The tag is the integer index that initTabs set, or 4 for the extra "more" tab. All
            // hides and the one show go into a single transaction, so only the chosen child is
            // visible once it commits.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                /**tab点击,判断当前是主页还是其他栏目*/
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                /** 先隐藏所有显示的frament*/
                if (shouyeFragment != null) {
                    fragmentTransaction.hide(shouyeFragment);
                }
                if (messageFragment != null) {
                    fragmentTransaction.hide(messageFragment);
                }
                if (fuwuFragment != null) {
                    fragmentTransaction.hide(fuwuFragment);
                }
                if (wodeFragment != null) {
                    fragmentTransaction.hide(wodeFragment);
                }
                if (moreFragment != null) {
                    fragmentTransaction.hide(moreFragment);
                }

                /** 当前tab选中的index*/
                selectedIndex = (int) tab.getTag();

                /** 设置页面显示*/
                switch ((int) tab.getTag()) {
                    // Tab 0 leaves the status bar mode as the previous tab set it. Tabs 1 and 2
                    // set it to false and tab 3 sets it to true.
                    case 0:
                        topLayout.setVisibility(View.VISIBLE);
                        if (shouyeFragment == null) {
                            // The remark and type at this index decide the fragment class in
                            // createFragment. The tags "1" to "5" passed to add follow the tab
                            // index plus one.
                            shouyeFragment = createFragment(channels.get(0).getRemark(),
                                    channels.get(0).getInventtype(),0);
                            fragmentTransaction.add(R.id.product_home_fl, shouyeFragment, "1");
                        }else{
                            fragmentTransaction.show(shouyeFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 1:
                        topLayout.setVisibility(View.VISIBLE);
                        StatusBarUtils.setStatusBarMode(getActivity(),false);
                        if(messageFragment==null){
                            messageFragment = createFragment(channels.get(1).getRemark(),
                                    channels.get(1).getInventtype(),1);
                            fragmentTransaction.add(R.id.product_home_fl,messageFragment,"2");
                        }else{
                            fragmentTransaction.show(messageFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 2:
                        topLayout.setVisibility(View.VISIBLE);
                        StatusBarUtils.setStatusBarMode(getActivity(), false);
                        if(fuwuFragment==null){
                            fuwuFragment = createFragment(channels.get(2).getRemark(),
                                    channels.get(2).getInventtype(),2);
                            fragmentTransaction.add(R.id.product_home_fl,fuwuFragment,"3");
                        }else{
                            fragmentTransaction.show(fuwuFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 3:
                        // Only tab 3 hides the top bar. Every other tab that shows a page makes it
                        // visible again.
                        topLayout.setVisibility(View.GONE);
                        StatusBarUtils.setStatusBarMode(getActivity(), true);
                        if(wodeFragment==null){
                            wodeFragment = createFragment(channels.get(3).getRemark(),
                                    channels.get(3).getInventtype(),3);
                            fragmentTransaction.add(R.id.product_home_fl,wodeFragment,"4");
                        }else{
                            fragmentTransaction.show(wodeFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 4:
                        // When the dialog opens, the hides queued above are never committed, so
                        // the current page stays on screen. selectedIndex has still been set to 4.
                        if (moreChannels != null && moreChannels.size()>0) {
                            new MoreChannelDialog(getActivity(), moreChannels, bottomLayout.getHeight()).show();
                        }else{
                            if(moreFragment==null){
                                moreFragment = createFragment(channels.get(4).getRemark(),
                                        channels.get(4).getInventtype(),4);
                                fragmentTransaction.add(R.id.product_home_fl,moreFragment,"5");
                            }else{
                                fragmentTransaction.show(moreFragment);
                            }
                            fragmentTransaction.commit();
                        }
                        break;
                }
                assert tab.getCustomView() != null;
                // Restores the full size that onTabTouch shrinks the view from on ACTION_DOWN.
                tab.getCustomView().animate().scaleX(1f).scaleY(1f).setDuration(1000).start();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected "more" tab does not fire onTabSelected again, so the
            // dialog is reopened here.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if ((int)tab.getTag()==4 && moreChannels !=null&&moreChannels.size()>0) {
                    new MoreChannelDialog(getActivity(), moreChannels, bottomLayout.getHeight()).show();
                }
            }
        });

        /** 重新加载按钮*/
        reloadText.setOnClickListener(this::onReloadClick);
        /** 搜索按钮*/
        searchIcon.setOnClickListener(this::onSearchClick);
        /** 扫描按钮*/
        scanIcon.setOnClickListener(this::onScanClick);
    }

    /**
     * 显示tab选中
     * */
    private void onTabSelectedEvent(LoginEvent event){
        // The event value is cast to an index. An index at or beyond the tab count is ignored.
        int pos = (int)event.getValue();
        if(tabLayout!=null && tabLayout.getTabCount()>pos){
            LogUtils.d("devlog","initTabLayout pos=="+pos);
            tabLayout.getTabAt(pos).select();
        }
    }

    /**
    * 页面重新加载
    * */
    private void onReloadClick(View view) {
        // Shows progress and hides the reload text until showChannels or showError sets them
        // again.
        progressBar.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
        presenter.loadRemote();
    }

    /**
    * 页面搜索
    * */
    private void onSearchClick(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        // The third channel's id becomes the search parent, with "5" used when there are fewer
        // than three channels or that id is empty.
        if(channels.size()>2 && !"".equals(channels.get(2).getId())){
            intent.putExtra("parid", channels.get(2).getId());
        }else{
            intent.putExtra("parid", "5");
        }
        startActivity(intent);
    }

    /**
    * 扫码
    * */
    private void onScanClick(View view) {
        // The permission result is dropped once the fragment reaches DESTROY.
        new com.tbruyelle.rxpermissions.RxPermissions(getActivity())
                .request(new String[]{Manifest.permission.CAMERA})
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::onCameraPermission);
    }

    /**
    * 授权完成回调，启动扫描
    * */
    private void onCameraPermission(Boolean granted){
        if (granted) {	//用户同意使用照相机，获得对应权限
            // Started from the activity with request code 1, so the result goes to the activity
            // rather than this fragment.
            getActivity().startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
        }
    }

    /**
     * 初始化TAB数据
     * */
    @SuppressLint("ClickableViewAccessibility")
    private void initTabs(){
        // Removing all tabs first lets a reload rebuild the bar from scratch. The first tab is
        // added selected, which runs the selection listener and shows index 0.
        bottomLayout.setVisibility(View.VISIBLE);
        tabLayout.removeAllTabs();
        for (int i = 0; i < channels.size(); i++) {
            IndexFrameData.Channel channel = channels.get(i);

            /** 自定义TAB布局*/
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, tabLayout, false);
            ImageView tabIcon = tabView.findViewById(R.id.tab_iv);

            // Remark "202" is checked before the type, matching the same precedence in
            // createFragment.
            if("202".equals(channel.getRemark())){
                tabIcon.setImageResource(R.drawable.message_selector);
            }else {
                switch (channel.getInventtype()) {
                    case "201":
                        tabIcon.setImageResource(R.drawable.shouye_selector);
                        break;
                    case "202":
                        tabIcon.setImageResource(R.drawable.message_selector);
                        break;
                    case "203":
                        tabIcon.setImageResource(R.drawable.fuwu_selector);
                        break;
                    case "204":
                        tabIcon.setImageResource(R.drawable.wode_selector);
                        break;
                    default:
                        // Any other type loads its icon from the channel's picture URL and tints
                        // it once loaded.
                        loadTabIcon(tabIcon, channel.getFirstpic());
                        break;
                }
            }
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            // The tab's tag is read by the selection listeners, and the view's tag by onTabTouch.
            tab.setTag(i);
            tabView.setTag(i);
            tabLayout.addTab(tab,i==0);
            // Returning true consumes the touch, so the tab does not handle the tap again (see
            // onTabTouch).
            tabView.setOnTouchListener((view, event) -> onTabTouch(tabView,view,event));
        }

        /** 更多按钮*/
        if(moreChannels!=null && moreChannels.size()>0){
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_home_tab, tabLayout, false);
            ImageView tabIcon = tabView.findViewById(R.id.tab_iv);
            TextView tabText = tabView.findViewById(R.id.tab_tv);
            tabText.setVisibility(View.VISIBLE);
            tintTabIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_home_tab_more),tabIcon);
            tabText.setText("更多");
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tab.setTag(4);
            tabLayout.addTab(tab);
        }

    }

    /**
     * Tab点击动画，点中状态动画样式
     */
    private boolean onTabTouch(View tabView,View view,MotionEvent event){
        // Returns true only for the tab already selected. For example, with selectedIndex 2,
        // touching tab 2 is consumed, while touching tab 1 returns false and lets the tab be
        // selected.
        int position = (int) view.getTag();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tabView.animate().scaleX(0.6f).scaleY(0.6f).setDuration(1000).start();
                break;
            case MotionEvent.ACTION_UP:
                tabView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1000).start();
                break;
            default:
                break;
        }
        return position==selectedIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_home_center;
    }

    /**
     * Writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void initData() {
        // Local data is requested before remote data.
        presenter.loadLocal();
        presenter.loadRemote();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexFramePresenterImpl();
    }

    @Override
    public void showChannels(List<IndexFrameData.Channel> data, boolean isReload) {
        // Both lists are emptied first, so every call rebuilds the tab data from data alone.
        moreChannels.clear();
        channels.clear();
        // A reload drops the home page so it is rebuilt from the new channels, while other created
        // pages are kept. With no data, a reload shows the reload text, whereas a first load keeps
        // the progress bar showing.
        if(isReload){
            if(shouyeFragment!=null){
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(shouyeFragment);
                transaction.commit();
                shouyeFragment = null;
            }
            if (data != null && data.size()>0) {
                progressBar.setVisibility(View.GONE);
                reloadText.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                reloadText.setVisibility(View.VISIBLE);
            }
        }else{
            if (data != null && data.size()>0) {
                progressBar.setVisibility(View.GONE);
                reloadText.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                reloadText.setVisibility(View.GONE);
            }
        }

        // Worked cases: 7 channels put indices 0 to 3 on the bar and 4 to 6 in moreChannels. 5
        // channels all become tabs, with no "more" tab. 1 channel hides the bar and shows the home
        // page directly. 0 channels or null hide the bar and show nothing new.
        if (data!=null && data.size()>1) {
            if(data.size()>5){
                for (int i = 0; i < data.size(); i++) {
                    if(i>= 4){
                        moreChannels.add(data.get(i));
                    }else{
                        channels.add(data.get(i));
                    }
                }
            }else{
                channels = data;
            }
            initTabs();
        }else{
            bottomLayout.setVisibility(View.GONE);
            if (data!=null && data.size()==1) {
                channels = data;
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                if(shouyeFragment!=null){
                    fragmentTransaction.hide(shouyeFragment);
                }
                if(shouyeFragment==null){
                    // A single channel always gets HomeFragment, whatever its type.
                    shouyeFragment = HomeFragment.newInstance(channels.get(0).getId());
                    fragmentTransaction.add(R.id.product_home_fl, shouyeFragment,"1");
                }else{
                    fragmentTransaction.show(shouyeFragment);
                }
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * 显示加载错误信息
     * */
    @Override
    public void showError(String info) {
        // The reload text appears only when no channels are held. The toast is shown in every
        // case.
        if (channels != null && channels.size()>0) {
            progressBar.setVisibility(View.GONE);
            reloadText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            reloadText.setVisibility(View.VISIBLE);
        }
        ToastUtils.show(info);
    }

    /**
     * 加载网络tab图标，加载完成后着色
     * */
    private void loadTabIcon(ImageView imageView,String url){
        // Returning true from onResourceReady stops Glide from setting the image itself, so the
        // tinted copy from tintTabIcon is what appears. Returning false on failure leaves failure
        // handling to Glide.
        new ImageLoader()
                .into(imageView)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        tintTabIcon(resource,imageView);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * 按选中、按下状态给tab图标着色
     * */
    private void tintTabIcon(Drawable resource,ImageView imageView){
        // Colours pair with states by index: selected, pressed, then default. The empty state set
        // matches anything, so it must come last.
        int[] colors = new int[]{ContextCompat.getColor(getActivity(),R.color.tabselect),ContextCompat.getColor(getActivity(),R.color.app_theme_color),Color.parseColor("#A0998E")};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);

        // The same image is used for every state, so only the tint list changes the colour.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(states[0], resource);
        sld.addState(states[1], resource);
        sld.addState(states[2], resource);

        Drawable.ConstantState cs = sld.getConstantState();
        // A new drawable from the constant state, then mutate, keeps this tint from affecting
        // other users of the same drawable.
        Drawable drawable = DrawableCompat.wrap(cs==null?sld:cs.newDrawable()).mutate();
        DrawableCompat.setTintList(drawable, colorList);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Position must be a valid index into channels, because the channel data is read from there.
     * Remark "202" takes precedence over the type. Type "203" is built from the remark rather than
     * the id, and unknown types fall back to createChannelFragment.
     */
    public Fragment createFragment(String channelRemark,String inventtype,int position){
        Fragment fragment;
        if("202".equals(channelRemark)){
            return FragmentRouter.createChannelFragment(channels.get(position));
        }
        switch (inventtype) {
            case "201":
                fragment = HomeFragment.newInstance(channels.get(position).getId());
                break;
            case "202":
                fragment = FragmentRouter.createChannelFragment(channels.get(position));
                break;
            case "203":
                fragment = ColumnTabFragment.newInstance(channels.get(position).getRemark());
                break;
            case "204":
                fragment = UserFragment.newInstance(channels.get(position).getId());
                break;
            case "211":
                fragment = TabColumnFragment.newInstance(channels.get(position).getId());
                break;
            default:
                fragment = FragmentRouter.createChannelFragment(channels.get(position));
                break;
        }
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
