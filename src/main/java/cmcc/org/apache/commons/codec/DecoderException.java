package cmcc.org.apache.commons.codec;

/**
 * Thrown when a value can't be decoded, such as hex text of odd length or with a non-hex digit.
 */
public class DecoderException extends Exception {
	public DecoderException(String message) {
		super(message);
	}
}
