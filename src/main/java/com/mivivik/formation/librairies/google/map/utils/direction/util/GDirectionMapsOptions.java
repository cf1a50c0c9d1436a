package com.mivivik.formation.librairies.google.map.utils.direction.util;

import com.mivivik.formation.librairies.google.map.utils.direction.model.GDColor;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * How GDirectionsApiUtils.drawGDirection draws a route: the colors it cycles through by leg and
 * the polyline options (width, z-index...) the route's points are added to.
 *
 */
public class GDirectionMapsOptions {

    /**
     * the colors, cycled by leg; empty to keep the polyline options' color
     */
    private final ArrayList<GDColor> colors;

    /**
     * the options the points are added to, null for default ones
     */
    private final PolylineOptions polylineOptions;

    /**
     * formats the numbers (distances) shown with a route
     */
    private final NumberFormat formatter;

    private GDirectionMapsOptions(Builder builder) {
        this.colors = new ArrayList<GDColor>(builder.colors);
        this.polylineOptions = builder.polylineOptions;
        this.formatter = NumberFormat.getInstance();
        this.formatter.setMaximumFractionDigits(2);
    }

    /**
     * @return the colors, cycled by leg (never null)
     */
    public ArrayList<GDColor> getColors() {
        return colors;
    }

    /**
     * @return the format of the numbers (distances) shown with a route: the default locale's, at
     *         most two decimals
     */
    public NumberFormat getFormatter() {
        return formatter;
    }

    /**
     * The options given to the builder are returned as they are, so the points of a route are
     * added to them: build one GDirectionMapsOptions per route drawn.
     * 
     * @return the options the route's points are added to
     */
    public PolylineOptions getPolylineOptions() {
        if (polylineOptions == null) {
            return new PolylineOptions();
        }
        return polylineOptions;
    }

    /**
     * Builds {@link GDirectionMapsOptions}.
     *
     */
    public static class Builder {

        private final ArrayList<GDColor> colors = new ArrayList<GDColor>();
        private PolylineOptions polylineOptions;

        public Builder setColors(List<GDColor> colors) {
            this.colors.clear();
            if (colors != null) {
                this.colors.addAll(colors);
            }
            return this;
        }

        public Builder setPolylineOptions(PolylineOptions polylineOptions) {
            this.polylineOptions = polylineOptions;
            return this;
        }

        public GDirectionMapsOptions build() {
            return new GDirectionMapsOptions(this);
        }
    }
}
