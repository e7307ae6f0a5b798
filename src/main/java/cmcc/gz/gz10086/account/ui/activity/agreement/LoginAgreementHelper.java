package cmcc.gz.gz10086.account.ui.activity.agreement;

/** Kept by the login screen for its user agreements; the screen asks for them itself. */
public class LoginAgreementHelper {
}
