/*
 * Gives the user-job tests a device that is started before each test and stopped after it, plus
 * the steps that lead to the screens under test. The navigation helpers launch an activity, open a
 * bottom tab or follow the More dialog to the Mine page, each waiting for the five tabs before
 * selecting one. The login helpers type into the login screen's fields and click. jpeg and
 * DeviceMedia together let a test put real image files on the device and make the media store
 * report them.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.util.*;

import portal.PortalServer;

/** What the user-job tests share: the device with the portal stand-in, and the steps a user takes to reach the jobs. */
public abstract class UserJobs {

    /**
     * Created by startDevice before each test and handed back to stopDevice after it; subclasses
     * read it and seed data into it.
     */
    protected PortalServer portal;

    @Before
    public void startDevice() {
        portal = AppHost.startDevice();
    }

    @After
    public void stopDevice() {
        AppHost.stopDevice(portal);
    }

    public static <T extends Activity> T launch(Class<T> screen) { // as its manifest entry lets the host start it
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The main screen with its Me tab (UserFragment) open. */
    public static MainActivity openMeTab() {
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() == 5);
        // Index 3 is the Me tab among the five.
        tabs.getTabAt(3).select();
        AppHost.idle();
        return main;
    }

    /** The main screen's "更多" → 个人中心, a channel of type "2": the page FragmentRouter gives it (MineFragment). */
    public static Fragment openMine(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        AppHost.waitFor("the bottom tabs", () -> tabs.getTabCount() == 5);
        // Index 4 opens a dialog listing further channels rather than a page.
        tabs.getTabAt(4).select();
        // The dialog is the latest one shown, and its decor view is searched for the entry text.
        AppHost.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人中心").performClick();
        // The entry starts a WrapFragmentActivity, whose wrap_fl container holds the page.
        FragmentActivity wrap = AppHost.launchNext(main);
        return wrap.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
    }

    /**
     * Fails with a ClassCastException if the id is not an EditText in the activity's layout.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void logIn(LoginActivity login, String name, String password) {
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** zhangsan logged in through the login screen. */
    public static void logIn() {
        LoginActivity login = launch(LoginActivity.class);
        logIn(login, "zhangsan", "123456");
        // Waits for the login screen to finish, which is how a successful login shows.
        AppHost.waitFor("the login", login::isFinishing);
    }

    public static String jpeg(File file) throws IOException {
        // Creates the folder first, because FileOutputStream fails if the parent directory is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 32x32 bitmap compressed at quality 90 gives a small but valid JPEG.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The phone's media store: the pictures it knows; a scanned file gets a content Uri (…/media/N, N its place). */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Ordered list of known paths; a path's index is the number at the end of its content Uri.
         */
        final List<String> pictures = new ArrayList<>();

        public static DeviceMedia install(String... paths) {
            // Registered under MediaStore.AUTHORITY, so the media queries the app makes reach this
            // provider.
            DeviceMedia media = Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
            media.pictures.addAll(Arrays.asList(paths));
            return media;
        }

        public String path(Uri uri) {
            // Reverses call: media/2 gives the third path. A non-numeric last segment throws
            // NumberFormatException, and an index past the end throws IndexOutOfBoundsException.
            return pictures.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, selection and order and returns every path. Each row holds one
            // value, so the projection must name exactly one column or addRow throws
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : pictures) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            pictures.add(arg); // the scanned file's path
            Bundle out = new Bundle();
            // The path was appended first, so the Uri carries its new index: with two pictures
            // installed, the first call returns media/2.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (pictures.size() - 1)));
            return out;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
