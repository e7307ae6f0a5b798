/*
 * Builds JSON text through a sequence of calls, rejecting any call that does not fit the current
 * position. mode tracks that position: 'i' before anything, 'k' awaiting a key, 'o' awaiting a
 * value, 'a' inside an array, 'd' done. A stack of up to 20 'k'/'a' entries records the open
 * containers. toString yields the text only once the top-level container closes.
 */
package org.json;

public class JSONStringer {
	private StringBuffer sb;

	private char[] stack;

	private int top;

	private char mode;

	/**
	 * True when a comma must precede the next element or key.
	 */
	private boolean comma;

	private static final int maxdepth = 20;

	/**
	 * Writes an already-encoded value. In an array it adds a comma after the first element; after
	 * a key it switches to 'k' so the next key is expected.
	 */
	private JSONStringer append(String paramString) throws JSONException {
		if (paramString == null)
			throw new JSONException("Null pointer");
		if ((this.mode == 'o') || (this.mode == 'a')) {
			if ((this.comma) && (this.mode == 'a'))
				this.sb.append(',');
			this.sb.append(paramString);
			if (this.mode == 'o')
				this.mode = 'k';
			this.comma = true;
			return this;
		}
		throw new JSONException("Value out of sequence.");
	}

	/**
	 * Fails unless the mode matches, so endObject after a key that has no value yet (mode 'o')
	 * throws.
	 */
	private JSONStringer end(char paramChar1, char paramChar2) {
		try {
			if (this.mode != paramChar1) {
				String str;
				if (paramChar1 == 'o')
					str = "Misplaced endObject.";
				else
					str = "Misplaced endArray.";
				throw new JSONException(str);
			}
			pop(paramChar1);
			this.sb.append(paramChar2);
			this.comma = true;
			return this;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Reaching depth 0 sets 'd', which blocks further writes; otherwise the enclosing container's
	 * mode is restored.
	 */
	private void pop(char paramChar) {
		try {
			if ((this.top <= 0) || (this.stack[(this.top - 1)] != paramChar))
				throw new JSONException("Nesting error.");
			this.top -= 1;
			if (this.top == 0)
				this.mode = 'd';
			else
				this.mode = this.stack[(this.top - 1)];
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void push(char c) throws JSONException {
		if (this.top >= maxdepth)
			throw new JSONException("Nesting too deep.");
		this.stack[this.top] = c;
		this.mode = c;
		this.top += 1;
	}

	public JSONStringer() {
		this.comma = false;
		this.sb = new StringBuffer();
		this.stack = new char[maxdepth];
		this.top = 0;
		this.mode = 'i';
	}

	public JSONStringer array() throws JSONException {
		// push sets mode 'a' before append, so '[' is preceded by a comma only after an earlier
		// sibling. The comma flag is then cleared for the new array's first element.
		if ((this.mode == 'i') || (this.mode == 'o') || (this.mode == 'a')) {
			push('a');
			append("[");
			this.comma = false;
			return this;
		}
		throw new JSONException("Misplaced array.");
	}

	public JSONStringer endArray() {
		return end('a', ']');
	}

	public JSONStringer endObject() {
		return end('k', '}');
	}

	public JSONStringer key(String paramString) throws JSONException {
		if (paramString == null)
			throw new JSONException("Null key.");
		if (this.mode == 'k') {
			if (this.comma)
				this.sb.append(',');
			this.sb.append(JSONObject.quote(paramString));
			this.sb.append(':');
			this.comma = false;
			this.mode = 'o';
			return this;
		}
		throw new JSONException("Misplaced key.");
	}

	public JSONStringer object() throws JSONException {
		// A top-level object treats 'i' as awaiting a value. append writes '{', and push('k') then
		// waits for the first key.
		if (this.mode == 'i')
			this.mode = 'o';
		if ((this.mode == 'o') || (this.mode == 'a')) {
			append("{");
			push('k');
			this.comma = false;
			return this;
		}
		throw new JSONException("Misplaced object.");
	}

	public String toString() {
		// Returns null until the top-level container is closed.
		if ((this.mode == 'd'))
			return this.sb.toString();
		return null;
	}

	public JSONStringer value(double paramDouble) throws JSONException {
		return value(new Double(paramDouble));
	}

	public JSONStringer value(long paramLong) throws JSONException {
		return append(Long.toString(paramLong));
	}

	public JSONStringer value(Object paramObject) throws JSONException {
		if (JSONObject.NULL.equals(paramObject))
			return append("null");
		if (paramObject instanceof Number) {
			JSONObject.testValidity(paramObject);
			return append(JSONObject.numberToString((Number) paramObject));
		}
		if ((paramObject instanceof Boolean) || (paramObject instanceof JSONArray)
				|| (paramObject instanceof JSONObject))
			return append(paramObject.toString());
		return append(JSONObject.quote(paramObject.toString()));
	}

	public JSONStringer value(boolean paramBoolean) throws JSONException {
		return append(paramBoolean ? "true" : "false");
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
