package com.mivivik.formation.librairies.google.map.utils.direction;

import android.graphics.Color;
import android.os.AsyncTask;

import com.mivivik.formation.librairies.google.map.utils.direction.model.GDColor;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDLegs;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDPath;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDPoint;
import com.mivivik.formation.librairies.google.map.utils.direction.model.GDirection;
import com.mivivik.formation.librairies.google.map.utils.direction.util.GDirectionData;
import com.mivivik.formation.librairies.google.map.utils.direction.util.GDirectionMapsOptions;
import com.mivivik.formation.librairies.google.map.utils.direction.util.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Util for draw a {@link GDirection}
 *
 */
public class GDirectionsApiUtils {

    /**
     * Draw the Direction on the {@link GoogleMap} given in parameters with the default drawing.
     * 
     * @param direction
     * @param googleMap
     * @return an {@link Polyline}
     */
    public static Polyline drawGDirection(GDirection direction, GoogleMap googleMap) {
        //no options: the default width and alternating colors are used
        return drawGDirection(direction, googleMap, null);
    }

    /**
     * Draw the Direction on the {@link GoogleMap} given in parameters.
     * 
     * @param direction
     * @param googleMap
     * @param gDirectionMapsOptions
     * @return an {@link Polyline}
     */
    public static Polyline drawGDirection(GDirection direction, GoogleMap googleMap, GDirectionMapsOptions gDirectionMapsOptions) {
        // Stays null when the direction has no legs or no paths, and then null is returned.
        Polyline polyline = null;
        // we extract the used list of color
        ArrayList<GDColor> list = (gDirectionMapsOptions != null) ? gDirectionMapsOptions.getColors() : null;
        // get the formatter
        if (gDirectionMapsOptions != null) {
            gDirectionMapsOptions.getFormatter();
        }
        // Counts legs, not paths, so every path of one leg gets the same color index.
        int legIndex = 0;
        // we draw all the Legs
        for (GDLegs legs : direction.getLegsList()) {
            // for all the path in the leg
            for (GDPath path : legs.getPathsList()) {
                // we create this PolylineOptions.
                PolylineOptions polylineOptions;
                // With options supplied, width and color come from getPolylineOptions() instead of
                // the defaults below.
                if (gDirectionMapsOptions != null) {
                    polylineOptions = gDirectionMapsOptions.getPolylineOptions();
                } else {
                    polylineOptions = new PolylineOptions();
                    polylineOptions.width(5);
                    // Default colors alternate by leg: leg 0 green, leg 1 blue, leg 2 green again.
                    if (legIndex % 2 == 0) {
                        polylineOptions.color(Color.GREEN);
                    }else {
                        polylineOptions.color(Color.BLUE); 
                    }
                }
                // we iterate on the simple point
                for (GDPoint point : path.getPath()) {
                    polylineOptions.add(point.getLatLng());
                }

                // we change the color is the list is not empty
                if (list != null && list.size() > 0) {
                    // A non-empty color list overrides any color set above and cycles by leg
                    // index. With 3 colors, leg 4 uses list.get(1).
                    polylineOptions.color(list.get(legIndex % list.size()).colorLine);
                }
                
                // we create the polyLine
                polyline = googleMap.addPolyline(polylineOptions.geodesic(true));
            }
            // increment the legIndex
            legIndex++;
        }
        // Only the last polyline added is returned. The earlier ones stay on the map with no
        // handle kept here.
        return polyline;
    }

    /**
     * allows you to get the Direction.
     * 
     * @param callback
     * @param gDirectionData
     */
    public static void getDirection(DCACallBack callback, GDirectionData gDirectionData) {
        // we execute the ASyn calls
        new GoogleDirectionAsyncRestCall(callback).execute(gDirectionData);
    }

    /**
     * this asyncronous call allow us to create our GDirection Objects.
     *
     */
    public static final class GoogleDirectionAsyncRestCall extends AsyncTask<GDirectionData, String, List<GDirection>> {

        /**
         * our Callback
         */
        private DCACallBack callback;

        /**
         * Main contructors
         * 
         * @param callback
         */
        public GoogleDirectionAsyncRestCall(DCACallBack callback) {
            super();
            this.callback = callback;
        }

        /**
         * Runs off the UI thread. At least one GDirectionData must be passed; only params[0] is
         * used and any others are ignored.
         */
        @Override
        protected List<GDirection> doInBackground(GDirectionData... params) {
            // we load the Json direction and create the GDirection from it.
            return Util.parseJsonGDir(Util.getJSONDirection(params[0]));
        }

        /**
         * Runs on the UI thread, so the callback may touch views or the map. The callback given to
         * the constructor must not be null.
         */
        @Override
        protected void onPostExecute(List<GDirection> result) {
            super.onPostExecute(result);
            callback.onDirectionLoaded(result);
        }

    }
}
