// Stand-in for Play services location's FusedLocationProviderApi (not served here): the location
// comes from the platform's LocationManager, its newest last known fix first, then its updates,
// all on the main thread, until they are removed.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> requests = new HashMap<>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener updates = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        requests.put(listener, updates);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
            // Each enabled platform provider is polled at request.interval with no distance
            // threshold, and fastestInterval and priority go unused here, whereas the real fused
            // provider honours them.
            manager.requestLocationUpdates(provider, request.interval, 0, updates, Looper.getMainLooper());
        }
        if (newest != null) {
            final Location fix = newest;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(fix);
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener updates = requests.remove(listener);
        if (updates != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
        }
    }
}
