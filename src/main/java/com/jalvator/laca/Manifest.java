/*
 * Exposes one app permission name as a string constant in a nested class.
 */
package com.jalvator.laca;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.jalvator.laca.torreyptc.permission.MAPS_RECEIVE";
    }
}
