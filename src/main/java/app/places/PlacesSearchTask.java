/*
 * Fetches a URL on a background thread and puts one marker on a Google map for each usable entry
 * of the JSON "results" array in the response. The task is executed with the map and the URL;
 * doInBackground stores both in fields and reads the whole body into one string. onPostExecute
 * then runs on the UI thread and turns each result into a map of name, address, latitude,
 * longitude and reference strings. It passes that list to addPlaces, which draws markers on the
 * map held in googleMap. Download and parse failures are printed and leave fewer or no markers
 * instead of raising an error.
 */
package app.places;

import android.os.AsyncTask;
import android.util.Log;

import com.galvitro.swahilibible.bibliatakatifu.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a places search response in the background, then turns each result into a map marker
 * handed to the map.
 */
public class PlacesSearchTask extends AsyncTask {
    /**
     * Set by doInBackground and read later by addPlaces, so addPlaces needs the task to have run
     * with a map first.
     */
    public GoogleMap googleMap;

    public String url;
    /**
     * Stays null if a cast or a stream close fails, because the assignment at the end of the outer
     * try is then skipped.
     */
    public String result;

    public PlacesSearchTask() {


    }

    @Override
    public Object doInBackground(Object[] params) {


        try {
            // The caller must pass the map first and the URL second; other types or order
            // fail the casts and the task returns null.
            googleMap = (GoogleMap) params[0];
            url = (String) params[1];
            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            // Left empty when the request or read fails, so the task then returns an empty body.
            String data = "";

            try {
                URL urlObj = new URL(url);

                // Creating an http connection to communicate with url
                urlConnection = (HttpURLConnection) urlObj.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(
                        iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                //noinspection ConstantConditions
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();

                Log.d("downloadUrl", data.toString());

                br.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after a failed read too; an exception from close is caught by the outer
                // handler.
                if (iStream != null) {
                    iStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            result = data;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void onPostExecute(Object result) {

        List<HashMap<String, String>> parsedPlaces;
        JSONObject placeJson;
        String place_name;
        String place_address = "";
        String newLat;
        String newLng;
        String place_reference;
        JSONObject locationObj;
        JSONObject jsonObj;
        JSONArray placesArray = null;

        try {

            // An empty or malformed body throws here, leaving placesArray null so that no markers
            // are drawn.
            jsonObj = new JSONObject((String) result);
            placesArray = jsonObj.getJSONArray("results");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        parsedPlaces = new ArrayList<>();
        if (placesArray != null) {
            int i;
            for (i = 0; i < placesArray.length(); i++) {
                HashMap<String, String> place;
                try {
                    placeJson = (JSONObject) placesArray.get(i);
                    place = new HashMap<>();
                    try {
                        // isNull is true both for a missing key and for a JSON null, and either
                        // case gives "-NA-".
                        if (!placeJson.isNull("name")) {
                            place_name = placeJson.getString("name");
                        } else {
                            place_name = "-NA-";
                        }

                        if (!placeJson.isNull("formatted_address")) {
                            place_address = placeJson.getString("formatted_address");
                        } else {
                            place_address = "";
                        }

                        // If geometry, lat, lng or reference is missing, the inner catch skips
                        // the place, so addPlaces never parses a missing lat.
                        locationObj = placeJson.getJSONObject("geometry").getJSONObject("location");
                        newLat = locationObj.getString("lat");
                        newLng = locationObj.getString("lng");
                        place_reference = placeJson.getString("reference");

                        place.put("place_name", place_name);
                        place.put("formatted_address", place_address);
                        place.put("lat", newLat);
                        place.put("lng", newLng);
                        place.put("reference", place_reference);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // continue skips the add, so only entries that have coordinates and a
                        // reference reach the list.
                        continue;
                    }
                    parsedPlaces.add(place);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        try {

            // An exception inside addPlaces stops it at that place, while markers already added
            // stay on the map.
            addPlaces(parsedPlaces);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public final void addPlaces(List<HashMap<String, String>> places) {

        for (int i = 0; i < places.size(); i++) {


            MarkerOptions markerOptions = new MarkerOptions();

            HashMap<String, String> hmPlace = places.get(i);

            // The coordinates were kept as strings by getString, so a latitude of -6.8 is stored
            // as "-6.8" and parsed back to -6.8 here.
            double lat = Double.parseDouble(hmPlace.get("lat"));

            double lng = Double.parseDouble(hmPlace.get("lng"));

            String name = hmPlace.get("place_name");

            String vicinity = hmPlace.get("formatted_address");

            LatLng latlng = new LatLng(lat, lng);

            markerOptions.position(latlng);
            markerOptions.title(name);
            markerOptions.snippet(vicinity);

            // marker icon built from the drawable resource
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.rsz_religion);
            markerOptions.icon(icon);


            // Runs on the UI thread because onPostExecute calls it; the map comes from the task's
            // first parameter.
            googleMap.addMarker(markerOptions);

        }


    }


}
