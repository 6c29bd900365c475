/*
 * Shows one article in a WebView that is created only when content arrives. newInstance stores the
 * resource id in the arguments, and initData reads it back along with the saved font choice.
 * loadData passes the id to the presenter, and showContent hides the progress bar, builds and
 * configures the WebView, and loads the HTML. When the page finishes, doZoom applies the chosen
 * size. Every navigation is intercepted: image taps go to the image browser, document links ask
 * before opening elsewhere, image links are swallowed, and other links open outside. showError
 * replaces the spinner with the no-data text.
 */
package com.eldero.android.product.base.info.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.Utils;
import com.eldero.android.platform.base.BaseFragment2;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.ArticleImageHelper;
import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.info.presenter.InfoPresenter;
import com.eldero.android.product.base.info.presenter.SingleInfoContract;
import com.eldero.android.product.config.AppConfig;

import org.xutils.view.annotation.ViewInject;

/**
 * 单篇文章
 */
public class SingleInfoFragment extends BaseFragment2<SingleInfoContract.Presenter> implements SingleInfoContract.View {

    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout webviewContainer;

    @ViewInject(R.id.nodata_tv)
    private TextView noDataText;

    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar loadingBar;

    /**
     * Null until showContent runs, which is why releaseWebView checks it first.
     */
    private WebView webView;


    private String resourceId;

    /**
     * These are passed to doZoom after each page load, and they stay empty when the stored font
     * position is outside 0 to 2.
     */
    private String fontSizeValue = "";
    private String lineHeightValue = "";

    public static SingleInfoFragment newInstance(String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString("RESOURCE_ID", resourceId);
        SingleInfoFragment fragment = new SingleInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void loadData() {
        presenter.loadArticle(resourceId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView() and onDestroy() share this release path under the same getView() == null
        // check. releaseWebView does nothing while webView is still null.
        if (getView() == null) {
            releaseWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getView() == null) {
            releaseWebView();
        }
    }

    @Override
    protected void initData() {
        // Falls back to an empty id when the argument is missing. loadData sends this value to the
        // presenter.
        resourceId = getArguments().getString("RESOURCE_ID", "");

        // Font position 0, 1 or 2 picks the extra large, large or normal pair. With nothing stored
        // it defaults to 1, the large pair.
        int pos = SpUtils.getInstance().getInt("font_pos", 1);

        switch (pos) {
            case 0:
                fontSizeValue = AppConfig.textSizeXLarge;
                lineHeightValue = AppConfig.lineHeightXLarge;
                break;
            case 1:
                fontSizeValue = AppConfig.textSizeLarge;
                lineHeightValue = AppConfig.lineHeightLarge;
                break;
            case 2:
                fontSizeValue = AppConfig.textSizeNormal;
                lineHeightValue = AppConfig.lineHeightNormal;
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.single_info_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new WebView(Utils.getContext());
        webviewContainer.addView(webView);
        // These names are bridge objects that some Android versions expose to page scripts by
        // default. Removing them leaves the page with only the scripts it carries itself.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//未加载的html文件，均从网络获取
        // JavaScript must be on for doZoom and for the image click script built by InfoLoader.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The image click script built in InfoLoader.buildHtml sends these URLs. arg1 is
                // every image src joined by ';', arg2 is the tapped src, and arg3 is "share
                // url;title".
                if (url.startsWith("js://")) {
                    Uri sendValueUri = Uri.parse(url);
                    ArticleImageHelper imageHelper = new ArticleImageHelper(getActivity());
                    imageHelper.browseImages(sendValueUri.getQueryParameter("arg1"), sendValueUri.getQueryParameter("arg2"), sendValueUri.getQueryParameter("arg3"));
                } else {
                    // The suffix checks are case-sensitive, so a link ending in .PDF skips the
                    // dialog and opens through the last branch.
                    if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") ||
                            url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                        // The file opens in another app only after the user confirms, and the
                        // WebView itself never loads it.
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.article_is_download).setPositiveButton(R.string.sure, (dialog, which) -> {
                            dialog.dismiss();
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        })
                                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
                        return true;
                    } else if (url.endsWith("jpg") || url.endsWith("png")) {
                        return true;
                    } else {
                        //将URL字符串转换为URL.
                        Uri uri = Uri.parse(url);
                        //利用Intent打开浏览器
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
                // Every branch returns true, so the WebView never navigates away from the article
                // page.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // doZoom comes from the page head. For font position 2 this runs doZoom with
                // textSizeNormal and lineHeightNormal.
                webView.loadUrl("javascript:doZoom('" + fontSizeValue + "', '" + lineHeightValue + "')");
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new InfoPresenter();
    }

    @Override
    public void showContent(Article article, String htmlContent) {
        loadingBar.setVisibility(View.GONE);
        initWebView();
        // An empty base URL works here because the only local resource, the font, uses an absolute
        // asset URL.
        webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", "");
    }

    @Override
    public void showError(String message) {
        // No WebView is created on this path, so releaseWebView later has nothing to destroy.
        ToastUtils.showToast(message);
        loadingBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }

    private void releaseWebView() {
        if (webView != null) {
            // The WebView is detached from its container before destroy so the view tree no longer
            // holds it.
            webviewContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

}
