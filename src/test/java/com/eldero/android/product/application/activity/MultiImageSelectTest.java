/*
 * Drives the multi-image picker and two entries of the Mine page through the running app. The
 * picker test writes two JPEG files and registers them with DeviceMedia so that the picker's media
 * query returns them. It then selects and deselects grid cells and reads the result the activity
 * sets when it finishes. The second test reaches MineFragment through the inherited openMine steps
 * and follows each entry to the screen AppHost.launchNext starts from it.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** The multi-image picker returns the chosen pictures; MineFragment's message centre and offline list. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectTest extends UserJobs {

    @Test
    public void pickerReturnsTheChosenPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // jpeg writes a real 32x32 image and returns its absolute path, which is also the value
        // the picker later hands back.
        String a = jpeg(new File(pictures, "a.jpg"));
        String b = jpeg(new File(pictures, "b.jpg"));
        // Must run before the picker starts, because the picker fills its grid from the media
        // provider this registers.
        DeviceMedia.install(a, b);
        // The max_select_count extra of 3 becomes the denominator shown on the commit button.
        MYMultilmageselectactivity picker = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                MYMultilmageselectactivity.class).putExtra("max_select_count", 3));
        GridView grid = picker.findViewById(com.eldero.android.jssdklib.R.id.mis_grid);
        Button commit = picker.findViewById(R.id.commit);
        assertEquals(3, grid.getAdapter().getCount()); // the camera cell and two pictures
        assertEquals("完成(0/3)", commit.getText().toString());

        // Position 0 is the camera cell, so positions 1 and 2 are a and b in the order they were
        // installed.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        assertEquals("完成(2/3)", commit.getText().toString());
        // Clicking a selected cell again deselects it: two selected minus a leaves one, so only b
        // is returned.
        grid.performItemClick(null, 1, 1);
        assertEquals("完成(1/3)", commit.getText().toString());
        commit.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(b), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void mineFragmentOpensTheMessageCentreAndTheOfflineList() {
        MainActivity main = launch(MainActivity.class);
        Fragment mine = openMine(main);
        mine.getView().findViewById(R.id.mine_message_tv).performClick();
        Activity centre = AppHost.launchNext(mine.getActivity());
        ListView messages = centre.findViewById(R.id.message_list);
        // The message list fills asynchronously, hence the wait instead of an immediate count.
        AppHost.waitFor("the pushed messages", () -> messages.getAdapter().getCount() == 3);
        assertEquals("全县重点项目建设推进会召开", messages.getAdapter().getItem(0));
        messages.performItemClick(null, 0, 0);
        // The item click must have started the web screen with the message's title and its page
        // URL as extras.
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals("全县重点项目建设推进会召开", web.getStringExtra("TITLE"));
        assertEquals("http://portal.example/jmportal/info/1001.html", web.getStringExtra("URL"));

        mine.getView().findViewById(R.id.mine_offlinedownload_tv).performClick();
        ListView packs = AppHost.launchNext(mine.getActivity()).findViewById(R.id.offline_list);
        AppHost.waitFor("the offline packs", () -> packs.getAdapter().getCount() > 0);
        assertTrue(AppHost.visibleTexts(packs).contains("要闻"));
    }
}
