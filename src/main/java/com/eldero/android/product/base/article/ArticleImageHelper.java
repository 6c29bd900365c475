package com.eldero.android.product.base.article;

import android.app.Activity;

import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import java.util.ArrayList;

/**
 * Opens the photo browser from an image tapped in an article page.
 */
public class ArticleImageHelper {

    private Activity activity;
    private String shareUrl;
    private String imageTitle;
    private boolean hasDividerImage = false;
    private int imageIndex;

    public ArticleImageHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * picArr holds image urls separated by ';'; picBrowseNeed is "shareUrl;title", as built by
     * ArticleRepository.buildImageParams.
     */
    public void browseImages(String picArr, String currentUrl, String picBrowseNeed) {
        String[] picBrowseNeedArr = picBrowseNeed.split(";");
        if (picBrowseNeedArr.length > 0) {
            shareUrl = picBrowseNeedArr[0];
        }
        if (picBrowseNeedArr.length > 1) {
            imageTitle = picBrowseNeedArr[1];
        }

        String[] imageArr = picArr.split(";");
        ArrayList<String> picurls = new ArrayList<String>();
        // Each call starts afresh: a divider seen in an earlier call says nothing of this list.
        hasDividerImage = false;
        for (int i = 0; i < imageArr.length; i++) {
            // The divider image is left out of the list passed to the browser.
            if (!"file:///android_asset/images/line.png".equals(imageArr[i])) {
                picurls.add(imageArr[i]);
            } else {
                hasDividerImage = true;
            }
            // Once a divider has been seen, the index is the tapped image's place in picurls,
            // past every divider before it. Example: [line.png, a, line.png, b] with b tapped gives
            // i=3, index 1. If currentUrl is not found, imageIndex keeps its previous value.
            if (currentUrl.equals(imageArr[i])) {
                if (hasDividerImage) {
                    imageIndex = picurls.size() - 1;
                } else {
                    imageIndex = i;
                }
            }
        }
        PhotoBrowseActivity.start(activity, picurls, imageTitle, shareUrl, imageIndex);
    }
}
