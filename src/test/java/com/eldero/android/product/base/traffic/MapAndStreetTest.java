/*
 * Checks the two map screens reached from search results: a direction web page built from the
 * device's location and the item's place, and a street view panorama placed at converted
 * coordinates. Both tests reach their screen through openRow, which searches a keyword on
 * SearchActivity, taps the fourth row and returns whatever activity that row starts. The direction
 * test seeds a GPS fix through the LocationManager shadow before opening. Another test denies
 * coarse location and checks for the toast and the closed wait dialog.
 */
package com.eldero.android.product.base.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.eldero.android.platform.utils.CoordinateConverter;
import com.eldero.android.product.AppHost;
import com.eldero.android.product.R;
import com.eldero.android.product.application.search.SearchActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** A row of infotype 7 opens the direction page (poitype 1) or the street view (poitype 3). */
@RunWith(RobolectricTestRunner.class)
public class MapAndStreetTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopDevice(portal);
    }

    /** Searches from the home search screen and taps the first news row. */
    private static <T extends android.app.Activity> T openRow(String keyword) {
        // The generic return type is inferred from the caller's variable, so the cast to
        // LBSMapActivity or LBSStreetActivity happens there and throws ClassCastException if the
        // row opens another screen.
        SearchActivity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("parid", "3"));
        EditText edit = search.findViewById(R.id.search_et);
        edit.setText(keyword);
        // Firing the IME search action takes the same path as the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.search_list);
        // Both conditions are needed: the adapter can report four items before the RecyclerView
        // has bound a holder for position 3, and the click needs that holder's itemView.
        AppHost.waitFor("the row", () -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.root_view).performClick();
        return AppHost.launchNext(search);
    }

    @Test
    public void directionPageFromTheDeviceToTheItemsPlace() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.3);
        here.setLongitude(121.44);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and given a last known fix, so the screen can read a location
        // without a real GPS.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        LBSMapActivity map = openRow("便民");
        WebView web = map.findViewById(R.id.webview);
        AppHost.waitFor("the direction page", () -> shadowOf(web).getLastLoadedUrl() != null
                && shadowOf(web).getLastLoadedUrl().startsWith("http://api.map.baidu.com/direction?"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected origin comes from the same converter, so the origin in the URL must equal
        // the converter's output for the seeded 29.3, 121.44 fix.
        CoordinateConverter.GeoPoint origin = CoordinateConverter.convert(29.3, 121.44);
        assertTrue(url, url.contains("origin=latlng:" + origin.getLatitude() + "," + origin.getLongitude() + "|"));
        // The destination is fixed text with four decimals for each coordinate, followed by the
        // place name.
        assertTrue(url, url.contains("&destination=latlng:29.2899,121.4320|name:"));
        assertTrue(url, url.contains("&mode=driving&"));
    }

    @Test
    public void deniedLocationClosesTheWaitDialog() {
        // Denied before openRow, so the location request made when the map screen starts fails.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.ACCESS_COARSE_LOCATION");
        openRow("便民");
        assertEquals("定位权限申请失败", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the wait dialog shown while locating, and it must have been
        // dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void streetViewAtTheConvertedPosition() {
        LBSStreetActivity street = openRow("街景");
        StreetViewPanorama panorama = ((StreetViewPanoramaView) street.findViewById(R.id.street_view)).getStreetViewPanorama();
        assertTrue(panorama.isPositionSet());
        assertFalse(panorama.isIndoorGuidanceEnabled());
        // BD-09 (29.2870, 121.4290) → GCJ-02
        assertEquals(29.280778, panorama.getLatitude(), 1e-6);
        assertEquals(121.422552, panorama.getLongitude(), 1e-6);
    }
}
