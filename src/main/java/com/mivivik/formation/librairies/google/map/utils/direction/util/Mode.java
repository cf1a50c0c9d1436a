package com.mivivik.formation.librairies.google.map.utils.direction.util;

/**
 * The travel mode of a Directions request.
 *
 */
public enum Mode {
    MODE_DRIVING("driving"),
    MODE_WALKING("walking"),
    MODE_BICYCLING("bicycling"),
    MODE_TRANSIT("transit");

    /**
     * the value of the request's mode parameter
     */
    final String value;

    Mode(String value) {
        this.value = value;
    }
}
