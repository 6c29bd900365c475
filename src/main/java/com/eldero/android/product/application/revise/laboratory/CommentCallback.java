/*
 * Delivers a comment load result: a success flag plus the loaded comment list.
 */
package com.eldero.android.product.application.revise.laboratory;

import com.eldero.android.product.application.revise.laboratory.mvp.LaboratoryCommentEntity;

import java.util.List;

public interface CommentCallback {

    void callBack(boolean success, List<LaboratoryCommentEntity> list);

}
