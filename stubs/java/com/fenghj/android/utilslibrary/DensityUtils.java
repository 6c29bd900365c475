// Stand-in for com.fenghj.android.utilslibrary.DensityUtils (utils library, no Maven artifact): dp/px from DisplayMetrics.
package com.fenghj.android.utilslibrary;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        float density = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
