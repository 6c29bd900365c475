/*
 * Shows the push message list. initData fetches one page from the push info list URL, fills two
 * parallel lists of titles and links, and refreshes the adapter that shows the titles. A tap on a
 * row looks up the link at the same position and opens it in WebviewActivity only when that link
 * is non-empty.
 */
package com.eldero.android.product.base.message.activity;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：推送信息列表（pushinfolist.do），点击有链接的消息打开网页
 */
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.top)
    private TextView top;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.message_list)
    private ListView listView;
    @ViewInject(R.id.message_empty)
    private TextView emptyView;

    /**
     * Titles and urls grow together, one entry each per message, so a row position indexes both;
     * titles is also the list the adapter reads.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        top.setText(R.string.mine_message);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        // With no rows the list shows emptyView instead, which is also where a failed request
        // writes its error text.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(v -> onBackPressed());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // optString gives "" for a message without a url key, so tapping such a row does
            // nothing.
            String url = urls.get(position);
            if (!url.isEmpty()) {
                WebviewActivity.start(this, url, titles.get(position), "", "0");
            }
        });
    }

    @Override
    protected void initData() {
        // 第一页：sendtime 为空，type 1
        RequestParams params = new RequestParams(UrlBuilder.getInstance().buildPushInfoListUrl("", "", 1));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both lists are cleared first, so a repeated answer replaces the rows and does
                // not append duplicates.
                titles.clear();
                urls.clear();
                try {
                    JSONArray array = new JSONObject(result).optJSONArray("infolist");
                    // A missing infolist array leaves both lists empty, so the empty view shows.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        titles.add(object.optString("titletext"));
                        urls.add(object.optString("url"));
                    }
                } catch (JSONException e) {
                    // Messages read before a malformed entry stay in the lists and are still
                    // shown.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the empty view's text changes; the list keeps what it held.
                emptyView.setText(R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
