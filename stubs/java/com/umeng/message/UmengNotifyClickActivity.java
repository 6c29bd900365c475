// Stand-in for com.umeng.message.UmengNotifyClickActivity (Umeng push, not on Maven Central): the activity a vendor push
// opens; the message comes in its intent (extra "body") and is handed to onMessage from onCreate.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("body")) {
            onMessage(intent);
        }
    }

    /** Called with the intent that carries the push message. */
    public void onMessage(Intent intent) {
    }
}
