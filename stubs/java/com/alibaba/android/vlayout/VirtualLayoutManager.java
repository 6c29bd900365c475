// Stand-in for com.alibaba.android.vlayout.VirtualLayoutManager (Alibaba vlayout): a vertical LinearLayoutManager that keeps the
// LayoutHelpers of the sections a DelegateAdapter gives it (every section the tree uses is a linear one).
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VirtualLayoutManager extends LinearLayoutManager {

    private final List<LayoutHelper> layoutHelpers = new ArrayList<>();

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        layoutHelpers.clear();
        if (helpers != null) {
            layoutHelpers.addAll(helpers);
        }
        requestLayout();
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return Collections.unmodifiableList(layoutHelpers);
    }
}
