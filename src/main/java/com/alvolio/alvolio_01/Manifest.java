/*
 * Declares the constant name of the app's JPUSH_MESSAGE custom permission.
 */
package com.alvolio.alvolio_01;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.alvolio.alvolio_01.permission.JPUSH_MESSAGE";
    }
}
