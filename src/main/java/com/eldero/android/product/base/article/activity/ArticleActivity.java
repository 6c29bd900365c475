/*
 * Shows one article in a WebView and lets the user share it, pick files for the page and open
 * attachments. initView reads the InfoEntity passed in the intent, wires the toolbar and
 * configures the WebView. initData reads that entity, so it has to run after initView. initData
 * then either renders the HTML the entity carries or asks the presenter to fetch it, and the
 * presenter answers through showArticle or showError. Attachment links are sized on a worker
 * thread and the result is posted to a main-thread Handler that asks the user before opening the
 * link.
 */
package com.eldero.android.product.base.article.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.ImageUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.ArticleImageHelper;
import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.article.model.ArticleContract;
import com.eldero.android.product.base.article.model.ArticlePresenterImpl;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.widget.ShareDialog;
import com.eldero.android.product.base.widget.WaitDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The view side of ArticleContract: the presenter built in initPresenter answers loadArticle
 * through showArticle or showError, and both of them dismiss the current wait dialog.
 */
public class ArticleActivity extends BaseActivity<ArticleContract.ArticlePresenter> implements ArticleContract.ArticleView {
    @ViewInject(R.id.rl_left_back)
    private RelativeLayout leftBackLayout;
    @ViewInject(R.id.rl_right_share)
    private RelativeLayout rightShareLayout;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.ll_msg_load_bad)
    private LinearLayout loadBadLayout;
    @ViewInject(R.id.webview)
    private WebView webView;
    /**
     * Public Pictures directory plus "/share/", always ending in a slash so file names can be
     * appended directly; set by preparePictures.
     */
    private String picturePath;
    /**
     * Starts as an empty Article and is replaced by showArticle or filled by initData; the share
     * button reads its title text, title content and url, so sharing before a load sends whatever
     * a fresh Article holds.
     */
    private Article articleContent = new Article();
    private ShareDialog shareHelper;
    /**
     * Handed to ShareDialog each time it is shown; its refresh reloads the article with a new wait
     * dialog, exactly as the reload area does.
     */
    private ShareDialog.RefreshListener shareCallback = new ShareDialog.RefreshListener() {
        @Override
        public void onRefresh() {
            if (infoEntity != null) {
                loadingDialog = new WaitDialog(ArticleActivity.this);
                loadingDialog.show();
                presenter.loadArticle(infoEntity);
            }
        }
    };

    /**
     * Pending answer for a Lollipop-and-later file chooser; held until onActivityResult sees
     * request code 100, then cleared so it is answered only once.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Pre-Lollipop file chooser answer, delivered and cleared in onActivityResult for request code
     * 200.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Replaced on every load; showArticle, showError and the inline HTML path in initData each
     * dismiss the latest one.
     */
    private WaitDialog loadingDialog;
    private InfoEntity infoEntity;

    @Override
    public void initPresenter() {
        presenter = new ArticlePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_activity;
    }

    @Override
    protected void initView() {
        // Runs first so picturePath is set before any share click builds file paths from it.
        preparePictures();
        shareHelper = new ShareDialog(this);

        // The entity is dereferenced on the next line, so this activity must be started with the
        // "infoEntity" extra, as start2 does.
        infoEntity = getIntent().getParcelableExtra("infoEntity");
        String title = infoEntity.getInfotitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        leftBackLayout.setOnClickListener(this::onBackClick);
        rightShareLayout.setOnClickListener(this::onShareClick);
        loadBadLayout.setOnClickListener(this::onReloadClick);

        initWebView();
    }
    private void onBackClick(View view) {
        finish();
    }
    /**
     * Starts the image download and then shares at once, so the choice of picture depends on what
     * is already on disk when the click happens.
     */
    private void onShareClick(View view) {
        downloadImage();

        String title = articleContent.getTitleText();
        String content = articleContent.getTitleContent();
        Log.i("jdoe", "content===" + content);
        String url = articleContent.getUrl();
        // The picture is shared once its download has saved it; until then the default one is.
        if (!StringUtils2.isEmpty(infoEntity.getImageurl()) && FileUtils.isFileExists(picturePath + infoEntity.getInfoId() + ".png")) { //有图的话
            shareHelper.show(title, url, content, picturePath + infoEntity.getInfoId() + ".png", shareCallback);
        } else { //没有图的话
            shareHelper.show(title, url, content, picturePath + "default.png", shareCallback);
        }
    }
    private void onReloadClick(View view) {
        if (infoEntity != null) {
            loadingDialog = new WaitDialog(this);
            loadingDialog.show();
            presenter.loadArticle(infoEntity);
        }
    }
    /**
     * Skipped when the image URL is null, empty or the placeholder "?". Only the first of a
     * comma-separated list is fetched: "a.jpg,b.jpg" saves a.jpg as <infoId>.png. An existing file
     * is never fetched again. The callbacks do nothing, so a failed download just leaves the file
     * absent and sharing keeps using default.png.
     */
    private void downloadImage() {
        if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl()) && !"?".equals(infoEntity.getImageurl())) { // 如果包含图片链接地址
            final String[] imageUrls = infoEntity.getImageurl().split(",");
            final String imagePath = picturePath + infoEntity.getInfoId() + ".png";
            if (!FileUtils.isFileExists(imagePath)) {
                RequestParams params = new RequestParams(imageUrls[0]);
                params.setSaveFilePath(imagePath);
                x.http().get(params, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }
    //准备分享图片
    private void preparePictures() {
        try {
            picturePath = SDCardUtils.getPublicDirectoryPath(Environment.DIRECTORY_PICTURES) + "/share/";
            // The logo is written out only once; later launches reuse the saved default.png.
            if (!FileUtils.isFileExists(picturePath + "default.png")) {
                ImageUtils.save(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), picturePath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            // Any failure here is only printed; the activity carries on without the default
            // picture.
            e.printStackTrace();
        }
    }
    private void initWebView() {
        // Takes these JavaScript bridges off the WebView, since JavaScript is enabled below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");  // 禁用一下函数
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 背景设置为透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);   // 长按事件可用
        WebSettings webSetting = webView.getSettings();
        webSetting.setSavePassword(false);
        // 开启localStorage
        webSetting.setDomStorageEnabled(true);
        // 显示图片
        webSetting.setLoadsImagesAutomatically(true);
        // 不用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许使用JS
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        // 自定义WebChromeClient
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A chooser still waiting from an earlier request is answered with null first, so
                // the page's old request ends before the new callback replaces it.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                fileChooserCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is the one onActivityResult checks on Lollipop and later.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    // If no activity can handle the chooser intent, the callback is dropped and
                    // false tells the WebView the chooser was not shown.
                    fileChooserCallback = null;
                    Toast.makeText(ArticleActivity.this, "打开文件失败", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // 设置Client
        WebViewClient webClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the "js" scheme come from the page's script; the query values arg1,
                // arg2 and arg3 go unparsed to ArticleImageHelper to open the image browser.
                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    String picArr = uri.getQueryParameter("arg1");
                    String currentUrl = uri.getQueryParameter("arg2");
                    String picBrowseNeed = uri.getQueryParameter("arg3");
                    new ArticleImageHelper(ArticleActivity.this).browseImages(picArr, currentUrl, picBrowseNeed);
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                        || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx")
                        || url.endsWith(".rar") || url.endsWith(".zip")) {
                    openAttachment(url);   //显示附件大小
                } else if (url.endsWith("jpg") || url.endsWith("png")) {

                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app opens this link; the page stays as it is.
                        e.printStackTrace();
                    }
                }
                // Every branch returns true, so the WebView never navigates away from the HTML it
                // was given.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        };
        webView.setWebViewClient(webClient);
    }
    // 接收文件选择器返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The branch depends on the device's API level, not on which callback is set, so each
        // level only ever answers its own callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100) {
                if (fileChooserCallback == null)
                    return;
                // parseResult turns the result code and intent into the Uri array the page
                // receives; a cancelled pick gives null.
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                fileChooserCallback = null;
            }
        } else {
            if (requestCode == 200) {
                if (filePathCallback == null)
                    return;
                // A cancelled pick or a missing intent sends null, which still ends the page's
                // pending request.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            } else {
                // On pre-Lollipop devices any request code other than 200 ends up here and shows
                // this toast.
                Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void initData() {
        if (infoEntity != null) {
            loadingDialog = new WaitDialog(ArticleActivity.this);
            loadingDialog.show();
            // For types "10" and "20", contentUrl carries the HTML itself, which is loaded
            // directly with no presenter request. Share is offered only when downUrl is set, and
            // shares the entity's title, downUrl and that HTML.
            if ("10".equals(infoEntity.getInfoType()) || "20".equals(infoEntity.getInfoType())) {
                // Both a non-null and a non-empty contentUrl are required before it is used as
                // HTML.
                if (infoEntity.getContentUrl() != null && !"".equals(infoEntity.getContentUrl())) {
                    if (infoEntity.getDownUrl() != null && !"".equals(infoEntity.getDownUrl())) {
                        rightShareLayout.setVisibility(View.VISIBLE);
                    } else {
                        rightShareLayout.setVisibility(View.GONE);
                    }
                    articleContent.setTitleText(infoEntity.getInfotitle());
                    articleContent.setUrl(infoEntity.getDownUrl());
                    articleContent.setTitleContent(infoEntity.getContentUrl());
                    loadBadLayout.setVisibility(View.GONE);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // An empty base URL and history URL are given because the HTML is passed in as
                    // a string rather than fetched from a page address.
                    webView.loadDataWithBaseURL("", infoEntity.getContentUrl(), "text/html", "utf-8", "");
                } else {
                    // No parser fills contentUrl; without it the article is fetched like the
                    // other types.
                    presenter.loadArticle(infoEntity);
                }
            } else {
                presenter.loadArticle(infoEntity);
            }
        }
    }
    /**
     * For "push" the context may not be an activity, so NEW_TASK lets startActivity run from it,
     * and CLEAR_TOP reuses an ArticleActivity already on the stack; any other type starts it
     * normally.
     */
    public static void start2(Context context, InfoEntity infoEntity, String type){
        Intent intent = new Intent();
        intent.setClass(context, ArticleActivity.class);
        intent.putExtra("infoEntity", infoEntity);
        if("push".equals(type)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
    @Override
    public void showArticle(Article article, String content) {
        // Share is offered only when the loaded article has a URL and the entity has a real image
        // URL (not empty and not "?").
        if (article.getUrl() != null && !"".equals(article.getUrl())) {
            if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl()) && !"?".equals(infoEntity.getImageurl())) {
                rightShareLayout.setVisibility(View.VISIBLE);
            } else {
                rightShareLayout.setVisibility(View.GONE);
            }
        } else {
            rightShareLayout.setVisibility(View.GONE);
        }
        loadBadLayout.setVisibility(View.GONE);
        // Kept so a later share click reads this article's title, content and url.
        articleContent = article;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }
    @Override
    public void showError(String message) {
        // Share is hidden and the tap-to-reload area is shown until a later load succeeds.
        rightShareLayout.setVisibility(View.GONE);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(message);
        loadBadLayout.setVisibility(View.VISIBLE);
    }

    private void openAttachment(final String url) {
        // Runs on a new thread because opening an HTTP connection on the main thread would fail.
        new Thread(() -> fetchFileSize(url)).start();
    }
    private void fetchFileSize(String url) {
        // The content length, in KB after the division.
        int fileSize;//得到文件大小
        String fileLength;
        try {
            URL fileUrl = new URL(url);
            HttpURLConnection urlConn = (HttpURLConnection) fileUrl.openConnection();
            // Integer division truncates to whole KB. For example, 2,621,440 bytes gives 2560 KB,
            // which is at least 512, so it reads "2.50MB". 307,200 bytes gives "300.00KB". An
            // unknown length of -1 becomes 0, which reads "0.00KB".
            fileSize = urlConn.getContentLength();
            fileSize = fileSize / 1024;
            DecimalFormat df = new DecimalFormat("#.0");
            if (fileSize >= 512) {
                double size = fileSize;
                double transferSize = size / 1024;
                fileLength = String.format("%.2f", transferSize) + "MB";
            } else {
                fileLength = String.format("%.2f", (double) fileSize) + "KB";
            }
            // The size is posted to the handler because the dialog has to be shown on the main
            // thread, not on this worker.
            Message message = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putString("url", url);
            b.putString("length", fileLength);
            message.setData(b);
            // 123 is the only code the handler acts on.
            message.what = 123;
            handler.sendMessage(message);
        } catch (Exception e) {
            // If the URL or connection fails, nothing is posted and no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity on the main thread, so it is bound to the main looper and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 123) {
                Bundle bundle = msg.getData();
                String url = bundle.getString("url", "");
                String length = bundle.getString("length", "");
                showDownloadDialog(url, length);
            }
        }
    };
    /**
     * The dialog title shows the size the worker measured; confirming opens the link and
     * cancelling just closes the dialog.
     */
    private void showDownloadDialog(String url, String fileLength) {
        new AlertDialog.Builder(this).setTitle("是否下载此附件(" + fileLength + ")")
                .setPositiveButton(R.string.sure, (dialog, which) -> downloadFile(url, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancelDialog(dialog, which)).show();
    }
    /**
     * The dialog is closed first; the link is then handed to whichever app can view it, and a
     * failure is only printed.
     */
    private void downloadFile(String downloadurl, DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Uri uri = Uri.parse(downloadurl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
