package com.eldero.android.product.base.praise;

/**
 * Counts of one info item as the server answers them.
 */
public class PraiseResult {

    private String commentnum;

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }
}
