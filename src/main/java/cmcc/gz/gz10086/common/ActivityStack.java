package cmcc.gz.gz10086.common;

/** Another name of {@link SysApplication}: getInstance() and exitApp() are its own. */
public class ActivityStack extends SysApplication {
    /**
     * Private, so nothing is made under this name; getInstance() still returns a plain
     * SysApplication.
     */
    private ActivityStack() {
    }
}
