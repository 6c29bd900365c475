/*
 * Shows the user's identity cards in a list. A logged-in user's cards are requested from
 * UserInfoPresenter and arrive through showColumns; a logged-out user gets eight placeholder cards
 * from fillDefaultCards. initData and onResume run the same branch, so the list is reloaded
 * whenever the activity comes back to the front. Each load builds a new CardListAdapter over
 * dataList rather than updating the old one. Tapping a row needs a logged-in user, and only a
 * bound card with icon "7" opens a web page.
 */
package com.eldero.android.product.base.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.CardListAdapter;
import com.eldero.android.product.base.user.mvp.ColumnItem;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.base.user.mvp.UserInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseActivity<UserContract.UserPresenterContract> implements UserContract.UserViewContract {

    private ImageView backImage;
    private ListView listView;
    private CardListAdapter adapter;

    @Override
    public void initPresenter() {
        presenter = new UserInfoPresenter();
    }

    /**
     * Shared by the click listener, fillDefaultCards and the adapter. showColumns swaps this
     * reference for the presenter's list, so a later fillDefaultCards clears and refills that list
     * object.
     */
    private List<ColumnItem> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.cardlayout;
    }

    @Override
    protected void initView() {
        backImage = findViewById(R.id.im_top_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.zhengjainlist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When nobody is logged in, the tap only shows the "log in before binding" toast.
                if (presenter.getUser() == null){
                    ToastUtils.showShort("请登录后再进行绑定");
                    return;
                }
                // only a bound social security card opens the web page
                if ("7".equals(dataList.get(position).getIcon())&&!"".equals(dataList.get(position).getType())){
                    WebviewActivity.start(CardActivity.this, "http://services.example:8080/portal/renshe/view/renshe.html", "", "", "0");
                }
            }
        });
    }

    @Override
    public void showEmpty() {

    }

    @Override
    protected void initData() {
        // With a user, no adapter is set here; the list appears once showColumns receives the
        // loaded cards.
        UserInfo userInfo = presenter.getUser();
        if (userInfo != null) {
            presenter.loadColumns(userInfo.getUserid(), 1);
        }else {
            // Without a user, the placeholders are shown at once through a fresh adapter.
            fillDefaultCards();
            adapter = new CardListAdapter(((UserInfoPresenter) presenter), this, dataList);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats initData's branch, so cards bound on another screen show up after returning
        // here.
        UserInfo userInfo = presenter.getUser();
        if (userInfo != null) {
            presenter.loadColumns(userInfo.getUserid(), 1);
        }else {
            fillDefaultCards();
            adapter = new CardListAdapter(((UserInfoPresenter) presenter), this, dataList);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void showResult(String result) {
    }

    @Override
    public void showUser(UserInfo data) {

    }

    @Override
    public void showColumns(List<ColumnItem> columnList) {
        // Keeps the incoming list as the one row clicks index into, and rebuilds the adapter over
        // it.
        dataList = columnList;
        adapter = new CardListAdapter(((UserInfoPresenter) presenter), this, dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void showError(String msg) {
        // Assumes a logged-in user because getUserid is read without a null check. It reloads the
        // cards and shows an "unbind succeeded" toast.
        UserInfo userInfo = presenter.getUser();
        presenter.loadColumns(userInfo.getUserid(), 1);
        ToastUtils.showShort("解绑成功");
    }

    /**
     * Builds eight items with icons "0" through "7", each with an empty type. Because every type
     * is empty, tapping item "7" in this state opens nothing.
     */
    public void fillDefaultCards(){
        dataList.clear();
        ColumnItem item0 = new ColumnItem();
        item0.setIcon("0");
        item0.setType("");
        dataList.add(item0);

        ColumnItem item1 = new ColumnItem();
        item1.setIcon("1");
        item1.setType("");
        dataList.add(item1);

        ColumnItem item2 = new ColumnItem();
        item2.setIcon("2");
        item2.setType("");
        dataList.add(item2);

        ColumnItem item3 = new ColumnItem();
        item3.setIcon("3");
        item3.setType("");
        dataList.add(item3);

        ColumnItem item4 = new ColumnItem();
        item4.setIcon("4");
        item4.setType("");
        dataList.add(item4);

        ColumnItem item5 = new ColumnItem();
        item5.setIcon("5");
        item5.setType("");
        dataList.add(item5);

        ColumnItem item6 = new ColumnItem();
        item6.setIcon("6");
        item6.setType("");
        dataList.add(item6);

        ColumnItem item7 = new ColumnItem();
        item7.setIcon("7");
        item7.setType("");
        dataList.add(item7);
    }
}
