/*
 * Checks MapActivity, which MainActivity starts from section 15, against the local BibleServer,
 * with fine location granted and a simulated position set before each test. Setup builds the
 * splash directly, waits for it to start MainActivity and builds that from the intent. openMap
 * then starts the map and idles until its googleMap exists and holds markers, keeping the
 * controller so a test can end the activity's lifecycle. The tests check the camera and markers, a
 * second location, the removal of location listeners, the permission request on a fresh start, and
 * the ad banner's visibility.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Set;
import java.util.TreeSet;

import app.analytics.events.SettingsStore;
import app.testing.TestDevice;
import server.BibleServer;

/** Churches near me: the map opens on the user's location with the churches found within 5 km. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private BibleServer server;
    private MainActivity main;
    /**
     * Kept so a test can pause, stop and destroy the same map activity that openMap built.
     */
    private ActivityController<MapActivity> shown;

    @Before
    public void startApp() throws Exception {
        TestDevice.reset();
        server = TestDevice.startServer();
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestDevice.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2864);
        here.setLongitude(36.8172);
        // The fix carries the current time; the second test dates its own one second later.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MapActivity openMap() throws Exception {
        main.showSection(15);
        shown = Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final MapActivity map = shown.get();
        // The wait needs both the map object and a first marker before the tests read them.
        TestDevice.idleUntil(() -> map.googleMap != null && !map.googleMap.markers.isEmpty());
        return map;
    }

    @Test
    public void mapCentresOnTheUserAndMarksTheChurchesWithin5Km() throws Exception {
        MapActivity map = openMap();
        CameraPosition camera = map.googleMap.getCameraPosition();
        assertEquals(-1.2864, camera.target.latitude, 1e-9);
        assertEquals(36.8172, camera.target.longitude, 1e-9);
        // The camera targets the simulated fix at zoom 12.
        assertEquals(12f, camera.zoom, 0f);
        // A TreeSet sorts the titles and drops duplicates, so the check does not depend on marker
        // order.
        Set<String> churches = new TreeSet<>();
        for (MarkerOptions marker : map.googleMap.markers) {
            churches.add(marker.getTitle());
        }
        assertEquals("[Cathedral Church of the Saints, Holy Family Church, St. Andrew's Church]", churches.toString());
        assertEquals(View.VISIBLE, map.adsLayout.getVisibility());
    }

    @Test
    public void aPlaceWithoutItsReferenceIsLeftOutAndTheNextIsMarked() throws Exception {
        Location mombasa = new Location(LocationManager.GPS_PROVIDER);
        mombasa.setLatitude(-4.0600);
        mombasa.setLongitude(39.6700);
        // Dated a second after setup's fix, so this is the newer location when the map opens.
        mombasa.setTime(System.currentTimeMillis() + 1000);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(mombasa);
        MapActivity map = openMap();
        // Only one church is marked around this position.
        assertEquals(1, map.googleMap.markers.size());
        assertEquals("Memorial Cathedral", map.googleMap.markers.get(0).getTitle());
    }

    @Test
    public void leavingTheMapStopsItsLocationUpdates() throws Exception {
        openMap();
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        shown.pause().stop().destroy();
        // Pausing, stopping and destroying through the controller removes every location listener
        // the map registered.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void onANewInstallTheMapOpensOnceLocationIsAllowed() {
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.showSection(15);
        // With the permission denied, section 15 starts only the permission request; the null that
        // follows confirms the map was not started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting and delivering the result to MainActivity then starts MapActivity.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecentlyOpenedAdKeepsTheBannerAway() throws Exception {
        // commit writes the time synchronously, so the map reads it when it starts; with an ad
        // click this recent the banner stays hidden.
        SettingsStore.getInstance(main).editor.putLong("isAdClicked", System.currentTimeMillis()).commit();
        assertEquals(View.GONE, openMap().adsLayout.getVisibility());
    }
}
