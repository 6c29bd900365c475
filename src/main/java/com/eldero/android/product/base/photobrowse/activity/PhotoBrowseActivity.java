/*
 * Shows pictures in a swipeable pager with a page counter, a per-picture description and a share
 * button. The start methods pass either a ready list of URLs with a start index, or an item's info
 * and resource ids. initData takes the first path when URLS is present and otherwise fetches
 * pic.do through loadPictures. Both paths end in showPictures, which fills the shared urls and
 * descs lists that the pager adapter and showPosition read, then selects the start page. Back
 * first closes an open share dialog, and when FROM is "push" it also opens the home screen.
 */
package com.eldero.android.product.base.photobrowse.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.widget.ShareDialog;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.config.UrlBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Full-screen picture pager. Either the pictures are handed over (start), or they are those of a
 * picture item, fetched from pic.do (startPhotoBrowse). The share button shares the item's page.
 */
public class PhotoBrowseActivity extends BaseActivity {
    @ViewInject(R.id.photo_back)
    private TextView backView;
    @ViewInject(R.id.photo_title)
    private TextView titleView;
    @ViewInject(R.id.photo_index)
    private TextView indexView;
    @ViewInject(R.id.photo_share)
    private TextView shareView;
    @ViewInject(R.id.photo_pager)
    private ViewPager pager;
    @ViewInject(R.id.photo_desc)
    private TextView descView;
    @ViewInject(R.id.photo_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.photo_empty_tv)
    private TextView emptyView;

    /**
     * Picture URLs in page order; the adapter's count and each page's image come from here.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    /**
     * Descriptions matched to urls by index. This list may be shorter: it is empty when pictures
     * are handed over, and showPosition then shows no text.
     */
    private final ArrayList<String> descs = new ArrayList<>();
    private String title;
    private String shareUrl;
    /**
     * The FROM extra; only the value "push" changes what back does.
     */
    private String from;
    private ShareDialog shareDialog;

    /**
     * Shows the given pictures, starting at index.
     */
    public static void start(Activity activity, ArrayList<String> urls, String title, String shareUrl, int index) {
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putStringArrayListExtra("URLS", urls);
        intent.putExtra("TITLE", title);
        intent.putExtra("SHARE_URL", shareUrl);
        intent.putExtra("INDEX", index);
        activity.startActivity(intent);
    }

    /**
     * Shows the pictures of a picture item (infotype 4).
     */
    public static void startPhotoBrowse(Context context, InfoEntity entity, String from) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        intent.putExtra("INFO_ID", entity.getInfoId());
        intent.putExtra("RESOURCE_ID", entity.getResourceId());
        intent.putExtra("TITLE", entity.getInfotitle());
        intent.putExtra("SHARE_URL", entity.getUrl());
        intent.putExtra("FROM", from);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_browse;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("TITLE");
        shareUrl = getIntent().getStringExtra("SHARE_URL");
        from = getIntent().getStringExtra("FROM");
        titleView.setText(title);
        // With no page to share the button is hidden, so onShareClick only runs when a shareUrl is
        // present.
        shareView.setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);
        pager.setAdapter(new PhotoPagerAdapter());
        // Keeps the counter and description in step with swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(v -> onBackPressed());
        shareView.setOnClickListener(v -> onShareClick());
    }

    @Override
    protected void initData() {
        ArrayList<String> given = getIntent().getStringArrayListExtra("URLS");
        // Handed-over pictures carry no descriptions, so an empty list is passed for them.
        if (given != null) {
            showPictures(given, new ArrayList<>(), getIntent().getIntExtra("INDEX", 0));
        } else {
            loadPictures(getIntent().getStringExtra("INFO_ID"), getIntent().getStringExtra("RESOURCE_ID"));
        }
    }

    /**
     * pic.do answers {"pics":[{"pic": picture URL, "text": its description}]}.
     */
    private void loadPictures(String infoId, String resourceId) {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams(UrlBuilder.getInstance().buildPicUrl(infoId, resourceId));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArrayList<String> picUrls = new ArrayList<>();
                ArrayList<String> picTexts = new ArrayList<>();
                try {
                    JSONArray pics = new JSONObject(result).optJSONArray("pics");
                    // Entries that are not objects or have an empty pic are skipped, and a text is
                    // added only together with its pic, so both lists keep the same length and
                    // index. For example, [{pic:a,text:x},{text:y},{pic:b}] gives urls [a,b] and
                    // texts [x,""].
                    for (int i = 0; pics != null && i < pics.length(); i++) {
                        JSONObject pic = pics.optJSONObject(i);
                        if (pic != null && !TextUtils.isEmpty(pic.optString("pic"))) {
                            picUrls.add(pic.optString("pic"));
                            picTexts.add(pic.optString("text", ""));
                        }
                    }
                } catch (Exception e) {
                    // Pictures read before the failure are still shown.
                    e.printStackTrace();
                }
                showPictures(picUrls, picTexts, 0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the empty view, with no counter and no description.
                showPictures(new ArrayList<>(), new ArrayList<>(), 0);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showPictures(ArrayList<String> picUrls, ArrayList<String> picTexts, int index) {
        progressBar.setVisibility(View.GONE);
        urls.clear();
        urls.addAll(picUrls);
        descs.clear();
        descs.addAll(picTexts);
        // This uses the adapter set in initView; because getItemPosition returns POSITION_NONE,
        // the pager rebuilds every page from the new urls.
        pager.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(urls.isEmpty() ? View.VISIBLE : View.GONE);
        if (urls.isEmpty()) {
            indexView.setText("");
            descView.setText("");
            return;
        }
        // An out-of-range index falls back to the first page: index 7 with 5 pictures shows 1/5.
        int position = index >= 0 && index < urls.size() ? index : 0;
        pager.setCurrentItem(position, false);
        // setCurrentItem does not report a page that is already current, such as 0 on the first
        // load, so the labels are set here directly.
        showPosition(position);
    }

    /**
     * The page number ("2/5") and the picture's description.
     */
    private void showPosition(int position) {
        // Positions are 0-based: position 1 of five pictures reads "2/5".
        indexView.setText((position + 1) + "/" + urls.size());
        descView.setText(position < descs.size() ? descs.get(position) : "");
    }

    private void onShareClick() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        // The picture now on screen goes along as the image path; with no pictures it is "".
        String imagePath = urls.isEmpty() ? "" : urls.get(pager.getCurrentItem());
        shareDialog.show(title, shareUrl, title, imagePath, null);
    }

    @Override
    public void onBackPressed() {
        // A visible share dialog takes this back press, and the screen stays open.
        if (shareDialog != null && shareDialog.visible) {
            shareDialog.dismiss();
            return;
        }
        // Opened from a push: going back leads to the home screen.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            // The home activity's class name comes from AppConfig; it is started before this
            // screen finishes, so back from a pushed picture leads there.
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClassName));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide loads are tied to this activity; a failed load shows the default picture.
            Glide.with(PhotoBrowseActivity.this)
                    .load(urls.get(position))
                    .apply(new RequestOptions().error(R.drawable.general_default_imagebg3_2))
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The ImageView itself is the page key, which is why isViewFromObject compares by
            // identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so no page
            // keeps an old image after urls changes.
            return POSITION_NONE;
        }
    }
}
