/*
 * Downloads an update APK in the background, shows percentage progress through an UpdateNotifier
 * notification, and launches the system installer when the download succeeds. onPreExecute fixes
 * the target path and posts the first notification. doInBackground fetches the file, writes it to
 * that path and returns the marker "downover" only when the archive's package name and signatures
 * match the running app. onPostExecute clears the notification and starts the install intent only
 * for that marker; any other result, including null after an error, ends without a message.
 */
package com.eldero.android.product.base.update;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("StaticFieldLeak")
public class ApkDownloadTask extends AsyncTask<Void, Integer, String> {
    private Context context;
    private String url;
    private String apkPath;
    /**
     * Running total of bytes written; the percentage is recomputed from it after each read.
     */
    private int downloadedBytes;
    private UpdateNotifier notifier;
    PendingIntent pendingIntent;

    /**
     * The context has to stay usable until onPostExecute, because it is used for notifications,
     * package checks and starting the installer.
     */
    public ApkDownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        notifier = new UpdateNotifier(context);
        Intent notifyIntent = new Intent(Intent.ACTION_VIEW);
        // The APK always goes to one fixed file name in the public Downloads directory, so a new
        // download overwrites the previous one.
        File downloadDir = StorageUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        apkPath = downloadDir.getPath() + "/weidoor_product.apk";
        notifyIntent.setDataAndType(Uri.parse(apkPath),
                "application/vnd.android.package-archive");
        // Tapping the progress notification opens that path as a package archive.
        pendingIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, 0);
        notifier.showNotification("更新提示","客户端版本更新",0,pendingIntent);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            URL downloadUrl = new URL(url);
            // This connection only supplies the Content-Length for progress; the file itself is
            // fetched by the Apache client below. getContentLength returns -1 when the header is
            // absent, and then no progress is published.
            URLConnection connection = downloadUrl.openConnection();
            connection.setConnectTimeout(4000);
            int fileLength = connection.getContentLength();
            File apkFile = FileUtils.getFileByPath(apkPath);
            HttpGet request = new HttpGet(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Apache's client ignores the JVM proxy settings; use them where they are set.
            if (System.getProperty("http.proxyHost") != null) {
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80)));
            }
            HttpResponse response = httpClient.execute(request);
            // Any status other than 200 returns null and nothing is written to the file.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream input = entity.getContent();
                FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
                byte[] buffer = new byte[8912];
                int count = 0;
                while ((count = input.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                    downloadedBytes += count;
                    // Multiplying by 100L keeps the product in long arithmetic; in int it would
                    // overflow once more than about 21 MB had been read. For example, 5,000 of
                    // 20,000 bytes gives 500,000 / 20,000 = 25 percent.
                    if (fileLength > 0) {
                        publishProgress((int) (downloadedBytes * 100L / fileLength));
                    }
                }
                fileOutputStream.close();
                input.close();
                // The downloaded archive must declare this app's package name and carry the same
                // signature set as the installed app; if not, it is deleted and the task reports
                // failure.
                if (!isSignedLikeInstalledApp(apkFile)) {
                    apkFile.delete();
                    return null;
                }
                return "downover";
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file that is not a readable APK, and that
        // counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element in order, so a different
            // count or order also fails.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each progress value replaces the single notification; a value of 100 switches it to the
        // completed text.
        notifier.showNotification("更新提示", "客户端版本更新", values[0],pendingIntent);
    }

    @Override
    protected void onPostExecute(String result) {
        // The notification is removed on every outcome, whether or not the download succeeded.
        notifier.cancelNotification();
        if ("downover".equals(result)) {
            Intent notifyIntent = new Intent(Intent.ACTION_VIEW);
            File file = new File(apkPath);
            // NEW_TASK is needed to start an activity from a context that may not be an Activity.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0以上
                notifyIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                notifyIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else { // 7.0以下
                notifyIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(notifyIntent);
        }
    }
}
