package com.galvitro.swahilibible.bibliatakatifu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import b.b.k.l;
import b.w.z;

import app.quiz.listeners.MapAdBanner;
import app.storage.sqlite.BibleDbHelper;
import app.quiz.model.QuizConfig;
import app.places.PlacesSearchTask;
import app.bible.common.core.prefs.SettingsStore;
import app.bible.common.core.ui.StatusBarHelper;

import c.i.b.b.a.f_2;
import c.i.b.b.d.i_2;
import c.i.b.b.d.m.e_2;
import c.i.b.b.j.g.x;
import c.i.b.b.k.c_2;
import c.i.b.b.l.d_2;
import c.i.b.b.l.f.g_2;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Map screen that connects to location services, centres the map on the first usable location fix
 * and starts a church search around it. It also hosts an optional banner whose unit id is taken
 * from the first database row.
 */
public class MapActivity extends l implements d_2,
        e_2.b_2, e_2.c_2, c.i.b.b.k.b_2 {

    public LocationRequest locationRequest;
    public e_2 googleApiClient;
    public c.i.b.b.l.b_2 googleMap;
    public double latitude;
    public double longitude;
    public int searchRadius = 5000;
    public boolean firstFix = true;
    public BibleDbHelper database;
    public LinearLayout adsLayout;
    public f_2 adView;
    public ArrayList<QuizConfig> ads = new ArrayList<>();

    /**
     * Builds the API client with this activity registered as both connection callback and failure
     * listener, then starts connecting. The location request is only made later in c(Bundle), once
     * the connection reports success.
     */
    public synchronized void connectGoogleApi() {

        c.i.b.b.d.m.e_2.a_2 builder = new c.i.b.b.d.m.e_2.a_2(this);

        c.h.a.a.f_2.a((Object) this, (Object) "Listener must not be null");
        builder.q.add(this);
        c.h.a.a.f_2.a((Object) this, (Object) "Listener must not be null");
        builder.r.add(this);

        // Adds the location API to the builder. It must be added before build, or the client built
        // next could not serve the location request.
        builder.a((c.i.b.b.d.m.a_2) c_2.c_4);

        googleApiClient = builder.a();

        googleApiClient.a();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        boolean isConnected = z.c(this);
        if (isConnected) {
            boolean isShowAds = SettingsStore.getInstance(this).preferences.getBoolean("isShowAds", true);

            if (isShowAds) {
                z.d(this);
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(SettingsStore.getInstance(this).preferences.getString("status_color_key", "#E63366CC")));
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(SettingsStore.getInstance(this).preferences.getString("status_color_key", "#E63366CC")));
        }

        View backToolbar = findViewById(R.id.mLinearClippingToolbar);

        backToolbar.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).preferences.getString("theme_color_key", "#3366CC")));

        // A non-zero result means Play Services cannot be used. Resolvable errors get the system
        // dialog; either way the activity finishes.
        boolean playServicesAvailable = true;
        c.i.b.b.d.e_2 googleApiAvailability = c.i.b.b.d.e_2.e;
        int resultCode = googleApiAvailability.a(this, c.i.b.b.d.f_2.a);
        if (resultCode != 0) {
            if (i_2.isUserRecoverableError(resultCode)) {
                googleApiAvailability.a(this, resultCode, 0).show();
            }
            playServicesAvailable = false;
        }
        if (!playServicesAvailable) {
            Toast.makeText(MapActivity.this, "Finishing test case since Google Play Services are not available", Toast.LENGTH_SHORT).show();
            // finish() does not return early, so the map fragment lookup below still runs on this
            // pass.
            finish();
        }

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById((int) R.id.map);
        // Map setup continues asynchronously in a(GoogleMap) once the map is ready.
        mapFragment.a(this);

        findViewById(R.id.mLinearClippingBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        database = BibleDbHelper.getInstance(this);

        ads.clear();
        // The list is replaced by the query result, so the clear() above has no lasting effect.
        ads = database.getHealthTips();

        adsLayout = (LinearLayout) findViewById(R.id.mLinearAdsDetail);

        // A missing first row or an empty title means there is no ad unit id, so the banner area
        // stays hidden.
        if (ads.size() > 0 && !ads.get(0).title.isEmpty()) {
            String adId = ads.get(0).title;
            adView = new f_2(this);
            String screenType = getResources().getString(R.string.screen_type);
            // The screen_type resource is "1" on large-screen builds and selects the larger banner
            // size. Otherwise the size follows orientation.
            if (screenType.equalsIgnoreCase("1")) {
                adView.setAdSize(c.i.b.b.a.e_2.m);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adView.setAdSize(c.i.b.b.a.e_2.j);
                } else {
                    adView.setAdSize(c.i.b.b.a.e_2.h);
                }
            }

            adView.setAdUnitId(adId);
            adView.setAdListener(new MapAdBanner(this));

            if (z.c(this)) {
                boolean isShowAds = SettingsStore.getInstance(this).preferences.getBoolean("isShowAds", true);
                if (isShowAds) {
                    adsLayout.removeAllViews();
                    adsLayout.addView(adView);

                    c.i.b.b.a.d_2 req = new c.i.b.b.a.d_2.a_2().a();
                    adView.a(req);

                    long adClickedTime = SettingsStore.getInstance(this).preferences.getLong("isAdClicked", 0L);
                    // The banner is loaded in any case but is shown only when z.a accepts the
                    // stored click time. The default of 0 is used when no click has been recorded.
                    if (z.a(adClickedTime, SettingsStore.getInstance(this))) {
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
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        // Only the first fix with non-zero coordinates moves the camera and starts a search. A
        // reading at exactly 0 on either axis is treated as no fix and waits for the next update.
        if (firstFix && (latitude != 0) && (longitude != 0)) {

            LatLng latLng = new LatLng(latitude, longitude);
            // Build a camera update for the current position at zoom level 12
            c.i.b.b.l.a_2 cameraUpdate;
            try {
                // This block builds the same result as a newLatLngZoom camera update at zoom 12.0,
                // calling the factory delegate directly. It fails fast if the map factory has not
                // been initialised yet.
                c.i.b.b.l.f.a_2 factoryDelegate = x.a;
                c.h.a.a.f_2.a((Object) factoryDelegate, (Object) "CameraUpdateFactory is not initialized");
                c.i.b.b.j.h.a_2 delegateProxy = (g_2) factoryDelegate;
                Parcel data = delegateProxy.a();
                c.i.b.b.j.h.c_2.a(data, latLng);
                data.writeFloat(12.0F);
                Parcel reply = delegateProxy.a(9, data);
                c.i.b.b.e.b_2 wrapper = c.i.b.b.e.b_2.a_2.a(reply.readStrongBinder());
                reply.recycle();
                cameraUpdate = new c.i.b.b.l.a_2(wrapper);
            } catch (RemoteException remoteException) {
                throw new c.i.b.b.l.g.d_2(remoteException);
            }
            googleMap.a(cameraUpdate);

            // Cleared only after the camera moves, so later updates neither recenter the map nor
            // repeat the search.
            this.firstFix = false;

            // Coordinates are concatenated straight into the URL. For example, 1.5, 36.8 with a
            // 5000 m radius gives "location=1.5,36.8&radius=5000".
            String urlString = "https://maps.googleapis.com/maps/api/place/textsearch/json?" +
                    "location=" + latitude + "," + longitude +
                    "&radius=" + searchRadius;
            urlString += "&query=" + "Church";
            // Set the type of response required
            urlString += "&sensor=true";
            urlString += "&key=" + "YOUR_API_KEY";

            // PlacesSearchTask receives the map at index 0 and the URL at index 1. This order must
            // match what the task expects.
            Object dataTransfer[] = new Object[2];
            dataTransfer[0] = googleMap;
            dataTransfer[1] = urlString;

            PlacesSearchTask placesSearchTask = new PlacesSearchTask();
            placesSearchTask.execute(dataTransfer);

        }
    }

    @Override
    public void a(c.i.b.b.d.b_2 connectionResult) {

    }

    @Override
    public void a(c.i.b.b.l.b_2 googleMap) {

        this.googleMap = googleMap;
        connectGoogleApi();
        // Either fine or coarse permission is enough to enable the my-location layer. Without
        // both, the map still shows but without a location dot.
        if (b.h.f.a_2.a(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && b.h.f.a_2.a(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // no location permission granted
        } else {
            this.googleMap.a(true);
            this.googleMap.a();
        }

    }

    @Override
    public void c(Bundle bundle) {
        locationRequest = new LocationRequest();
        // Requests updates every 1000 ms, with the fastest interval also 1000 ms and priority 102.
        locationRequest.b(1000);
        locationRequest.a((long) 1000);
        locationRequest.e(102);

        // Updates are requested only with fine permission. With coarse permission alone,
        // onLocationChanged is never triggered and the map is not centred.
        if (b.h.f.a_2.a(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            c_2.d.a(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void d(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.a();
        }
    }

    @Override
    public void onPause() {
        // Pausing the banner comes before super.onPause, and resuming comes after super.onResume.
        // This keeps the ad active only while the activity is.
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.c();
        }
    }

}
