/* Stand-in for the HTTP error of an outside HTTP library (obfuscated as com.h.a), which can't be had here. */
package com.h.a.d;

public class c extends Exception {
    private final int code;

    public c(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** The HTTP status, 0 when no answer came. */
    public int a() {
        return code;
    }
}
