/*
 * Shows one article in a WebView and lets the reader share it, collect it, comment on it, change
 * its font size and play its video. initData reads the arguments and records a footprint. If it
 * has no resource id, it builds the views and WebView and loads the article at once. Otherwise it
 * asks the presenter for the entity first, and showArticleDetail runs the same three steps later.
 * The presenter answers through the View callbacks (showArticle, showError, setFavoriteState,
 * showCommentCount). infoEntity, userInfo, collected, the font fields and shareDir are shared
 * across the click handlers, the dialogs and these callbacks.
 */
package com.eldero.android.product.application.revise.article.detail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.ImageUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.Utils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.platform.event.LoginEvent;
import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.revise.article.mvp.ArticleContract;
import com.eldero.android.product.application.revise.article.mvp.ArticlePresenter;
import com.eldero.android.product.application.revise.comment.activity.CommentActivity;
import com.eldero.android.product.application.revise.zuji.footprint.FootprintDao;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.article.ArticleImageHelper;
import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.widget.ShareDialog;
import com.eldero.android.product.base.widget.WaitDialog;
import com.eldero.android.product.config.AppConfig;
import com.trello.rxlifecycle.android.FragmentEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The presenter is created in initPresenter and reports back through the ArticleContract.View
 * methods below. This class is also the single click listener for every toolbar button.
 */
public class ArticleFragment extends BaseFragment<ArticleContract.Presenter> implements View.OnClickListener, ArticleContract.View {

    /**
     * Only the value "push" changes behaviour: exitWithPush then launches the home activity before
     * finishing.
     */
    private String from;
    /**
     * The view fields below are filled by xUtils ViewInject from the matching layout ids.
     */
    @ViewInject(R.id.content_back)
    private ImageView backButton;
    @ViewInject(R.id.content_comment)
    private TextView commentText;
    @ViewInject(R.id.content_share)
    private Button shareButton;
    @ViewInject(R.id.font_set)
    private Button fontButton;
    @ViewInject(R.id.content_collect)
    private Button collectButton;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentCountText;
    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout webContainer;
    @ViewInject(R.id.nodata_tv)
    private TextView noDataText;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar progressBar;
    @ViewInject(R.id.video_viewstub)
    private ViewStub videoViewStub;
    @ViewInject(R.id.rl_right_share)
    private RelativeLayout rightShareLayout;
    @ViewInject(R.id.rl_left_back)
    private RelativeLayout leftBackLayout;

    /**
     * Stays null unless initVideo ran, and every release and visibility change checks it first.
     */
    private JCVideoPlayerStandard videoPlayer;
    /**
     * Created only in initWebView, so it is null until the article entity is known.
     */
    private WebView webView;
    /**
     * Starts as an empty Article so a share tap can read the title, summary and url before
     * showArticle replaces it.
     */
    private Article articleDetail = new Article();


    private ShareDialog shareHelper;//分享对话框
    /**
     * Reloads the article behind a wait dialog; showArticle or showError dismisses that dialog
     * when the presenter answers.
     */
    private ShareDialog.RefreshListener shareListener=new ShareDialog.RefreshListener() {
        @Override
        public void onRefresh() {
            if (infoEntity != null) {
                loadingDialog = new WaitDialog(getContext());
                loadingDialog.show();
                presenter.loadArticle(infoEntity);
            }
        }
    };
    /**
     * Set by prepareShareDir as the public Pictures path plus "/share/", and used to build every
     * share image path.
     */
    private String shareDir;
    private WaitDialog loadingDialog;

    private InfoEntity infoEntity;
    private String resourceId;
    private String infoType;
    private String videoUrl;
    /**
     * fontPos is the index (0, 1 or 2) into article_fontsize and is stored under "font_pos";
     * tempFontPos holds the dialog pick until it is confirmed.
     */
    private int fontPos;
    private int tempFontPos;
    /**
     * Mirrors the collect state reported by setFavoriteState and is flipped by the collect button.
     */
    private boolean collected;
    /**
     * The zoom argument passed to the page's doZoom script after each page load and on font
     * confirm.
     */
    private String fontZoomValue = "";

    /**
     * Read once at construction, then read again on login and logout events and before the comment
     * and collect actions.
     */
    private UserInfo userInfo = new UserDbManager().findUser();


    // 文件选择回调
    private ValueCallback<Uri> uploadCallback;
    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and
     * onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public void startLogin(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * All three collect calls pass the same type literal "2" with the info id. Each one does
     * nothing when no user is logged in or no entity is known.
     */
    private void checkCollect() {
        if (userInfo != null && infoEntity != null) {
            presenter.queryCollectState(userInfo.getUserId(), "2", infoEntity.getInfoId());
        }

    }

    private void addCollect() {
        if (userInfo != null && infoEntity != null) {
            // The display name falls back to the login name when the user name is an empty string.
            presenter.addCollect(userInfo.getUserId(), infoEntity.getInfoId(), userInfo.getUserName().equals("") ? userInfo.getLoginName() : userInfo.getUserName(), "2", infoEntity.getResName());
        }
    }

    private void removeCollect() {
        if (userInfo != null && infoEntity != null) {
            presenter.cancelCollect(userInfo.getUserId(), "2", infoEntity.getInfoId());
        }
    }

    /**
     * The argument keys here are read back in initData. A non-empty RESOURCE_ID makes the fragment
     * fetch the entity before it builds the page.
     */
    public static ArticleFragment newInstance(InfoEntity infoEntity, String resourceId, String infoType, String videoUrl, String videoImg, String from) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INFO_ENTITY", infoEntity);
        bundle.putString("RESOURCE_ID", resourceId);
        bundle.putString("INFO_TYPE", infoType);
        bundle.putString("VIDEO_URL", videoUrl);
        bundle.putString("VIDEO_IMG", videoImg);
        bundle.putString("FROM", from);
        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(bundle);
        return articleFragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both onDestroyView and onDestroy release the WebView, and JCVideoPlayer.releaseAllVideos
        // is a static call that stops every player.
        releaseWebView();
        if (videoPlayer != null) JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
        if (videoPlayer != null) JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        prepareShareDir();
        // Both subscriptions end when the fragment reaches DESTROY.
        EventBus.getInstance().<LoginEvent>toObservable("login").compose(this.<LoginEvent>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(event -> onLoginEvent(event));
        EventBus.getInstance().<LoginEvent>toObservable("loginout").compose(this.<LoginEvent>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(event -> onLogoutEvent(event));
        rightShareLayout.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        shareHelper = new ShareDialog(getActivity());
        if (bundle != null) {
            from = bundle.getString("FROM");
            infoEntity = bundle.getParcelable("INFO_ENTITY");
            // The footprint is saved from the parcelled entity before any of its fields are used.
            new FootprintDao().save(infoEntity);
            resourceId = bundle.getString("RESOURCE_ID", "");
            infoType = bundle.getString("INFO_TYPE", "");
            videoUrl = bundle.getString("VIDEO_URL", "");
            videoImg = bundle.getString("VIDEO_IMG", "");
            // Empty arguments fall back to the entity's own type and url.
            if (StringUtils2.isEmpty(infoType)) {
                infoType = infoEntity.getInfoType();
            }
            if (StringUtils2.isEmpty(videoUrl)) {
                videoUrl = infoEntity.getUrl();
            }
            if (StringUtils2.isEmpty(videoImg)) {
                // Only the first comma-separated url is kept, with "_middle" swapped for "_big".
                // For example, "a_middle.jpg,b_middle.jpg" becomes "a_big.jpg".
                String imgsStrings = infoEntity.getImageurl();
                if (imgsStrings != null && !"".equals(imgsStrings)) {
                    if (imgsStrings.contains(",")) {
                        imgsStrings = imgsStrings.split(",")[0];
                        videoImg = imgsStrings.replaceAll("_middle", "_big");
                    } else {
                        videoImg = imgsStrings.replaceAll("_middle", "_big");
                    }

                } else {
                    videoImg = "";
                }
            }
        }
        // Without a resource id the parcelled entity is complete, so the page loads now. With one,
        // presenter.requestInfo answers through showArticleDetail.
        if (resourceId == null || "".equals(resourceId)) {
            initViews();
            initWebView();
            loadArticle();
        } else {
            presenter.requestInfo(resourceId);
        }

        // This runs in both branches with whatever entity the arguments held, so the collect
        // button reflects the saved state early.
        checkCollect();
        // The video player is only built for info type "6" with a non-empty url.
        if (infoType != null && "6".equals(infoType) && !StringUtils2.isEmpty(videoUrl)) {
            initVideo();
        }
    }

    private void onLoginEvent(LoginEvent event) {
        userInfo = new UserDbManager().findUser();
        checkCollect();
    }

    private void onLogoutEvent(LoginEvent event) {
        userInfo = new UserDbManager().findUser();
        // On logout the button only returns to its uncollected drawable; no presenter call is
        // made.
        collectButton.setBackgroundResource(R.drawable.article_collectbtn);
    }


    private void initViews() {
        // The default position is 1, which maps to textSizeLarge. A stored value outside 0 to 2
        // leaves fontZoomValue empty.
        fontPos = SpUtils.getInstance().getInt("font_pos", 1);
        switch (fontPos) {
            case 0:
                fontZoomValue = AppConfig.textSizeXLarge;
                break;
            case 1:
                fontZoomValue = AppConfig.textSizeLarge;
                break;
            case 2:
                fontZoomValue = AppConfig.textSizeNormal;
                break;
        }
        backButton.setOnClickListener(this);
        leftBackLayout.setOnClickListener(this);
        commentText.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rightShareLayout.setOnClickListener(this);
    }

    private String videoImg;

    private void initVideo() {
        // A ViewStub inflates only once, and initVideo runs at most once from initData. The player
        // stays hidden until showArticle reveals it.
        videoPlayer = (JCVideoPlayerStandard) videoViewStub.inflate();
        videoPlayer.setVisibility(View.GONE);
        // This is a static field, so it sets the fullscreen orientation for every JCVideoPlayer.
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60.0F), DensityUtils.dp2px(60.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(20, 0, 0, 20);
        // The thumbnail uses the "_source" variant of videoImg; an empty videoImg stays empty.
        new ImageLoader().setImageView(videoPlayer.thumbImageView).setUrl(videoImg.replace("_middle", "_source")).show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The WebView is built with the application context and added in code, which lets
        // releaseWebView detach and destroy it.
        webView = new WebView(Utils.getContext());
        webContainer.addView(webView);
        // These are the names of JavaScript interfaces that WebView can expose by itself; they are
        // removed before any page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSetting = webView.getSettings();
        webSetting.setSavePassword(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            //For 5.0+
            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {

                // A chooser request that is still pending gets null before it is replaced, so
                // WebView is never left waiting on it.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                filePathCallback = valueCallback;
                Intent contentSelectionIntent = fileChooserParams.createIntent();
                try {
                    // Request code 100 must match the check in onActivityResult below, or the
                    // result is never delivered.
                    startActivityForResult(contentSelectionIntent, 100);
                } catch (Exception e) {
                    // Returning false tells WebView no chooser was shown, and the stored callback
                    // is cleared so onActivityResult ignores any stray result.
                    filePathCallback = null;
                    ToastUtils.showShort("打开文件失败");
                    return false;
                }
                return true;
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    Uri uri = Uri.parse(url);
                    new ArticleImageHelper(getActivity()).browseImages(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                    new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(R.string.article_is_download).setPositiveButton(R.string.sure, (dialog, which) -> downloadFile(url, dialog, which)).setNegativeButton(R.string.cancel, ArticleFragment::cancelDialog).show();
                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    return true;
                } else if (url != null && !"".equals(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                return true;
            }

            private void downloadFile(String url, DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The saved font zoom is applied again after every load; the HTML must define
                // doZoom.
                webView.loadUrl("javascript:doZoom('" + fontZoomValue + "')");
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // From API 21 the result comes back to filePathCallback under request 100, and other codes
        // are ignored. Below 21, request 200 feeds uploadCallback and any other code shows a
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100) {
                if (filePathCallback == null) {
                    return;
                }
                // parseResult yields null when the pick is cancelled, and that null is still
                // delivered so WebView can finish the request.
                Uri result[] = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        } else if (requestCode == 200) {
            if (uploadCallback == null) {
                return;
            }
            // A cancelled or empty result is delivered as null.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else {
            ToastUtils.showShort("Failed to Upload Image");
        }

    }

    protected void loadArticle() {
        if (infoEntity != null) {
            // These three presenter calls run in this order. The article itself arrives later
            // through showArticle or showError.
            presenter.addVisitCount(infoEntity.getInfoId());//增加点击数
            presenter.requestCommentCount(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);
            presenter.loadArticle(infoEntity);
        }
        // An "article" event closes the page. The subscription ends with the fragment's lifecycle.
        EventBus.getInstance().<LoginEvent>toObservable("article").compose(this.<LoginEvent>bindToLifecycle()).subscribe(event -> onArticleEvent(event));
    }

    private void onArticleEvent(LoginEvent event) {
        closePage();
    }

    @Override
    public void initPresenter() {
        presenter = new ArticlePresenter();
    }

    @Override
    public void showArticle(Article article, String htmlString) {
        articleDetail = article;
        // The toolbar buttons are enabled here, once the content has arrived.
        progressBar.setVisibility(View.GONE);
        fontButton.setEnabled(true);
        collectButton.setEnabled(true);
        shareButton.setEnabled(true);
        commentText.setEnabled(true);
        if (videoPlayer != null) videoPlayer.setVisibility(View.VISIBLE);
        // The HTML loads with an empty base url, and onPageFinished then applies the zoom.
        webView.loadDataWithBaseURL("", htmlString, "text/html", "utf-8", "");
        if (loadingDialog != null) loadingDialog.dismiss();
    }


    @Override
    public void setFavoriteState(boolean isFavorite) {
        // The presenter reports the collect state here; true shows the pressed drawable.
        collected = isFavorite;
        if (isFavorite) {
            collectButton.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectButton.setBackgroundResource(R.drawable.article_collectbtn);
        }
    }

    @Override
    public void showCommentCount(String count) {
        commentCountText.setText(count);
        commentCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        // A failure hides the spinner and the video, shows the no-data text and closes any refresh
        // dialog.
        ToastUtils.showShort(message);
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        if (videoPlayer != null) videoPlayer.setVisibility(View.GONE);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void showArticleDetail(InfoEntity infoEntity) {
        // This is the second half of the resource-id path: the fetched entity replaces the
        // parcelled one before the page is built.
        this.infoEntity = infoEntity;
        initViews();
        initWebView();
        loadArticle();
    }

    private void releaseWebView() {
        if (webView != null) {
            // The view is detached from its container before destroy is called.
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that follow too quickly are dropped, so dialogs and requests are not doubled.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.content_back:
            case R.id.rl_left_back:
                // onPause here only runs the superclass pause before the activity finishes.
                onPause();
                getActivity().finish();
                break;

            case R.id.content_share:
            case R.id.rl_right_share:
                // The download runs in the background, so this tap only shares the article picture
                // if an earlier download already saved it.
                downloadShareImage();
                String title = articleDetail.getTitleText();
                String summary = articleDetail.getSummary();
                String imagePath;
                // These paths match what the other methods write. Articles with an image use
                // shareDir + infoId + ".png" once downloadShareImage has saved it; articles without
                // one, or whose picture is not saved yet, use the default.png that prepareShareDir writes.
                if (StringUtils2.isEmpty(infoEntity.getImageurl()) || !FileUtils.isFileExists(shareDir + infoEntity.getInfoId() + ".png")) {
                    imagePath = shareDir + "default.png";
                    shareHelper.show(title,articleDetail.getUrl(),summary,imagePath,shareListener);
                } else {
                    imagePath = shareDir + infoEntity.getInfoId() + ".png";
                    shareHelper.show(title,articleDetail.getUrl(),summary,imagePath,shareListener);
                }
                break;
            case R.id.font_set:
                // The pending pick and its zoom start at the saved one, so confirming without a pick keeps it.
                onFontPreview(null, fontPos);
                android.support.v7.app.AlertDialog.Builder fontDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
                // Each pick updates tempFontPos and fontZoomValue at once, but the page only
                // changes when confirmFontSize runs.
                fontDialog.setSingleChoiceItems(R.array.article_fontsize, fontPos, this::onFontPreview).setPositiveButton(R.string.sure, this::confirmFontSize).setNegativeButton(R.string.cancel, ArticleFragment::cancelDialog).show();
                break;

            case R.id.content_comment:
                // The user is read again because a login may have happened since the last check.
                userInfo = new UserDbManager().findUser();
                if (userInfo == null) {
                    startLogin(getActivity());
                    return;
                }
                CommentActivity.startCommentActivity(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.content_collect:
                userInfo = new UserDbManager().findUser();
                if (userInfo == null) {
                    startLogin(getActivity());
                    return;
                }
                // The flag flips as soon as the request is sent, without waiting for the
                // presenter's reply.
                if (collected) {
                    removeCollect();
                    collected = false;
                } else {
                    addCollect();
                    collected = true;
                }
                break;

            default:

                break;
        }
    }


    /**
     * Here which is the list position picked in the font dialog: 0 is extra large, 1 is large, 2
     * is normal.
     */
    private void onFontPreview(DialogInterface dialog, int which) {
        tempFontPos = which;
        switch (which) {
            case 0:
                fontZoomValue = AppConfig.textSizeXLarge;
                break;
            case 1:
                fontZoomValue = AppConfig.textSizeLarge;
                break;
            case 2:
                fontZoomValue = AppConfig.textSizeNormal;
                break;
        }

    }

    /**
     * For the positive button, which is the button id, not a list position, so the pending pick
     * comes from tempFontPos.
     */
    private void confirmFontSize(DialogInterface dialog, int which) {
        fontPos = tempFontPos;
        SpUtils.getInstance().put("font_pos", fontPos);
        webView.loadUrl("javascript:doZoom('" + fontZoomValue + "')");
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    private void downloadShareImage() {
        // An image url that is null, empty or "?" counts as no image, and sharing then uses the
        // default picture.
        if (infoEntity.getImageurl() == null || "".equals(infoEntity.getImageurl()) || "?".equals(infoEntity.getImageurl())) {
            return;
        }
        // Only the first comma-separated url is downloaded, and only when no file exists yet at
        // shareDir plus infoId plus ".png".
        String[] imageUrl = infoEntity.getImageurl().split(",");
        String shareImagePath = shareDir + infoEntity.getInfoId() + ".png";
        if (FileUtils.isFileExists(shareImagePath)) {
            return;
        }
        RequestParams params = new RequestParams(imageUrl[0]);
        params.setSaveFilePath(shareImagePath);

        // The callbacks do nothing. Later share taps only check whether the file now exists on
        // disk.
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

    private void prepareShareDir() {
        try {
            // Any failure here is only logged, and the fragment carries on.
            shareDir = SDCardUtils.getPublicDirectoryPath(Environment.DIRECTORY_PICTURES) + "/share/";
            String shareDefaultPath = shareDir + "default.png";
            if (!FileUtils.isFileExists(shareDefaultPath)) {
                // The app logo is written out once as the fallback share picture.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                ImageUtils.save(bitmap, shareDefaultPath, Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void closePage() {
        exitWithPush();
    }

    private void exitWithPush() {
        // When opened from a push, the home activity named in AppConfig is started before this one
        // finishes.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), AppConfig.homeActivityClassName));
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nh_new_article_fragment;
    }
}
