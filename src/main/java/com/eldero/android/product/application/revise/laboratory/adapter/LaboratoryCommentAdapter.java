/*
 * Shows feedback messages and the replies to them as rows in a RecyclerView. setComments swaps in
 * a new list and redraws. onCreateViewHolder inflates one row layout for every view type.
 * onBindViewHolder copies the reply time, message text, user name and reply text of one entity
 * into that row.
 */
package com.eldero.android.product.application.revise.laboratory.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.application.util.DateUtils;
import com.eldero.android.product.application.revise.laboratory.mvp.LaboratoryCommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
* file describe :用户反馈留言回复记录
*/

public class LaboratoryCommentAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so the list shows zero rows until setComments is called.
     */
    private List<LaboratoryCommentEntity> comments = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail, because onCreateViewHolder returns a CommentViewHolder whatever
        // the viewType.
        bindComment((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Stores the given list by reference and redraws every row. A null list would make
     * getItemCount throw, so callers must pass a list, even an empty one.
     */
    public void setComments(List<LaboratoryCommentEntity> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_list, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindComment(CommentViewHolder holder, int position) {
        // Only the last row shows its divider line. With three comments, only position 2 (size 3
        // minus 1) gets VISIBLE, and positions 0 and 1 get GONE. The else branch matters because
        // recycled rows may still carry the earlier state.
        if (position==comments.size()-1){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }
        // The row shows the reply time, not the message's own creation time.
        holder.timeText.setText(DateUtils.formatDate(comments.get(position).getReplyTime()));
        holder.commentText.setText(comments.get(position).getContent());
        holder.usernameText.setText(comments.get(position).getUserName());
        holder.backCommentText.setText(comments.get(position).getReplyContent());
    }

    /**
     * Looks up the five child views once per inflated row, so binding does not repeat the
     * findViewById searches.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView usernameText;
        private TextView backCommentText;
        private TextView commentText;
        private View divider;

        CommentViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time);
            usernameText = (TextView) itemView.findViewById(R.id.username);
            backCommentText = (TextView) itemView.findViewById(R.id.back_comment);
            commentText = (TextView) itemView.findViewById(R.id.comment);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
