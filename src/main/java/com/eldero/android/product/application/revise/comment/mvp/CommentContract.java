package com.eldero.android.product.application.revise.comment.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class CommentContract {

    public interface CommentView extends BaseView {
        void showPraised(int praiseCount);

        void showMessage(String message);


        void showPostResult(String msg, boolean isLoginView);

        void showComments(List<CommentResponse.CommentItem> items);

        void appendComments(List<CommentResponse.CommentItem> items);

        void showLoadError(String msg);

        void showPostError(String msg);
    }

    public interface CommentPresenter extends BasePresenter<CommentView> {
        void praiseComment(String titleId, String resourceId, int isPraise, int praiseCount);


        void loadComments(String titleId, String resourceId, String infoTime);

        void loadMoreComments(String typeId, String zyId, String commentId, String infoTime);

        void postComment(String titleId, String resourceId, String context, String address, String ctype);
    }

    public interface CommentCallback {
        void onCommentsLoaded(List<CommentResponse.CommentItem> items);

        void onFailure(String msg);

        void onPostSuccess(String autoaudit);
    }
}
