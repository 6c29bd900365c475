package com.eldero.android.product.base.search.task;

/**
 * Message codes a search task sends to its Handler.
 */
public class SearchMessages {

    /** The search result list (an ArrayList of InfoEntity in the message's obj). */
    public static final int SEARCH_RESULT = 111;
}
