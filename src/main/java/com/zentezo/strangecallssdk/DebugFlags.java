/*
 * Holds one compile-time boolean constant, DEBUG, set to true.
 */
package com.zentezo.strangecallssdk;

public final class DebugFlags {

    public final static boolean DEBUG = true;

}
