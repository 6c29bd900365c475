package com.eldero.android.widget.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the camera QR-code scanner, which this build does not have: it finishes at once
 * with no result (RESULT_CANCELED). A scanner's result would reach the caller as the extra
 * "SCAN_RESULT" with RESULT_OK.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
