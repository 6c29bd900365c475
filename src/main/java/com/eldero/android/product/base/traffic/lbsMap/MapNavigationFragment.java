/*
 * Shows a driving route from the device's position to a destination, as a Baidu Maps direction
 * page in a WebView. The destination comes in through the newInstance arguments. Once the
 * coarse-location permission is granted, a Locator reports to LocationHandler, which stores the
 * position and posts message 111 to itself, and that message builds and loads the route URL. A
 * progress dialog covers the wait, and NavWebViewClient keeps the back and forward icons in step
 * with the WebView history. The handler, WebView and locator are released in onDestroyView.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.location.Locator;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.CoordinateConverter;
import com.eldero.android.product.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;


/**
 * 地图导航--内容fragment类
 */
public class MapNavigationFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.webview_goback_btn)
    private ImageView goBackBtn;// 后退按钮
    @ViewInject(R.id.webview_forword_btn)
    private ImageView forwardBtn;// 前进按钮
    @ViewInject(R.id.webview_refresh_btn)
    private ImageView refreshBtn;// 刷新按钮

    private ProgressDialog progressDialog;

    /**
     * Created only after the permission is granted, so it stays null on denial, and onDestroyView
     * checks for that.
     */
    private Locator locator;
    /**
     * Holds the device position as text. An empty string means no fix yet, and loadDirectionUrl
     * then sends no origin coordinates.
     */
    private String longitude = "";
    private String latitude = "";
    private String address = "";  //定位到的地址
    /**
     * Holds the destination from the arguments. It stays null when no arguments or keys were set,
     * and then reads "null" in the URL.
     */
    private String targetLongitude;
    private String targetLatitude;
    private String targetAddress;      //传入的目的地地址
    /**
     * Created in initView and handed to the Locator, so it must exist before startLocating runs.
     */
    private LocationHandler locationHandler;

    /**
     * The keys match the ones readArguments reads back, and the values are kept as given, null
     * included.
     */
    public static MapNavigationFragment newInstance(String latitude, String longitude, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("LATITUDE", latitude);
        bundle.putString("LONGITUDE", longitude);
        bundle.putString("ADDRESS", address);
        MapNavigationFragment fragment = new MapNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放资源
        locationHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (locator != null) {
            locator.release();
        }
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            targetLatitude = bundle.getString("LATITUDE");
            targetLongitude = bundle.getString("LONGITUDE");
            targetAddress = bundle.getString("ADDRESS");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_map_activity;
    }

    @Override
    protected void initView() {
        readArguments();
        initWebView();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍候...");
        // The dialog is dismissed by a location result (MSG_LOCATED or MSG_FAILED) or by onPageFinished,
        // whichever comes first, or when location permission is denied.
        progressDialog.show();
        locationHandler = new LocationHandler(this);
        // The three buttons share onClick, which tells them apart by view id.
        goBackBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        // Removes three named interfaces from the page's JavaScript bridge before JavaScript is
        // enabled below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Without this client the finished-page hook would not run, so neither the dialog
        // dismissal nor the icon updates would happen.
        webView.setWebViewClient(new NavWebViewClient());
    }

    @Override
    protected void initData() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // Only coarse location is requested. On denial the dialog closes and a toast is shown: no
        // locator starts and no route page is loaded.
        rxPermissions.request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})//请求定位权限
                .compose(bindToLifecycle())
                .subscribe(granted -> {
                    handlePermissionResult(granted);
                });
    }
    private void handlePermissionResult(Boolean granted) {
        if (granted) {
            startLocating();
        } else {
            progressDialog.dismiss();
            ToastUtils.showShort("定位权限申请失败");
        }
    }
    //开始定位
    private void startLocating() {
        // The locator is given locationHandler, and handleMessage stops the locator on the first
        // message it receives.
        locator = new Locator(locationHandler);
        locator.start();
    }


    /**
     * `origin` holds the converted device position. The target point from the arguments is sent
     * unconverted.
     */
    private void loadDirectionUrl() {
        // Stays empty unless both coordinates are set. For example, latitude "32.0" and longitude
        // "118.0" are converted, and the origin becomes the converted latitude and longitude
        // joined by a comma.
        String origin = "";
        if (!"".equals(latitude) && !"".equals(longitude)) {
            //转换定位到的坐标
            CoordinateConverter.GeoPoint convertGeoPoint = CoordinateConverter.convert(Double.valueOf(latitude), Double.valueOf(longitude));
            origin = convertGeoPoint.getLatitude() + "," + convertGeoPoint.getLongitude();
        }
        // Origin and destination each take the form latlng:lat,lon|name:label. With no fix,
        // address is also empty, so the origin part becomes "latlng:|name:". mode, region and
        // output request a driving route rendered as HTML.
        final String url = "http://api.map.baidu.com/direction?"
                + "origin=latlng:" + origin + "|name:" + address
                + "&destination=latlng:" + targetLatitude + "," + targetLongitude + "|name:" + targetAddress
                + "&mode=driving&region=南京&output=html&src=示例软件|微门户3.0.0";

        // The toast only warns, and the route page still loads with the destination alone.
        if ("".equals(latitude) || "".equals(longitude)) {
            ToastUtils.showShort("对不起，系统不能获取到您所在位置的经纬度。");
        }
        //先加载空白页面
        webView.loadUrl("about:blank");
        webView.loadUrl(url);
    }


    @SuppressLint("ResourceAsColor")
    private class NavWebViewClient extends WebViewClient {
        @Override
        @SuppressLint("ResourceAsColor")
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, so the first one closes the dialog whether or not a
            // location result came first.
            progressDialog.dismiss();

            // Each button shows its active selector only while history exists in that direction.
            if (webView.canGoBack()) {
                goBackBtn.setImageResource(R.drawable.article_link_goback_selector);
            } else {
                goBackBtn.setImageResource(R.drawable.article_link_nogoback);
            }

            if (webView.canGoForward()) {
                forwardBtn.setImageResource(R.drawable.article_link_goforword_selector);
            } else {
                forwardBtn.setImageResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Holds the fragment weakly so that pending messages do not keep it alive. Every branch reads
     * the fragment through this reference.
     */
    private static class LocationHandler extends Handler {
        private WeakReference<MapNavigationFragment> fragmentRef;

        private LocationHandler(MapNavigationFragment mapNavigationFragment) {
            fragmentRef = new WeakReference<>(mapNavigationFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops updates on each message, so a single fix or failure ends locating.
            fragmentRef.get().locator.stop();
            switch (msg.what) {
                // MSG_LOCATED carries longitude, latitude and addrStr in its data. The doubles are
                // kept as strings for building the URL.
                case Locator.MSG_LOCATED: {
                    fragmentRef.get().progressDialog.dismiss();
                    fragmentRef.get().longitude = String.valueOf(msg.getData().getDouble("longitude"));// 获取坐标
                    fragmentRef.get().latitude = String.valueOf(msg.getData().getDouble("latitude"));// 获取坐标
                    fragmentRef.get().address = msg.getData().getString("addrStr");
                    // The load is posted as a further message instead of being made here. It
                    // therefore runs on a later pass of this handler, after the fields are set.
                    fragmentRef.get().locationHandler.sendEmptyMessage(111);
                    break;
                }
                // MSG_FAILED carries no data. The fields stay "", and the URL is built without
                // origin coordinates.
                case Locator.MSG_FAILED: {
                    fragmentRef.get().progressDialog.dismiss();
                    fragmentRef.get().locationHandler.sendEmptyMessage(111);
                    break;
                }
                // 111 is sent only from this handler itself, after either location result.
                case 111: {
                    fragmentRef.get().loadDirectionUrl();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and forward check history first, so a tap with nowhere to go does nothing.
        if (v.getId() == R.id.webview_goback_btn) {// 点击回退按钮
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (v.getId() == R.id.webview_forword_btn) {// 点击前进按钮
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v.getId() == R.id.webview_refresh_btn) {// 点击刷新按钮
            webView.reload();
        }
    }

    /**
     * Has no body, so the fragment shows no empty view.
     */
    public void showEmptyView() {

    }
}
