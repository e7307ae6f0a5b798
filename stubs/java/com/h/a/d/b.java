/* Stand-in for the database error of an outside DB library (obfuscated as com.h.a), which can't be had here. */
package com.h.a.d;

public class b extends Exception {
    public b(Throwable cause) {
        super(cause);
    }
}
