package com.eldero.android.product.application.view;

/**
 * The colour scheme of a LoadingDialog2.
 */
public enum DialogStyle {
    /** Light panel with dark text. */
    LIGHT
}
