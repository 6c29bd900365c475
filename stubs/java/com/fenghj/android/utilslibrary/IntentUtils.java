// Stand-in for com.fenghj.android.utilslibrary.IntentUtils (utils library, no Maven artifact): ready-made Intents.
package com.fenghj.android.utilslibrary;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class IntentUtils {

    private IntentUtils() {
    }

    /** Camera intent that writes the photo to outFile. */
    public static Intent getCaptureIntent(File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
