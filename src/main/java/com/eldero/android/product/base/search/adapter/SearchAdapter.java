package com.eldero.android.product.base.search.adapter;

import com.eldero.android.product.base.search.entity.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the search items of the site-wide search.
 */
public class SearchAdapter {

    private List<SearchItem> items = new ArrayList<>();

    public void setItems(List<SearchItem> items) {
        this.items = items;
    }
}
