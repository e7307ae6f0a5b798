package cmcc.gz.gz10086.traffic.util;

/**
 * Resource ids are not constants in this build, so click handlers switch on an id's place in a list.
 */
public final class ViewIds {

	private ViewIds() {
	}

	/** The position of id among ids, or -1. */
	public static int indexOf(int id, int... ids) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return i;
			}
		}
		return -1;
	}
}
