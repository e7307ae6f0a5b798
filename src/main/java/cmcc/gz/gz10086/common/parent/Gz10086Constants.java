/*
 * Holds one shared constant, galleryDelay, set to 3000.
 */
package cmcc.gz.gz10086.common.parent;

public class Gz10086Constants {
	public static final int galleryDelay = 3000;
}
