/* Stand-in for the log helper of an outside library (obfuscated as com.h.a), which can't be had here. */
package com.h.a.g;

import android.util.Log;

public class d {
    public static void c(String msg) {
        Log.i("com.h.a", msg);
    }
}
