// Stand-in for com.alibaba.android.vlayout.layout.LinearLayoutHelper (Alibaba vlayout): a section laid out as a vertical list.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {

    public LinearLayoutHelper() {
    }
}
