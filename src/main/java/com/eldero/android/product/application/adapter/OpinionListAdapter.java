/*
 * Builds rows for a list of opinion items. Each row shows a masked user name, a relative time
 * taken from the item's createTime, and the indented content. The name comes from the user stored
 * in UserDbManager, looked up again on every getView, not from the item. Stored rows are reused
 * through convertView, and their child views are looked up each time with ViewFinder.
 */
package com.eldero.android.product.application.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewFinder;
import com.eldero.android.product.R;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.eldero.android.product.application.mvp.InfoItem;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class OpinionListAdapter extends BaseAdapter {

    private List<InfoItem> items = new ArrayList<>();
    private Activity activity;

    public OpinionListAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<InfoItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference; addItems then appends into that same list.
     */
    public void setItems(List<InfoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<InfoItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. A reused row has all three texts
        // overwritten below, so nothing from a previous item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.product_opinion_list_item, parent, false);
        }
        UserDbManager userDbManager = new UserDbManager();
        UserInfo user = userDbManager.findUser();
        TextView title = ViewFinder.find(convertView,
                R.id.opinionlist_item_title);
        TextView time = ViewFinder.find(convertView,
                R.id.opinionlist_item_time);
        TextView content = ViewFinder.find(convertView,
                R.id.opinionlist_item_content);

        InfoItem item = items.get(position);
        // 拼接展示用户名称
        String userName = "";
        // Prefers the user name and falls back to the login name when the user name is empty; with
        // no user, the name stays empty.
        if (user != null) {
            if (!StringUtils2.isEmpty(user.getUserName())) {
                userName = user.getUserName();
            } else {
                userName = user.getLoginName();
            }
        }
        // An empty or null name shows the comment_visitor string instead.
        if (userName == null || TextUtils.isEmpty(userName)) {
            title.setText(R.string.comment_visitor);
        } else { // 用户名称首字替换为 *
            // Only names longer than one character are masked. For example, "abc" becomes "*bc",
            // while "a" stays "a".
            title.setText(userName.length() > 1 ? "*" + userName.substring(1) : userName);
        }
        // 拼接时间
        String opinionTime = "";
        String createTime = item.getCreateTime();
        // A null or empty createTime leaves the time blank; otherwise it is parsed as a long, and
        // a non-numeric value throws NumberFormatException.
        if (createTime != null && !"".equals(createTime)) {
            opinionTime = TimeFormatter.formatRelativeTime(Long.parseLong(createTime));
        }
        time.setText(opinionTime);
        // 意见内容加入缩进
        content.setText("　　" + item.getContent());
        return convertView;

    }

}
