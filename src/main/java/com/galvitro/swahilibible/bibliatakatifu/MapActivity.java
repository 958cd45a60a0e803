/*
 * Shows a Google map centred on the device's location and runs a Places text search for churches
 * near it, with an optional ad banner below. onCreate colours the bars from stored settings,
 * checks Play services, asks for the map asynchronously and builds the banner. onMapReady stores
 * the map and connects the location client, and onConnected then requests updates at one-second
 * intervals. The first usable fix in onLocationChanged moves the camera and hands the map and a
 * search URL to PlacesSearchTask, and onDestroy stops the updates and disconnects the client.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import app.ads.AdManager;
import app.quiz.listeners.MapAdBanner;
import app.storage.sqlite.BibleDbHelper;
import app.quiz.model.QuizConfig;
import app.places.PlacesSearchTask;
import app.analytics.events.SettingsStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set in onConnected each time the client connects; it is not read anywhere else.
     */
    public LocationRequest locationRequest;
    public GoogleApiClient googleApiClient;
    public GoogleMap googleMap;
    /**
     * Last reported coordinates, overwritten on every fix whether or not that fix moves the
     * camera.
     */
    public double latitude;
    public double longitude;
    /**
     * Put into the search query as the radius parameter, which the Places text search reads in
     * metres, so 5000 is five kilometres.
     */
    public int searchRadius = 5000;
    /**
     * Stays true until the first fix with both coordinates nonzero, so the camera move and the
     * Places search happen once per activity instance.
     */
    public boolean firstFix = true;
    public BibleDbHelper database;
    public LinearLayout adsLayout;
    public AdView adView;
    /**
     * Config rows loaded from the database in onCreate; only the first row's bannerAdId is read.
     */
    public ArrayList<QuizConfig> ads = new ArrayList<>();

    /**
     * Builds the API client with this activity registered as both connection callback and failure
     * listener, then starts connecting. The location request is only made later in
     * onConnected(Bundle), once the connection reports success.
     */
    public synchronized void connectGoogleApi() {

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this);

        builder.addApi(LocationServices.API);

        googleApiClient = builder.build();

        googleApiClient.connect();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // The interstitial is shown only when the device is online and the isShowAds preference,
        // true when unset, has not been turned off.
        boolean isConnected = AdManager.isOnline(this);
        if (isConnected) {
            boolean isShowAds = SettingsStore.getInstance(this).prefs.getBoolean("isShowAds", true);

            if (isShowAds) {
                AdManager.showInterstitial(this);
            }
        }

        // API 21 and later set the status bar colour directly, API 19 and 20 use
        // SystemBarTintManager, and older versions keep the default bar. parseColor accepts the
        // stored #RRGGBB or #AARRGGBB string and throws IllegalArgumentException on a malformed
        // one.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        } else if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        }

        View backToolbar = findViewById(R.id.mLinearClippingToolbar);

        // The toolbar takes the theme colour key, which is separate from the status bar colour
        // key.
        backToolbar.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));

        boolean playServicesAvailable = true;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Any result code other than 0 counts as unavailable; the error dialog is offered only
        // when the error is one the user can resolve.
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != 0) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, 0).show();
            }
            playServicesAvailable = false;
        }
        if (!playServicesAvailable) {
            Toast.makeText(MapActivity.this, "Finishing test case since Google Play Services are not available", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The cast needs R.id.map to hold a framework MapFragment found through
        // getFragmentManager, not the support fragment manager.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // Map setup continues asynchronously in onMapReady(GoogleMap) once the map is ready.
        mapFragment.getMapAsync(this);

        findViewById(R.id.mLinearClippingBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        database = BibleDbHelper.getInstance(this);

        ads.clear();
        ads = database.getConfigs();

        adsLayout = (LinearLayout) findViewById(R.id.mLinearAdsDetail);

        // A missing first row or an empty bannerAdId means there is no ad unit id, so the banner area
        // stays hidden.
        if (ads.size() > 0 && !ads.get(0).bannerAdId.isEmpty()) {
            String adId = ads.get(0).bannerAdId;
            adView = new AdView(this);
            // Banner size: a screen_type resource of "1" gives LEADERBOARD; otherwise landscape
            // gives FULL_BANNER and portrait gives BANNER. For example, a device whose screen_type
            // is "0" and that is held upright gets BANNER.
            String screenType = getResources().getString(R.string.screen_type);
            if (screenType.equalsIgnoreCase("1")) {
                adView.setAdSize(AdSize.LEADERBOARD);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adView.setAdSize(AdSize.FULL_BANNER);
                } else {
                    adView.setAdSize(AdSize.BANNER);
                }
            }

            adView.setAdUnitId(adId);
            adView.setAdListener(new MapAdBanner(this));

            // Connectivity and the isShowAds preference are checked again here. Each path that
            // rejects the banner sets the layout to GONE, so it takes no space.
            if (AdManager.isOnline(this)) {
                boolean isShowAds = SettingsStore.getInstance(this).prefs.getBoolean("isShowAds", true);
                if (isShowAds) {
                    // Clearing the layout first means it holds only this one banner.
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);

                    AdRequest req = new AdRequest.Builder().build();
                    adView.loadAd(req);

                    long adClickedTime = SettingsStore.getInstance(this).prefs.getLong("isAdClicked", 0L);
                    // The banner is loaded in any case but is shown only when canShowInterstitial
                    // accepts the stored click time. The default of 0 is used when no click has
                    // been recorded.
                    if (AdManager.canShowInterstitial(adClickedTime, SettingsStore.getInstance(this))) {
                        adsLayout.setVisibility(View.VISIBLE);
                    } else {
                        adsLayout.setVisibility(View.GONE);
                    }
                } else {
                    adsLayout.setVisibility(View.GONE);
                }
            } else {
                adsLayout.setVisibility(View.GONE);
            }
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix updates the stored coordinates, but only the first fix with both values
        // nonzero acts. A fix exactly on the equator or the prime meridian is skipped, and the
        // code waits for the next one. For example, (-6.8, 39.28) passes; firstFix then turns
        // false, so later fixes only update the two fields.
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        if (firstFix && (latitude != 0) && (longitude != 0)) {

            LatLng latLng = new LatLng(latitude, longitude);
            // Build a camera update for the current position at zoom level 12
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 12.0F);
            googleMap.moveCamera(cameraUpdate);

            // The flag is cleared before the search starts, so later fixes do not repeat the
            // camera move or the request.
            this.firstFix = false;

            // The host defaults to the public Maps endpoint but can be replaced through the
            // places.server system property; the location and radius come from this fix and from
            // searchRadius.
            String urlString = System.getProperty("places.server", "https://maps.googleapis.com") + "/maps/api/place/textsearch/json?" +
                    "location=" + latitude + "," + longitude +
                    "&radius=" + searchRadius;
            urlString += "&query=" + "Church";
            // Set the type of response required
            urlString += "&sensor=true";
            urlString += "&key=" + "YOUR_API_KEY";

            // The task receives the map and the URL as one Object array, in that order.
            Object dataTransfer[] = new Object[2];
            dataTransfer[0] = googleMap;
            dataTransfer[1] = urlString;

            PlacesSearchTask placesSearchTask = new PlacesSearchTask();
            placesSearchTask.execute(dataTransfer);

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The map is stored before the client connects, so it is already set when any location
        // update reaches onLocationChanged.
        this.googleMap = googleMap;
        connectGoogleApi();
        // The my-location layer needs either fine or coarse permission; with neither, the map is
        // left as it is. onConnected requests updates only with fine permission, so with coarse
        // alone the layer is shown but no search is ever made.
        if (ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // no location permission granted
        } else {
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.clear();
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Both intervals are 1000 ms, so fixes arrive about once a second, although only the first
        // usable one triggers the camera move and search.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(102);

        // Without fine location permission no updates are requested, and onLocationChanged is
        // never called.
        if (ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // The location updates and the client's connection end with the screen.
        if (googleApiClient != null) {
            // removeLocationUpdates is called only on a connected client, since GoogleApiClient
            // calls made while disconnected throw; disconnect runs either way.
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, which
        // follows the activity lifecycle order.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
