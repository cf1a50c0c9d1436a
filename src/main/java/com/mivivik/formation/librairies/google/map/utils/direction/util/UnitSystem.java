package com.mivivik.formation.librairies.google.map.utils.direction.util;

/**
 * The units of the distance texts of a Directions answer.
 *
 */
public enum UnitSystem {
    US_METRIC("metric"),
    US_IMPERIAL("imperial");

    /**
     * the value of the request's units parameter
     */
    final String value;

    UnitSystem(String value) {
        this.value = value;
    }
}
