/*
 * Exposes the app's maps-receive permission name as a string constant.
 */
package com.velteno.urdaibai;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.velteno.urdaibai.permission.MAPS_RECEIVE";
    }
}
