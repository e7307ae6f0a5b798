package com.altenia;

/**
 * Base of the handlers that take a server answer apart ({@link ResultHandle}); it holds no state
 * of its own.
 */
public abstract class OP extends com.i.NumberUtils {
}
