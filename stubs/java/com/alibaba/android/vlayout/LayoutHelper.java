// Stand-in for com.alibaba.android.vlayout.LayoutHelper (Alibaba vlayout, no Maven artifact used here): how one section of a
// VirtualLayoutManager is laid out, over the range of positions its sub-adapter holds.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    private int start = -1;
    private int end = -1;

    /** Sets the positions [start, end] of the whole list that this section covers. */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
