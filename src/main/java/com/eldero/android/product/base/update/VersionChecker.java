/*
 * Asks the server whether a newer app version exists and leads the user through the update.
 * checkUpdate sends an asynchronous GET, dismisses the caller's progress dialog when the request
 * succeeds or fails, and branches on the "hasnew" field: "0" means the app is up to date, "1"
 * shows an update dialog that can be cancelled, and "2" shows one that can only be confirmed. Both
 * dialogs pass the download URL to startDownload, which runs an ApkDownloadTask.
 */
package com.eldero.android.product.base.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.view.LoadingDialog;
import com.eldero.android.product.config.UrlBuilder;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersionChecker {
    /**
     * Created eagerly when the class loads; the class holds no other state, so this one instance
     * serves every check.
     */
    private static VersionChecker instance = new VersionChecker();

    private VersionChecker() {
    }

    public static VersionChecker getInstance() {
        return instance;
    }

    /**
     * A type of "about" is the only value that shows the up-to-date toast and the error toast;
     * other values get no toast in those cases. dialog may be null.
     */
    public void checkUpdate(String type, Activity activity, final ProgressDialog dialog) {
        String url = UrlBuilder.getInstance().buildVersionUrl();
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Collects the optional newversion, prompt, downloadurl and html values; keys that
                // are absent or null in the JSON are left out, so get returns null for them later.
                HashMap<String, String> details = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(result);
                    // A response with no hasnew, or with a value other than "0", "1" or "2", does
                    // nothing; parse errors are only printed.
                    if (!object.isNull("hasnew")) {
                        String hasnew = object.getString("hasnew");
                        if ("0".equals(hasnew)) {
                            if ("about".equals(type)) {
                                ToastUtils.show(R.string.check_version_mostnew_app);
                            }
                        } else if ("1".equals(hasnew)) {
                            if (!object.isNull("updatemsg")) {
                                JSONObject update = object.getJSONObject("updatemsg");
                                if (!update.isNull("newversion")) {
                                    details.put("newversion", update.getString("newversion"));
                                }
                                if (!update.isNull("prompt")) {
                                    details.put("prompt", update.getString("prompt"));
                                }
                            }
                            if (!object.isNull("downloadurl")) {
                                details.put("downloadurl", object.getString("downloadurl"));
                            }
                            if (!object.isNull("html")) {
                                details.put("html", object.getString("html"));
                            }
                            showUpdateDialog(activity, details);
                        } else if ("2".equals(hasnew)) {
                            // The fields are read the same way as in the "1" branch; only the
                            // dialog differs.
                            if (!object.isNull("updatemsg")) {
                                JSONObject update = object.getJSONObject("updatemsg");
                                if (!update.isNull("newversion")) {
                                    details.put("newversion", update.getString("newversion"));
                                }
                                if (!update.isNull("prompt")) {
                                    details.put("prompt", update.getString("prompt"));
                                }
                            }
                            if (!object.isNull("downloadurl")) {
                                details.put("downloadurl", object.getString("downloadurl"));
                            }
                            if (!object.isNull("html")) {
                                details.put("html", object.getString("html"));
                            }
                            showHintDialog(activity, details);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if ("about".equals(type)) {
                    ToastUtils.show(R.string.data_error);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The dialog can be cancelled: confirming starts the download, and the negative button only
     * closes the dialog.
     */
    private void showUpdateDialog(Context context, final HashMap<String, String> details) {
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(R.string.check_version_prompt_update)
                .setMessage(details.get("prompt"))
                .setPositiveButton(R.string.sure, (d, which) -> {
                    confirmUpdate(context, details, d, which);
                })
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    dismissDialog(d, which);
                })
                .show();
    }

    private void confirmUpdate(Context context, HashMap<String, String> details, DialogInterface dialog, int which) {
        dialog.dismiss();
        startDownload(context, details.get("downloadurl"));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showHintDialog(Context context, final HashMap<String, String> details) {
        // Built from a custom layout with the second button hidden, and it cannot be cancelled, so
        // confirming is the only way to close it.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.zj_login_out_hint, null);
        TextView tv_prompt = view.findViewById(R.id.title);
        TextView tv_content = view.findViewById(R.id.message);
        TextView tv_sure = view.findViewById(R.id.btn1);
        TextView tv_cancel = view.findViewById(R.id.btn2);
        tv_cancel.setVisibility(View.GONE);
        tv_prompt.setText(R.string.check_version_prompt_update);
        tv_content.setText(details.get("prompt"));
        tv_sure.setText(R.string.sure);
        tv_sure.setOnClickListener(v -> {
            confirmHintDownload(dialog, context, details, v);
        });
        dialog.show();
        // The custom view is set after show(), because an AlertDialog installs its own content
        // when it is first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.GeneralDialogAnimation);
    }

    private void confirmHintDownload(AlertDialog dialog, Context context, HashMap<String, String> details, View v) {
        dialog.dismiss();
        startDownload(context, details.get("downloadurl"));
        // Starts the download first, then shows a loading dialog with the downloading text, set up
        // as not cancellable.
        LoadingDialog loadingDialog = new LoadingDialog(context, context.getString(R.string.is_down));
        loadingDialog.setCancelable(false, false);
        loadingDialog.show();
    }

    private void startDownload(Context context, String url) {
        // Each call creates a new task, because an AsyncTask instance can be executed only once.
        new ApkDownloadTask(context, url).execute();
    }
}
