/* Stand-in for the answer of an outside HTTP library (obfuscated as com.h.a), which can't be had here. */
package com.h.a.e;

public class d<T> {
    /** The answer's body. */
    public final T a;

    public d(T result) {
        a = result;
    }
}
