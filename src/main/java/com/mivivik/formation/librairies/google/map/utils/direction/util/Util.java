package com.mivivik.formation.librairies.google.map.utils.direction.util;

import com.mivivik.formation.librairies.google.map.utils.direction.model.GDLegs;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDPath;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDPoint;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDirection;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads a Directions answer and turns it into {@link GDirection}s.
 *
 */
public class Util {

    /**
     * the Directions web service (JSON answers)
     */
    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";

    /**
     * connect and read timeout in milliseconds
     */
    private static final int TIMEOUT = 15000;

    /**
     * Fetches the Directions answer of a request. Blocks: call it off the UI thread.
     * 
     * @param gDirectionData
     * @return the JSON text of the answer, null when the request failed
     */
    public static String getJSONDirection(GDirectionData gDirectionData) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getDirectionUrl(gDirectionData)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The URL of a request: origin and destination as "lat,lng", then each parameter that was
     * set.
     */
    private static String getDirectionUrl(GDirectionData data) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(DIRECTIONS_URL);
        url.append("?origin=").append(toParam(data.from));
        url.append("&destination=").append(toParam(data.to));
        if (data.mode != null) {
            url.append("&mode=").append(data.mode.value);
        }
        url.append("&alternatives=").append(data.alternative);
        if (data.avoid != null) {
            url.append("&avoid=").append(data.avoid.value);
        }
        if (data.language != null && data.language.length() > 0) {
            url.append("&language=").append(URLEncoder.encode(data.language, "UTF-8"));
        }
        if (data.us != null) {
            url.append("&units=").append(data.us.value);
        }
        if (data.departure_time != null && data.departure_time.length() > 0) {
            url.append("&departure_time=").append(URLEncoder.encode(data.departure_time, "UTF-8"));
        }
        return url.toString();
    }

    private static String toParam(LatLng point) {
        return String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
    }

    /**
     * Turns a Directions answer into one {@link GDirection} per route. Each leg of a route gives
     * one {@link GDLegs} holding one {@link GDPath}: the points of its steps' polylines, in
     * order (a step without a polyline gives its start and end locations).
     * 
     * @param json
     *            the JSON text of the answer, may be null
     * @return the routes; empty (never null) when the text is null, not a Directions answer or
     *         its status is not OK
     */
    public static List<GDirection> parseJsonGDir(String json) {
        List<GDirection> directions = new ArrayList<GDirection>();
        if (json == null) {
            return directions;
        }
        try {
            JSONObject answer = new JSONObject(json);
            if (!"OK".equals(answer.optString("status"))) {
                return directions;
            }
            JSONArray routes = answer.getJSONArray("routes");
            for (int r = 0; r < routes.length(); r++) {
                JSONArray legs = routes.getJSONObject(r).getJSONArray("legs");
                List<GDLegs> legsList = new ArrayList<GDLegs>();
                for (int l = 0; l < legs.length(); l++) {
                    JSONArray steps = legs.getJSONObject(l).getJSONArray("steps");
                    List<GDPoint> points = new ArrayList<GDPoint>();
                    for (int s = 0; s < steps.length(); s++) {
                        JSONObject step = steps.getJSONObject(s);
                        JSONObject polyline = step.optJSONObject("polyline");
                        if (polyline != null && polyline.has("points")) {
                            for (LatLng p : PolyUtil.decode(polyline.getString("points"))) {
                                addPoint(points, p.latitude, p.longitude);
                            }
                        } else {
                            addPoint(points, step.getJSONObject("start_location"));
                            addPoint(points, step.getJSONObject("end_location"));
                        }
                    }
                    List<GDPath> pathsList = new ArrayList<GDPath>();
                    pathsList.add(new GDPath(points));
                    legsList.add(new GDLegs(pathsList));
                }
                directions.add(new GDirection(legsList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<GDirection>();
        }
        return directions;
    }

    private static void addPoint(List<GDPoint> points, JSONObject location) throws JSONException {
        addPoint(points, location.getDouble("lat"), location.getDouble("lng"));
    }

    /**
     * Adds a point unless it repeats the last one (a step starts where the one before ends).
     */
    private static void addPoint(List<GDPoint> points, double lat, double lng) {
        if (!points.isEmpty()) {
            LatLng last = points.get(points.size() - 1).getLatLng();
            if (last.latitude == lat && last.longitude == lng) {
                return;
            }
        }
        points.add(new GDPoint(lat, lng));
    }
}
