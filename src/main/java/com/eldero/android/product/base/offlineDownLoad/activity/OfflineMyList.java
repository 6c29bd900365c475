/*
 * Lists the offline packages. initData requests the offline list URL, copies each resource's
 * resname into names, and refreshes the adapter that shows them. A failed request changes only the
 * empty view's text.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
 * 离线下载：离线包列表（offlinelist.do）
 */
public class OfflineMyList extends BaseActivity {

    @ViewInject(R.id.top)
    private TextView top;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.offline_list)
    private ListView listView;
    @ViewInject(R.id.offline_empty)
    private TextView emptyView;

    /**
     * The adapter reads this list directly, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_my_list;
    }

    @Override
    protected void initView() {
        top.setText(R.string.mine_offlinedownload);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        // An empty list shows emptyView, which also carries the network error text.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams(UrlBuilder.getInstance().buildOfflineListUrl());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before filling, so a second answer replaces the rows and does not append
                // to them.
                names.clear();
                try {
                    // Without a resources array nothing is added and the empty view shows; a
                    // resource without resname becomes an empty row, since optString gives "".
                    JSONArray array = new JSONObject(result).optJSONArray("resources");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        names.add(array.getJSONObject(i).optString("resname"));
                    }
                } catch (JSONException e) {
                    // Names read before a malformed entry are kept and shown.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any names already listed stay; only the empty view's text changes.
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
