/*
 * Lets the user choose which apps appear in their own app grid. Saved entries are read from
 * ColumnRepository into the upper grid. When a parent id arrives in the intent, the presenter
 * loads the full list, and showChannels reconciles it with the saved entries and marks each loaded
 * item. Taps move apps between the two grids and keep each item's "1"/"0" mark in step. Only the
 * finish button writes the edited list back.
 */
package com.eldero.android.product.application.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.AllAppAdapter;
import com.eldero.android.product.application.adapter.MyAppAdapter;
import com.eldero.android.product.base.channel.contract.ChannelContract;
import com.eldero.android.product.base.channel.contract.ChannelPresenter;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.data.ColumnRepository;
import com.eldero.android.product.base.column.data.EditApp;
import com.eldero.android.product.base.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 编辑应用
 */

public class EditAppActivity extends BaseActivity<ChannelContract.Presenter> implements ChannelContract.View{
    @ViewInject(R.id.rl_left_back)
    private RelativeLayout leftBackLayout;
    @ViewInject(R.id.tv_finish)
    private TextView finishView;
    private ColumnRepository columnManager;
    private List<EditApp> myAppsCache = new ArrayList<>();
    @ViewInject(R.id.gride_myapp)
    private GridView myAppGrid;
    @ViewInject(R.id.gride_allapp)
    private GridView allAppGrid;
    private MyAppAdapter myAppAdapter;
    private AllAppAdapter allAppAdapter;
    private List<ColumnParseResult.ColumnResource> allAppItems = new ArrayList<>();
    private List<EditApp> myAppItems = new ArrayList<>();
    private String parentId = "";
    private WaitDialog loadingDialog;
    /**
     * Scratch flag for showChannels: it is set to 0 before each saved app is checked and to 1 once
     * a loaded item matches it.
     */
    private int matchFound;

    @Override
    protected int getLayoutId() {
        return R.layout.editapp_activity;
    }
    @Override
    public void initPresenter() {
        presenter = new ChannelPresenter();
    }
    @Override
    protected void initView() {
        columnManager = new ColumnRepository();
        // Saved entries are read before the adapters are built, so the upper grid starts with them
        // even if no load follows.
        myAppItems.addAll(columnManager.loadColumnEntries());
        finishView.setVisibility(View.VISIBLE);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored list is cleared and rewritten from myAppItems, so the saved order is
                // the order shown in the upper grid.
                columnManager.clearColumnEntries();
                columnManager.saveColumnEntries(myAppItems);

                finish();
            }
        });
        leftBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way keeps the stored list as it was and drops any edits made on
                // this screen.
                finish();
            }
        });
        initAppData();

        // Both adapters wrap the same lists that the click handlers change, and setItems is still
        // called after each change.
        myAppAdapter = new MyAppAdapter(myAppItems,this);
        myAppGrid.setAdapter(myAppAdapter);
        allAppAdapter = new AllAppAdapter(allAppItems,this);
        allAppGrid.setAdapter(allAppAdapter);

        myAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first five apps are fixed and cannot be removed
                if (position >= 5){
                    for (int i = 0;i<allAppItems.size();i++){
                        // Every loaded app with the same name as the removed one gets its mark
                        // reset to "0", so it can be added again.
                        if (myAppItems.get(position).getResourceName().equals(allAppItems.get(i).getResourceName())){
                            allAppItems.get(i).setIsmy("0");
                        }
                    }
                    myAppItems.remove(position);
                    myAppAdapter.setItems(myAppItems);
                    allAppAdapter.setItems(allAppItems);
                }else {
                    ToastUtils.show("此项无法编辑");
                }
            }
        });
        allAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Not yet marked "1" (also unmarked null while no app is saved) means it can be
                // added, as the add icon of AllAppAdapter shows.
                if (!"1".equals(allAppItems.get(position).getIsmy())){
                    // Eight is the cap: with 8 apps shown, a tap only shows the toast; with 7, the
                    // app is added as the eighth.
                    if (myAppItems.size() == 8){
                        ToastUtils.show("无法添加更多");
                    }else {
                        EditApp app = new EditApp();
                        app.setResourceId(allAppItems.get(position).getResourceId());
                        app.setResourceName(allAppItems.get(position).getResourceName());
                        app.setCateimgUrl(allAppItems.get(position).getCateimgUrl());
                        app.setLightappurl(allAppItems.get(position).getLightappurl());
                        app.setSpec(allAppItems.get(position).getSpec());
                        // Appending at size() puts the new app after the fixed first five and any
                        // earlier additions.
                        myAppItems.add(myAppItems.size(),app);
                        allAppItems.get(position).setIsmy("1");
                        myAppAdapter.setItems(myAppItems);
                        allAppAdapter.setItems(allAppItems);
                    }
                }else {
                    ToastUtils.show("已订阅");
                }
            }
        });
    }

    private void initAppData() {

    }

    @Override
    protected void initData() {
        // Without a non-empty "parid" extra, no load starts and loadingDialog stays null, which
        // showChannels takes as the sign that no results were asked for.
        parentId = getIntent().getStringExtra("parid");
        if (!TextUtils.isEmpty(parentId)){
            loadingDialog = new WaitDialog(this);
            loadingDialog.show();
            presenter.loadChannels(parentId);
        }
    }
    @Override
    public void showChannels(List<ColumnParseResult.ColumnResource> result) {
        // A null or empty result only closes the wait dialog, and one arriving without a started
        // load changes nothing.
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        if (result != null && result.size() > 0 && loadingDialog != null){
            allAppItems.clear();
            allAppItems.addAll(result);
            // update saved apps from the loaded list and drop the ones that no longer exist
            for (int i = 0;i<myAppItems.size();i++){
                matchFound = 0;
                for (int j = 0;j<result.size();j++){
                    // A saved app counts as present if its name, id or image URL equals that of
                    // any loaded item. The first such item then overwrites all five fields, so an
                    // app renamed in the loaded list keeps its place under the new name.
                    if (myAppItems.get(i).getResourceName().equals(result.get(j).getResourceName())
                            || myAppItems.get(i).getResourceId().equals(result.get(j).getResourceId())
                            || myAppItems.get(i).getCateimgUrl().equals(result.get(j).getCateimgUrl())){
                        matchFound = 1;
                        myAppItems.get(i).setResourceName(result.get(j).getResourceName());
                        myAppItems.get(i).setCateimgUrl(result.get(j).getCateimgUrl());
                        myAppItems.get(i).setResourceId(result.get(j).getResourceId());
                        myAppItems.get(i).setLightappurl(result.get(j).getLightappurl());
                        myAppItems.get(i).setSpec(result.get(j).getSpec());
                        break;
                    }
                }
                if (matchFound == 0){
                    // Removing at i shifts the next entry into i, so i-- keeps it from being
                    // skipped. For example, with saved [A, B, C] and only A and C loaded, B is
                    // removed at index 1 and C is then checked at index 1.
                    myAppItems.remove(i);
                    i--;
                }
            }
            // mark the loaded apps that are already among the saved ones
            for (int i = 0;i<result.size();i++){
                // Each non-matching saved app writes "0" and the loop goes on, while a match
                // writes "1" and stops, so the last write decides. With no saved apps the inner
                // loop never runs and the mark stays as loaded.
                for (int j = 0;j<myAppItems.size();j++){
                    if (result.get(i).getResourceName().equals(myAppItems.get(j).getResourceName())){
                        result.get(i).setIsmy("1");
                        break;
                    }else {
                        result.get(i).setIsmy("0");
                    }
                }
            }

            myAppAdapter.setItems(myAppItems);
            // allAppItems holds the same item objects that were just marked, so taps on the lower
            // grid read the marks set here.
            allAppAdapter.setItems(result);
        }
    }
}
