package com.mivivik.formation.librairies.google.map.utils.direction.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * The parameters of one Directions request. Made with {@link Builder}, or with
 * {@link DepartureCreator} when the request carries a departure time.
 *
 */
public class GDirectionData {

    /**
     * start of the route
     */
    final LatLng from;

    /**
     * end of the route
     */
    final LatLng to;

    /**
     * travel mode, null for the service's default (driving)
     */
    final Mode mode;

    /**
     * true to ask for alternative routes
     */
    final boolean alternative;

    /**
     * what the route avoids, null for nothing
     */
    final Avoid avoid;

    /**
     * language of the texts, null for the service's default
     */
    final String language;

    /**
     * units of the texts, null for the service's default
     */
    final UnitSystem us;

    /**
     * "now" or seconds since the epoch, null for none
     */
    final String departure_time;

    private GDirectionData(Builder builder, String departure_time) {
        this.from = builder.from;
        this.to = builder.to;
        this.mode = builder.mode;
        this.alternative = builder.alternative;
        this.avoid = builder.avoid;
        this.language = builder.language;
        this.us = builder.us;
        this.departure_time = departure_time;
    }

    /**
     * Builds a request from its start and end points.
     *
     */
    public static class Builder {

        private final LatLng from;
        private final LatLng to;
        private Mode mode;
        private boolean alternative;
        private Avoid avoid;
        private String language;
        private UnitSystem us;

        /**
         * @param from
         *            start of the route
         * @param to
         *            end of the route
         */
        public Builder(LatLng from, LatLng to) {
            this.from = from;
            this.to = to;
        }

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setAlternative(boolean alternative) {
            this.alternative = alternative;
            return this;
        }

        public Builder setAvoid(Avoid avoid) {
            this.avoid = avoid;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setUs(UnitSystem us) {
            this.us = us;
            return this;
        }

        /**
         * @return the request, without a departure time
         */
        public GDirectionData build() {
            return new GDirectionData(this, null);
        }
    }

    /**
     * Adds a departure time to the request of a {@link Builder} (driving and transit routes).
     *
     */
    public static class DepartureCreator {

        private final Builder builder;
        private String departure_time;

        /**
         * @param builder
         *            the request's other parameters
         */
        public DepartureCreator(Builder builder) {
            this.builder = builder;
        }

        /**
         * @param departure_time
         *            "now", or the departure in seconds since the epoch
         */
        public DepartureCreator setDeparture_time(String departure_time) {
            this.departure_time = departure_time;
            return this;
        }

        /**
         * @return the request with its departure time
         */
        public GDirectionData build() {
            return new GDirectionData(builder, departure_time);
        }
    }
}
