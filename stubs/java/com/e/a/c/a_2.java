/*
 * Stand-in for the shrunk JSON serializer's type token (its "c.a" class), which can't be had here
 * under this name: an anonymous subclass captures its type argument, b() returns it.
 */
package com.e.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    public Type b() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
