/*
 * Groups the interfaces that wire the comment screen together. The presenter drives the view, and
 * CommentApi reports network results to the presenter through CommentCallback. Only the view and
 * presenter interfaces extend the platform base types; the callback stands alone.
 */
package com.eldero.android.product.application.revise.comment.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class CommentContract {

    public interface CommentView extends BaseView {
        void showPraised(int position);

        void showMessage(String message);


        void showPostResult(String msg, boolean success);

        void showComments(List<CommentResponse.CommentItem> items);

        void appendComments(List<CommentResponse.CommentItem> items);

        void showLoadError(String msg);

        void showPostError(String msg);
    }

    public interface CommentPresenter extends BasePresenter<CommentView> {
        void praiseComment(String commentId, String resourceId, int type, int position);


        void loadComments(String titleId, String resourceId, String ctype);

        void loadMoreComments(String typeId, String zyId, String commentId, String ctype);

        void postComment(String titleId, String resourceId, String context, String address, String ctype);
    }

    /**
     * CommentPresenterImpl implements this as one anonymous class per request. Each one fills in
     * only the methods its request can trigger: the load callbacks leave onPostSuccess empty, and
     * the post callback leaves onCommentsLoaded empty.
     */
    public interface CommentCallback {
        void onCommentsLoaded(List<CommentResponse.CommentItem> items);

        void onFailure(String msg);

        void onPostSuccess(String autoaudit);
    }
}
