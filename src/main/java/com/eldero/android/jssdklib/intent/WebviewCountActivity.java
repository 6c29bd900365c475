package com.eldero.android.jssdklib.intent;

import com.eldero.android.product.lightapp.AppWebViewActivity;

/**
 * The web screen that InfoTypeRouter opens for counted links (info type 40). It is started with the
 * extras URL, TITLE, ISGOBACK, TOP_TYOE and from, and shows the page as AppWebViewActivity does.
 */
public class WebviewCountActivity extends AppWebViewActivity {
}
