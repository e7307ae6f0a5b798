/*
 * Holds only a private method with an empty body, so it offers callers nothing.
 */
package cmcc.gz.gz10086.common;

public class AuthnUtils {

	private void TokenValidate() {
	}
}
