/*
 * Holds one custom permission name as a constant in a nested class.
 */
package com.valdalia.beepme;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.valdalia.permission.MAPS_RECEIVE";
    }
}
