package com.eldero.android.platform.base;

/**
 * Marker for the view side of a presenter contract.
 */
public interface BaseView {
}
