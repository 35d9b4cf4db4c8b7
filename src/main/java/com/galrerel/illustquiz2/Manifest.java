/*
 * Holds one permission name string, prefixed with this app's package.
 */
package com.galrerel.illustquiz2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galrerel.illustquiz2.permission.C2D_MESSAGE";
    }
}
