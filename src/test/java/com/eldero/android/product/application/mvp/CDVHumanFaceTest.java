/*
 * Opens AppWebViewActivity on the face-auth page with a stored user and drives the page's Cordova
 * bridge by hand. prompt passes a message through the chrome client's onJsPrompt, and
 * pageCallsFaceCheck first takes the bridge secret and then calls the plugin's faceAuth action
 * with a callback id. lastJs reads the JavaScript the plugin last evaluated into the page.
 * takeFacePhoto acts as the camera: it checks the capture intent's output path, writes a JPEG
 * there, returns RESULT_OK and waits for the callback id in the page's script. show must be called
 * for every new host activity, because screen and web are read by all the helpers.
 */
package com.eldero.android.product.application.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.activity.MYMultilmageselectactivity;
import com.eldero.android.product.application.activity.UserJobs;
import com.eldero.android.product.application.fragment.WebViewFragment;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.lightapp.AppWebViewActivity;
import com.eldero.android.widget.ChooseImageDialog;
import com.eldero.android.widget.ChooseVideoDialog;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import portal.PortalServer;

/** The page's face check through the Cordova plugin CDVHumanFace, and the image and video choose dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CDVHumanFaceTest {

    /**
     * Used both to start the screen and as the URL in every page event and prompt sent to the web
     * view.
     */
    private static final String PAGE = "http://portal.example/web/app/faceauth.html";
    private PortalServer portal;
    private Activity screen;
    private WebView web;
    /**
     * Installed in setUp; its path() turns a capture intent's output Uri into a file path for
     * comparison with the plugin's files.
     */
    private UserJobs.DeviceMedia media;

    @Before
    public void setUp() throws Exception {
        portal = AppHost.startDevice();
        // Installed before the screen starts, so the output Uris of later capture intents can be
        // turned into paths.
        media = UserJobs.DeviceMedia.install();
        // the user as the login stores him
        UserInfo user = new UserInfo();
        user.setUserId("u1001");
        user.setLoginName("zhangsan");
        user.setUserName("张三");
        // The faceauth.do request's userid u1001 comes from this stored row; deleting the UserInfo
        // rows later gives the logged-out case.
        x.getDb(MyApplication.dbConfig).save(user);
        Application app = RuntimeEnvironment.getApplication();
        AppWebViewActivity.start(app, PAGE, "人脸认证", "0", "0");
        // AppWebViewActivity.start is given the application, so the started intent is read from
        // the application's shadow and then launched.
        show(AppHost.launch(shadowOf(app).getNextStartedActivity()));
    }

    private void show(Activity host) {
        screen = host;
        web = screen.findViewById(R.id.cordova_webview);
        // Started and then finished, in the order a real load calls them, so the page counts as
        // loaded before the bridge is used.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** What cordova.js does: a prompt the web view hands to the chrome client. */
    private String prompt(String message, String defaultValue) {
        // The result's listener does nothing; once onJsPrompt has confirmed the result, its string
        // is read back with getStringResult.
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, message, defaultValue, result);
        return result.getStringResult();
    }

    /** The page calls cordova.exec(ok, fail, "CDVHumanFace", action, []) (bridge set up, answers evaluated as JS). */
    private void pageCallsFaceCheck(String callbackId) {
        // The gap_init prompt answers with the bridge secret; the second prompt must carry it, and
        // its message "[]" is the empty argument list for faceAuth.
        String secret = prompt("", "gap_init:3");
        prompt("[]", "gap:[" + secret + ",\"CDVHumanFace\",\"faceAuth\",\"" + callbackId + "\"]");
    }

    private String lastJs() {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Gives an empty string before any script has been evaluated, so the contains checks
        // inside waitFor never see null.
        return js == null ? "" : js;
    }

    @Test
    public void facePhotoGoesToFaceauthAndTheAnswerToThePage() throws Exception {
        // the user backs out of the camera, then an upload fails: the page is told each time
        pageCallsFaceCheck("CDVHumanFace4");
        // The capture started by the call is answered with RESULT_CANCELED and no data, as when
        // the user backs out of the camera.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppHost.waitFor("the cancel answer", () -> lastJs().contains("CDVHumanFace4"));
        assertTrue(lastJs(), lastJs().contains("用户已取消"));
        // Only the next faceauth.do fails, so the answer for CDVHumanFace5 must hold its id
        // followed by false, while the later calls reach the server.
        portal.failNext("faceauth.do");
        pageCallsFaceCheck("CDVHumanFace5");
        takeFacePhoto("CDVHumanFace5", "'CDVHumanFace5',false");

        pageCallsFaceCheck("CDVHumanFace1");
        takeFacePhoto("CDVHumanFace1", "认证通过");
        assertEquals("u1001", portal.lastParams("faceauth.do").get("userid"));
        // The message is MIME base64; decoded, its first two bytes must be 0xFF 0xD8, the JPEG
        // start marker, so the upload is the photo takeFacePhoto wrote.
        byte[] sent = Base64.getMimeDecoder().decode(portal.lastParams("faceauth.do").get("message"));
        assertTrue(sent.length > 2 && (sent[0] & 0xff) == 0xff && (sent[1] & 0xff) == 0xd8);

        // logged out: the page still gets the server's answer
        x.getDb(MyApplication.dbConfig).delete(UserInfo.class);
        pageCallsFaceCheck("CDVHumanFace7");
        takeFacePhoto("CDVHumanFace7", "'CDVHumanFace7',true");

        // the user refuses the camera: the page is told
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        pageCallsFaceCheck("CDVHumanFace6");
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppHost.waitFor("the refusal answer", () -> lastJs().contains("'CDVHumanFace6',false"));
    }

    @Test
    public void facePhotoInALightAppColumnIsAnsweredToItsPage() throws Exception {
        // Resource type "3" with a light-app URL makes WrapFragmentActivity host a
        // WebViewFragment, checked by the instanceof below; show then points screen and web at the
        // new activity.
        ColumnParseResult.ColumnResource column = new ColumnParseResult.ColumnResource();
        column.setResourceId("74");
        column.setResourceName("办事大厅");
        column.setResourceType("3");
        column.setLightappurl(PAGE);
        WrapFragmentActivity.startWithColumn(screen, column);
        show(AppHost.launchNext(screen));
        assertTrue(((WrapFragmentActivity) screen).getSupportFragmentManager().getFragments().get(0) instanceof WebViewFragment);
        // first use: the camera is asked for through the column's page, then the photo taken
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        pageCallsFaceCheck("CDVHumanFace3");
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The grant is made in the shadow before the result arrives, and the started activities
        // are cleared, so takeFacePhoto reads the capture started after the grant rather than
        // anything started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(screen).clearNextStartedActivities();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        takeFacePhoto("CDVHumanFace3", "认证通过");
    }

    /** The camera's part: the photo written where it was asked to, and the picture taken. */
    private void takeFacePhoto(String callbackId, String answer) throws Exception {
        // The next activity for result must be an image capture whose output Uri maps to
        // CDVHumanFace.photoFile.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(CDVHumanFace.photoFile.getPath(), media.path(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // A blank 960 by 1280 RGB picture is written as JPEG to the plugin's photo file before the
        // result is sent, so the file exists when the plugin handles RESULT_OK.
        ImageIO.write(new BufferedImage(960, 1280, BufferedImage.TYPE_INT_RGB), "jpg", CDVHumanFace.photoFile);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The wait is for the callback id; then the answer text is checked, with the whole script
        // as the failure message.
        AppHost.waitFor("the answer to the page", () -> lastJs().contains(callbackId));
        assertTrue(lastJs(), lastJs().contains(answer));
    }

    @Test
    public void cameraWaitsForThePermissionAndTheChooseDialogsStartTheirPickersForThePlugin() {
        // camera not yet allowed: the page's call asks for it, and the user's yes opens the camera
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        pageCallsFaceCheck("CDVHumanFace2");
        ShadowActivity.IntentForResult first = shadowOf(screen).getNextStartedActivityForResult();
        // With the camera denied, the call must not start a capture at once: either nothing was
        // started for result, or something that is not a capture.
        assertTrue(first == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(first.intent.getAction()));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // appView is read from the activity by reflection; the plugin registered as CDVHumanFace
        // and its cordova interface are given to both dialogs.
        CordovaWebView appView = ReflectionHelpers.getField(screen, "appView");
        CordovaPlugin plugin = appView.getPluginManager().getPlugin("CDVHumanFace");

        ChooseImageDialog images = new ChooseImageDialog(screen, plugin, plugin.cordova, true);
        images.show();
        images.findViewById(R.id.takephoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // takephoto starts the camera with REQUEST_CAMERA and its output set to
        // ChooseImageDialog.tempPhotoFile.
        assertEquals(ChooseImageDialog.REQUEST_CAMERA, camera.requestCode);
        assertEquals(ChooseImageDialog.tempPhotoFile.getPath(), media.path(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The dialog is shown again before each button, so every check starts from an open dialog.
        images.show();
        images.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MYMultilmageselectactivity.class.getName(), album.intent.getComponent().getClassName());
        // album opens MYMultilmageselectactivity with a maximum of 6 selected images.
        assertEquals(6, album.intent.getIntExtra("max_select_count", 0));
        images.show();
        images.findViewById(R.id.takevideo).performClick();
        ShadowActivity.IntentForResult video = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
        // The video capture intent carries the size limit given here and a duration limit of 15.
        assertEquals(1048576011L, video.intent.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0));
        assertEquals(15, video.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));

        ChooseVideoDialog videos = new ChooseVideoDialog(screen, plugin, plugin.cordova);
        videos.show();
        videos.findViewById(R.id.choosevideo).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChooseVideoDialog.REQUEST_CHOOSE_VIDEO, choose.requestCode);
        assertEquals("video/*", ((Intent) choose.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        videos.show();
        videos.findViewById(R.id.takevideo).performClick();
        assertEquals(ChooseVideoDialog.REQUEST_RECORD_VIDEO, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        // cancel: the page is told the user cancelled
        images.show();
        // Cancel answers the call still pending from the start of this test, CDVHumanFace2, with
        // the cancelled message.
        images.findViewById(R.id.cancle).performClick();
        AppHost.waitFor("the cancel answer", () -> lastJs().contains("CDVHumanFace2"));
        assertTrue(lastJs(), lastJs().contains("用户已取消"));
        // After the cancel, neither dialog is still showing.
        assertTrue(!images.isShowing() && !videos.isShowing());
    }
}
