/* Stand-in for the request callback of an outside HTTP library (obfuscated as com.h.a), which can't be had here. */
package com.h.a.e.a;

import com.h.a.d.c;

public abstract class d<T> {
    public abstract void a(com.h.a.e.d<T> response);

    public abstract void a(c error, String msg);
}
