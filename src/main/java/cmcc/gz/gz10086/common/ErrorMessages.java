package cmcc.gz.gz10086.common;

/** Another name of {@link ErrorMessageUtil}. */
public class ErrorMessages extends ErrorMessageUtil {
}
