/*
 * Contract for turning an image URI string into a file name.
 */
package cmcc.gz.gz10086.common;

public interface FileNameGenerator {
	public String generateFileName(String imgUri);
}
