package com.eldero.android.product.base.search.entity;

/**
 * One row of a site-wide search result, as the search task hands it over in its messages.
 */
public class SearchItem {
}
