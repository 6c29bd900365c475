/*
 * Binds comment rows into a ListView and holds the row data the comment screen pages through.
 * setItems replaces the list and addItems appends a page, and both then trigger a redraw. getItems
 * exposes the same list, so the activity can read the row count and the last comment id. getView
 * fills each row: it masks the name, formats the time and picks the client label and praise icon.
 * Praise taps go to the registered listener with the comment id, position and praised flag, and
 * markPraised updates one row after a praise succeeds.
 */
package com.eldero.android.product.application.revise.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewFinder;
import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.comment.mvp.CommentResponse;
import com.eldero.android.product.base.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts empty, so getCount and getItems work before the first page arrives.
     */
    private List<CommentResponse.CommentItem> items = new ArrayList<>();

    private OnPraiseClickListener listener;

    @SuppressLint("HandlerLeak")
    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CommentResponse.CommentItem> commentItems) {
        // No copy is made, so the caller's list must accept the later addAll calls from addItems.
        items = commentItems;
        notifyDataSetChanged();
    }

    public void addItems(List<CommentResponse.CommentItem> commentItems) {
        items.addAll(commentItems);
        notifyDataSetChanged();
    }

    public List<CommentResponse.CommentItem> getItems() {
        return items;
    }

    /**
     * 添加点赞的标记
     */
    public void markPraised(int position) {
        // goodNum holds the praise count as a string, so "4" becomes "5" and the row is
        // flagged praised. A non-numeric count makes parseInt throw NumberFormatException.
        String goodNum = items.get(position).getGoodNum();
        int praiseNum = 0;
        if (goodNum != null && !"".equals(goodNum)) {
            praiseNum = Integer.parseInt(goodNum) + 1;
        }
        (items.get(position)).setGoodNum(praiseNum + "");
        (items.get(position)).setIsGood("true");
        notifyDataSetChanged();
    }


    public void setOnPraiseClickListener(OnPraiseClickListener listener) {
        this.listener = listener;
    }

    public interface OnPraiseClickListener {
        void onPraiseClick(String commentId, int position, boolean isPraised);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentResponse.CommentItem item = items.get(position);
        final String id = item.getCommentId();
        String headUrl = item.getNameImage();
        String name = item.getName();
        String time = item.getInfoTime();
        String address = item.getAddress();
        final String parisenum = item.getGoodNum();
        String content = item.getContext();
        String clienttype = item.getClientType();
        final String isGood = item.getIsGood();

        View view;
        // A recycled row view is reused as is, and its child views are looked up and refilled for
        // the new item.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
        } else {
            view = convertView;
        }

        ImageView headImageview = (ImageView) ViewFinder.find(view, R.id.comment_item_head);
        TextView nameTextview = (TextView) ViewFinder.find(view, R.id.comment_item_name);
        TextView timeTextview = (TextView) ViewFinder.find(view, R.id.comment_item_time);
        TextView addresstext = (TextView) ViewFinder.find(view, R.id.comment_item_address);
        TextView parisenumTextview = (TextView) ViewFinder.find(view, R.id.comment_item_parisenum);
        LinearLayout pariseLinearlayout = (LinearLayout) ViewFinder.find(view, R.id.comment_item_parise);
        TextView contentTextview = (TextView) ViewFinder.find(view, R.id.comment_item_content);
        TextView clientTextview = (TextView) ViewFinder.find(view, R.id.comment_item_clienttype);
        ImageView pariseImageview = (ImageView) ViewFinder.find(view, R.id.comment_item_pariseimg);

        //姓名加密处理
        if (name != null && !TextUtils.isEmpty(name)) {
            if (name.length() > 1) {
                name = "*" + name.substring(1);
            }
            nameTextview.setText(name);
        } else {
            nameTextview.setText(R.string.comment_visitor);
        }

        //日期处理
        if (time != null && !"".equals(time)) {
            timeTextview.setText(TimeFormatter.formatRelativeTime(Long.parseLong(time)));
        }

        //地址
        addresstext.setText(address);

        //点赞数
        if (parisenum != null && !"0".equals(parisenum)) {
            parisenumTextview.setText(parisenum);
        } else {
            parisenumTextview.setText("");
        }

        //评论内容
        contentTextview.setText(content);

        //客户端类型
        if ("2".equals(clienttype)) {
            // Client type codes "2", "3" and "4" select the iOS, Android and iPad labels. Other
            // codes clear the label.
            clientTextview.setText(R.string.comment_ios_client);
        } else if ("3".equals(clienttype)) {
            clientTextview.setText(R.string.comment_android_client);
        } else if ("4".equals(clienttype)) {
            clientTextview.setText(R.string.comment_ipad_client);
        } else {
            clientTextview.setText("");
        }

        //点赞
        if ("true".equals(isGood)) {
            pariseImageview.setBackgroundResource(R.drawable.comment_item_parise_support_done);
            pariseLinearlayout.setEnabled(false);
        } else {
            pariseImageview.setBackgroundResource(R.drawable.comment_item_parise_support);
            pariseLinearlayout.setEnabled(true);
        }

        //头像处理
        loadAvatar(headUrl, headImageview);

        // A new listener is attached on every bind so it captures this row's id, position and
        // praised flag. It replaces the one left on a recycled view.
        pariseLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if ("true".equals(isGood)) {
                        listener.onPraiseClick(id, position, true);
                    } else {
                        listener.onPraiseClick(id, position, false);
                    }
                }
            }
        });


        return view;
    }

    /**
     * 加载头像
     */
    private void loadAvatar(String avatarUrl, ImageView view) {
        // The default avatar drawable is shown both while the image loads and when loading fails.
        new ImageLoader.Builder().imageView(view).url(avatarUrl)
                .placeholder(R.drawable.mine_user_avatar)
                .error(R.drawable.mine_user_avatar)
                .show();
    }

}
