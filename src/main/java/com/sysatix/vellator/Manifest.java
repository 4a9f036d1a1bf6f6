/*
 * Holds a single permission-name string constant for use from code.
 */
package com.sysatix.vellator;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.example.googlemaps.permission.MAPS_RECEIVE";
    }
}
