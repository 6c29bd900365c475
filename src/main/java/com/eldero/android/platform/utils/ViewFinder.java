package com.eldero.android.platform.utils;

import android.view.View;

/**
 * Finds a child view by id, typed as the caller's variable.
 */
public class ViewFinder {

    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
