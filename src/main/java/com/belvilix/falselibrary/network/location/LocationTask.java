/*
 * Reverse-geocodes a latitude/longitude pair with a GET to the Google Maps geocoding JSON endpoint
 * and turns the first result into a LocationAddress. The whole body is read line by line into one
 * string and parsed as JSON. Only a status of "OK" produces an address; any other status, or a
 * cancel before or during reading, yields null. The default status check inherited from HttpTask
 * still rejects non-200 responses before this parsing runs.
 */
package com.belvilix.falselibrary.network.location;

import com.belvilix.falselibrary.network.http.HttpTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTask extends HttpTask<Void, LocationAddress> {

    public LocationTask(double latitude, double longitude) {
        super(generateRequest(latitude, longitude));
    }

    private static HttpUriRequest generateRequest(double latitude, double longitude) {
        // use url to generate request
        // The system property easydecoration.server, when set, stands in for the geocoder's host.
        String url = String.format("%s/maps/api/geocode/json?latlng=%s,%s&sensor=true&language=zh", System.getProperty("easydecoration.server", "http://maps.googleapis.com"), latitude, longitude);
        return new HttpGet(url);
    }

    @Override
    protected LocationAddress onHandleResponse(HttpResponse response) throws Exception {
        HttpEntity entity = response.getEntity();
        // Without an explicit charset, InputStreamReader uses the platform default, which is UTF-8
        // on Android.
        BufferedReader input = new BufferedReader(new InputStreamReader(entity.getContent()));
        StringBuilder data = new StringBuilder();
        // When the task is cancelled before reading starts, both reading and parsing are skipped
        // and the method falls through to null.
        if (!isCancelled()) {
            // readLine drops line breaks, so the lines are joined with no separator; the JSON
            // still parses, because newlines between JSON tokens are only whitespace.
            String line = input.readLine();
            while (line != null) {
                data.append(line);
                if (isCancelled()) {
                    return null;
                }
                line = input.readLine();
            }
            // parse data to obtain address
            JSONObject dataNode = new JSONObject(data.toString());
            if (dataNode.getString("status").equals("OK")) {
                LocationAddress address = new LocationAddress();
                // Only the first result is used; an empty results array makes getJSONObject(0)
                // throw JSONException.
                JSONObject resultsNode = dataNode.getJSONArray("results").getJSONObject(0);
                address.setFormattedAddress(resultsNode.getString("formatted_address"));
                JSONArray addressComponentsNode = resultsNode.getJSONArray("address_components");
                for (int i = 0; i < addressComponentsNode.length(); i++) {
                    JSONObject addressComponentNode = addressComponentsNode.getJSONObject(i);
                    // Each component is classified by its first type only, e.g. types ["locality",
                    // "political"] set the locality. Components whose first type matches none of
                    // the six branches are ignored, and a later component of the same type
                    // overwrites an earlier one.
                    String type = addressComponentNode.getJSONArray("types").getString(0);
                    if (type.equals("street_number")) {
                        address.setStreetNumber(addressComponentNode.getString("long_name"));
                    } else if (type.equals("route")) {
                        address.setRoute(addressComponentNode.getString("long_name"));
                    } else if (type.equals("sublocality")) {
                        address.setSublocality(addressComponentNode.getString("long_name"));
                    } else if (type.equals("locality")) {
                        address.setLocality(addressComponentNode.getString("long_name"));
                    } else if (type.equals("administrative_area_level_1")) {
                        address.setAdministrativeAreaLevel1(addressComponentNode.getString("long_name"));
                    } else if (type.equals("country")) {
                        address.setCountry(addressComponentNode.getString("long_name"));
                    }
                }
                return address;
            }
        }
        return null;
    }

}
