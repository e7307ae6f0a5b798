/*
 * Stand-in for the text helper of the outside DB/HTTP library (obfuscated as com.h.a), which
 * can't be had here. Only what the found tab calls: a(text) tells whether the text is empty.
 */
package com.h.a.a.a;

public final class h {
    private h() {
    }

    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
