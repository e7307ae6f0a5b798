/*
 * Stand-in for the shrunk JSON serializer's builder (its "g" class), which can't be had here under
 * this name: j() builds the serializer.
 */
package com.e.a;

public class g {

    public f j() {
        return new f();
    }
}
