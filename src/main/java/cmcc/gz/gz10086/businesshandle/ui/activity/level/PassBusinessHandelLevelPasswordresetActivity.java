package cmcc.gz.gz10086.businesshandle.ui.activity.level;

/** The password reset page of the unified sign-in build (appFlag other than "1"): the same page. */
public class PassBusinessHandelLevelPasswordresetActivity extends BusinessHandelLevelPasswordresetActivity {
}
