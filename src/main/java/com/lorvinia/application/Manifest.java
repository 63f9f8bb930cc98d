/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant for other code.
 */
package com.lorvinia.application;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvinia.application.permission.C2D_MESSAGE";
    }
}
