package com.a.a.c.b;

import com.image.loader.load.engine.LoadError;

/** LoadError under the short name some callers use. */
public class o extends LoadError {
	/**
	 * Only passes the message on; it adds nothing to LoadError.
	 */
	public o(String message) {
		super(message);
	}
}
