/*
 * Hosts a Cordova web view in a fragment that is also the CordovaInterface, so results of
 * activities and permission requests that plugins start come back to the plugin that asked.
 * onCreateView inflates the layout through CordovaContextWrapper, builds preferences from the
 * Cordova config and the host activity's intent extras, and wraps the layout's SystemWebView in a
 * CordovaWebViewImpl. initViews then reads the arguments, sets up the top bar, status bar
 * placeholder and buttons, installs PageWebViewClient and loads the URL. PageWebViewClient decides
 * which links leave the page, and it shares loadFailed and failedUrl with the refresh button and
 * the error view. activityResultPlugin and permissionResultPlugin carry the requesting plugin from
 * each request to its result callback.
 */
package com.eldero.android.product.application.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.RomUtils;
import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.eldero.android.jssdklib.intent.WebDownloadListener;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;

/**
 * 加载url的Cordova网页页面
 */

public class WebViewFragment extends Fragment implements CordovaInterface {


    /**
     * Plugin list and preferences come from the parsed config in onCreateView and are passed to
     * cordovaWebView.init.
     */
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaWebView cordovaWebView;
    protected CordovaPreferences cordovaPreferences;
    protected CordovaInterfaceImpl cordovaInterfaceImpl;


    /**
     * Takes the value of activityResultFlag at each launch; that flag starts true and the first
     * launch with a non-null plugin sets it false, so a first launch records true and later
     * launches record false.
     */
    protected boolean hasActivityResultPending;
    /**
     * Plugin that receives the next onActivityResult; it stays set after use until a later launch
     * or setActivityResultCallback replaces it.
     */
    protected CordovaPlugin activityResultPlugin = null;
    protected CordovaPlugin permissionResultPlugin = null;
    protected boolean activityResultFlag = true;

    /**
     * Cached pool handed to plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private SystemWebView systemWebView;
    private RelativeLayout topCloseView;//x号图标
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;

    private RelativeLayout errorView;
    private boolean loadFailed = false;//记录当前页面是否错误
    private String failedUrl;//加载失败的url

    private String url = "";//加载的链接
    private String title = "";//标题
    /**
     * "1" makes the back button close the activity instead of going back in the web history.
     */
    private String goBackFlag = "";
    private String topType = "";//1-隐藏顶部栏 其他-显示顶部栏

    /**
     * The top-bar value is stored under "TOP_TYOE", the exact key initViews reads.
     */
    public static WebViewFragment newInstance(String url, String title,String goBackFlag,String topType) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", title);
        bundle.putString("ISGOBACK", goBackFlag);
        bundle.putString("TOP_TYOE",topType);
        WebViewFragment jssdkFragment = new WebViewFragment();
        jssdkFragment.setArguments(bundle);

        return jssdkFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating through the wrapper gives views built from this layout, including the
        // SystemWebView, a Context that is also a CordovaInterface forwarding to this fragment.
        View view = inflater.cloneInContext(new CordovaContextWrapper(getActivity(), this)).inflate(R.layout.nh_fragment_jssdk_webview, container, false);

        cordovaInterfaceImpl = new CordovaInterfaceImpl(getActivity());
        // On recreation the saved Cordova state is restored before the plugin manager is attached
        // below.
        if (savedInstanceState != null) {
            cordovaInterfaceImpl.restoreInstanceState(savedInstanceState);
        }
        systemWebView = (SystemWebView) view.findViewById(R.id.cordova_webview);

        // Preferences come from the app's Cordova config, then the host activity's intent extras
        // are added as a preferences bundle, then AppendUserAgent is set to a fixed value.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        cordovaPreferences = parser.getPreferences();
        cordovaPreferences.setPreferencesBundle(getActivity().getIntent()
                .getExtras());
        cordovaPreferences.set("AppendUserAgent", "sampleapp_1.4.2");

        pluginEntries = parser.getPluginEntries();

        // The engine drives the SystemWebView from the layout, so Cordova and the buttons below
        // act on the same view.
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(systemWebView));

        // The web view is initialised only once. onCordovaInit must follow init because it reads
        // the plugin manager that init sets up. The plugins get this fragment as their
        // CordovaInterface, so the results of what they start come back to them (onActivityResult).
        if (!cordovaWebView.isInitialized()) {
            cordovaWebView.init(this, pluginEntries, cordovaPreferences);
        }
        cordovaInterfaceImpl.onCordovaInit(cordovaWebView.getPluginManager());

        // Runs after the Cordova setup because it uses cordovaWebView's view and engine.
        initViews(view);

        return view;
    }

    protected void initViews(View mView) {

        // Missing keys leave the fields null: a null url is never loaded, and a null title lets
        // onPageFinished show the page's own title.
        Bundle bundle = getArguments();
        if (bundle != null){
            url = bundle.getString("URL");
            title = bundle.getString("TITLE");
            goBackFlag = bundle.getString("ISGOBACK");
            topType = bundle.getString("TOP_TYOE");
        }

        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartFresh);
        errorView = (RelativeLayout) mView.findViewById(R.id.error_rl);
        // The error layout is added once into its container; onPageFinished then only toggles the
        // container's visibility.
        View errorViewContent = LayoutInflater.from(getActivity()).inflate(R.layout.nh_fragment_jssdk_webview_errorview, errorView, false);
        errorView.addView(errorViewContent);

        RelativeLayout topRl = (RelativeLayout) mView.findViewById(R.id.top_rl);
        // topType "1" hides the whole top bar; any other value, null included, shows it.
        topRl.setVisibility("1".equals(topType)? View.GONE:View.VISIBLE);
        View statusPlace = mView.findViewById(R.id.view_status_bar_place);
        // The placeholder is as tall as the status bar, so content starts below the immersive bar.
        statusPlace.getLayoutParams().height = StatusBarUtils.getStatusBarHeight();
        // 4.4版本及以上才能使用沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setImmersive(getActivity());
            int statusColor = ContextCompat.getColor(getActivity(), R.color.jssdk_layout_top);
            // A white status colour needs dark status bar icons, set through the MIUI, Flyme or
            // Android M API; when none of these apply, the placeholder is painted light gray
            // instead of white.
            if (statusColor == Color.WHITE) {
                if (RomUtils.isMiui()) {
                    StatusBarUtils.setMiuiStatusBarDarkMode(getActivity(),true);
                } else if (RomUtils.isFlyme()) {
                    StatusBarUtils.setFlymeStatusBarDarkMode(getActivity(), true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
                } else {
                    statusColor = Color.LTGRAY;
                }
            }
            statusPlace.setBackgroundColor(statusColor);
        } else {
            // Below KitKat the layout is not immersive, so the placeholder is hidden.
            statusPlace.setVisibility(View.GONE);
        }
        topCloseView = (RelativeLayout) mView.findViewById(R.id.top_close_r1);
        titleView = (TextView) mView.findViewById(R.id.webview_title);
        titleView.setText(title);
        topCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button always ends the host activity, whatever the web history holds.
                getActivity().finish();
            }
        });

        mView.findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first lets the next onPageFinished hide the error view unless
                // onReceivedError sets it again; a recorded failedUrl is loaded again, otherwise
                // the current page reloads.
                loadFailed = false;
                if (failedUrl == null || "".equals(failedUrl)) {
                    systemWebView.reload();
                } else {
                    systemWebView.loadUrl(failedUrl);
                }
            }
        });
        mView.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the "1" flag, back walks the web history and closes the activity only
                // when there is nothing to go back to.
                if ("1".equals(goBackFlag)) {
                    getActivity().finish();
                } else{
                    if (systemWebView.canGoBack()){
                        systemWebView.goBack();
                    }else{
                        getActivity().finish();
                    }
                }
            }
        });

        cordovaWebView.getView().requestFocusFromTouch();
        systemWebView.getSettings().setUseWideViewPort(true);
        systemWebView.getSettings().setLoadWithOverviewMode(true);
        systemWebView.getSettings().setSavePassword(false);
        // The client is built on the Cordova engine, so its super calls keep Cordova's own
        // handling of page events.
        systemWebView.setWebViewClient(new PageWebViewClient((SystemWebViewEngine) cordovaWebView.getEngine()));
        // Downloads started by the page go to WebDownloadListener with the host activity.
        systemWebView.setDownloadListener(new WebDownloadListener(getActivity()));
        if (url != null && !("".equals(url))) {
            systemWebView.loadUrl(url);
        }
        // Only pull to refresh is enabled, and it reloads the original url rather than the page
        // currently shown.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (url != null && !("".equals(url))) {
                    systemWebView.loadUrl(url);
                }
            }
        });
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultPlugin = command;
        this.hasActivityResultPending = activityResultFlag;
        if (command != null) {
            activityResultFlag = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // Replaces the plugin that will receive the next activity result.
        this.activityResultPlugin = plugin;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultPlugin;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        // Permission checks go to the CordovaInterfaceImpl built in onCreateView.
        return cordovaInterfaceImpl.hasPermission(permission);
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        // A single permission is wrapped in a one-element array and sent through the same path as
        // several.
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    /** Asked through this fragment, so the user's answer comes back to it and on to the plugin. */
    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // Only the latest requester is kept, so an earlier request still open gets no answer.
        permissionResultPlugin = plugin;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionResultPlugin != null) {
            try {
                permissionResultPlugin.onRequestPermissionResult(requestCode, permissions, grantResults);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Context that keeps the activity as its base for ordinary Context calls while each
     * CordovaInterface call is forwarded to the wrapped interface, which here is this fragment.
     */
    private class CordovaContextWrapper extends ContextWrapper implements CordovaInterface {

        CordovaInterface cordova;

        public CordovaContextWrapper(Context base, CordovaInterface cordova) {
            super(base);
            this.cordova = cordova;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            cordova.startActivityForResult(command, intent, requestCode);
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            cordova.setActivityResultCallback(plugin);
        }

        @Override
        public Activity getActivity() {
            return cordova.getActivity();
        }

        @Override
        public Object onMessage(String id, Object data) {
            return cordova.onMessage(id, data);
        }

        @Override
        public Context getContext() {
            return cordova.getContext();
        }

        @Override
        public ExecutorService getThreadPool() {
            return cordova.getThreadPool();
        }

        @Override
        public boolean hasPermission(String permission) {
            return cordova.hasPermission(permission);
        }

        @Override
        public void requestPermission(org.apache.cordova.CordovaPlugin plugin, int requestCode, String permission) {
            cordova.requestPermission(plugin, requestCode, permission);
        }

        @Override
        public void requestPermissions(org.apache.cordova.CordovaPlugin plugin, int requestCode, String[] permissions) {
            cordova.requestPermissions(plugin, requestCode, permissions);
        }
    }

    /**
     * Extends Cordova's client, so the super calls keep the engine's page handling while this
     * class adds routing and error tracking.
     */
    private class PageWebViewClient extends SystemWebViewClient {

        PageWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment links, attachments, pictures and the close path are handled below; any other
            // non-empty URL is opened in MyWebviewShareActivity and the load is consumed, so this
            // web view does not itself navigate to it. An empty URL has nothing to open.
            if (TextUtils.isEmpty(url)) {
                return true;

            } else {

                // A URL that contains "alipays:" is parsed as an intent URI, marked browsable and
                // stripped of any explicit component so the system resolves it; a parse or launch
                // failure is printed, and the load is consumed either way.
                if (url.contains("alipays:")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // An attachment URL asks before opening with ACTION_VIEW; these are the only
                // non-empty URLs that reach the super call at the end, which decides whether the
                // web view also loads them.
                if (url.endsWith(".xls") || url.endsWith(".doc")
                        || url.endsWith(".ppt") || url.endsWith(".pdf")
                        || url.endsWith(".xlsx") || url.endsWith(".docx")
                        || url.endsWith(".pptx") || url.endsWith(".rar")
                        || url.endsWith(".zip")) {

                    new AlertDialog.Builder(getActivity())
                            .setTitle("是否下载此附件？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).show();

                } else {  //下面是对其他的链接进行拦截页面内部处理

                    // Suffixes are checked without a dot, so ".../photo.png" matches and so does
                    // ".../img?type=jpg"; matching loads are consumed and nothing is opened.
                    if (url.endsWith("jpg") || url.endsWith("png")) {
                        return true;
                    }

                    // A path ending in "/back" closes the host activity instead of loading
                    // anything.
                    if (url.endsWith("/back")) {
                        getActivity().finish();
                        return true;
                    }

                    // Any other link opens in MyWebviewShareActivity with empty extra values,
                    // while this page stays where it is.
                    MyWebviewShareActivity.start(getActivity(), url,"", "", "");
                    return true;

                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the pull-to-refresh animation whether the page loaded or failed.
            refreshLayout.finishRefresh();
            // loadFailed is set by onReceivedError during the load, so the error view reflects the
            // load that just finished.
            if (loadFailed) {//加载失败时显示错误页
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
            if (view != null) {
                // The close button is shown only when there is web history, since the back button
                // alone already closes the activity otherwise.
                if (view.canGoBack()) {
                    topCloseView.setVisibility(View.VISIBLE);
                } else {
                    topCloseView.setVisibility(View.GONE);
                }
                // The page's own title is used only when no title argument was given.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            refreshLayout.finishRefresh();
            // The URL is kept so the refresh button can retry it; the error view shows only when
            // the page finishes.
            failedUrl = failingUrl;
            loadFailed = true;//记录失败错误
        }
    }
}
