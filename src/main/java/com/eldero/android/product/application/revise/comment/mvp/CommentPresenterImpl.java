/*
 * Connects the comment view's actions to CommentApi and PraiseManager, and turns each asynchronous
 * result into one view call. A first load replaces the shown list, loadMoreComments appends to it,
 * and postComment looks up the locally stored user to supply the author name. Failures go to
 * different view methods depending on the request. The view field inherited from BasePresenter2
 * receives every result.
 */
package com.eldero.android.product.application.revise.comment.mvp;

import com.eldero.android.platform.base.BasePresenter2;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.praise.PraiseCallback;
import com.eldero.android.product.base.praise.PraiseManager;
import com.eldero.android.product.base.praise.PraiseResult;

import java.util.List;

public class CommentPresenterImpl extends BasePresenter2<CommentContract.CommentView> implements CommentContract.CommentPresenter {
    /**
     * Each presenter owns its own API, user store and praise helpers. None of them is shared with
     * other screens through this class.
     */
    private CommentApi commentApi = new CommentApi();
    private UserDbManager userManager = new UserDbManager();
    private PraiseManager praiseManager = new PraiseManager();

    @Override
    public void praiseComment(String commentId, String resourceId, int type, int position) {
        // A failed praise is reported through showPostError, the same view method used for failed
        // posts. The position is only echoed back so the view can mark that row.
        praiseManager.praise(commentId, resourceId, type, new PraiseCallback() {
            @Override
            public void onFailure(String msg) {
                view.showPostError(msg);
            }

            @Override
            public void onSuccess(PraiseResult result) {
                view.showPraised(position);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    @Override
    public void loadComments(String typeId, String zyId, String ctype) {
        // An empty comment id with flag 0 asks for the first page.
        commentApi.loadComments(typeId, zyId, "", ctype, 0, new CommentContract.CommentCallback() {
            @Override
            public void onCommentsLoaded(List<CommentResponse.CommentItem> items) {
                // A null or empty page goes to showMessage("") instead of showComments, so the
                // view is never handed an empty list to display.
                if (items != null && items.size() > 0) {
                    view.showComments(items);
                } else {
                    view.showMessage("");
                }
            }

            @Override
            public void onFailure(String msg) {
                view.showMessage(msg);
            }

            @Override
            public void onPostSuccess(String autoaudit) {
            }
        });
    }

    @Override
    public void loadMoreComments(String typeId, String zyId, String commentId, String ctype) {
        // Flag 1 with the caller's commentId asks for the page after that comment. The result is
        // appended even when it is empty.
        commentApi.loadComments(typeId, zyId, commentId, ctype, 1, new CommentContract.CommentCallback() {
            @Override
            public void onCommentsLoaded(List<CommentResponse.CommentItem> items) {
                view.appendComments(items);
            }

            @Override
            public void onFailure(String msg) {
                // Paging failures go to showLoadError. First-load failures went to showMessage
                // instead.
                view.showLoadError(msg);
            }

            @Override
            public void onPostSuccess(String autoaudit) {
            }
        });
    }

    @Override
    public void postComment(String titleId, String resourceId, String comment, String address, String ctype) {
        // The author name stays "" when no user is stored. Otherwise the display name is used,
        // falling back to the login name when the display name is empty.
        String userName = "";
        UserInfo userInfo = userManager.findUser();
        if (userInfo != null) {
            userName = userInfo.getUserName();
            if (StringUtils2.isEmpty(userName)) {
                userName = userInfo.getLoginName();
            }
        }
        commentApi.postComment(titleId, resourceId, comment, address, userName, ctype, new CommentContract.CommentCallback() {
            @Override
            public void onCommentsLoaded(List<CommentResponse.CommentItem> items) {
            }

            @Override
            public void onFailure(String msg) {
                view.showPostError(msg);
            }

            @Override
            public void onPostSuccess(String autoaudit) {
                // "true" means the comment is live, so success is shown with no message. "false"
                // shows the message "comment posted, awaiting review" with success false. Any
                // other autoaudit value produces no view call.
                if ("true".equals(autoaudit)) {
                    view.showPostResult("", true);
                } else if ("false".equals(autoaudit)) {
                    view.showPostResult("评论成功，待审核", false);
                }
            }
        });
    }
}
