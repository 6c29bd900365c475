package com.eldero.android.product.base.search.activity;

import com.eldero.android.product.application.search.SearchActivity;

/**
 * 栏目内搜索：与 SearchActivity 同一界面，结果限于调用方传入的栏目（extra "resourceid"）。
 */
public class SearchInfoActivity extends SearchActivity {
}
