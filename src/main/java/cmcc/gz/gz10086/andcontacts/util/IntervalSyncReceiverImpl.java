/*
 * Supplies authentication for interval syncs: getAuth reads the login session from the loginSP
 * preferences, caches it in a field, and on each call builds a new Auth with the device id,
 * channel id, session and a fixed app version.
 */
package cmcc.gz.gz10086.andcontacts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.IntervalSyncReceiver;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.text.SimpleDateFormat;

public class IntervalSyncReceiverImpl extends IntervalSyncReceiver
{
    private Auth auth;
    private String session = null;
    private boolean enabled = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static String PRODUCT_CODE = "001011";
    
    @Override
    public Auth getAuth(Context context) {
        Log.e("SyncAuthGet", "IntervalSyncReceiver getAuth(Context ctx)");

        //从本地登录信息中读取session
        if (session == null) {
            SharedPreferences preferences = context.getSharedPreferences("loginSP", Context.MODE_PRIVATE);
            session = preferences.getString("session", null);
            // Only a mask is logged, never the token itself.
            Log.i("AutoSyncAuth", "Token: " + (session != null ? "***" : null) + ";expiretime:");
        }

        auth = new Auth();
        auth.setDeviceId(ContactSyncManager.getDeviceId(context));
        auth.setChannelId(getChannelId(context));
        auth.setSession(session);
        auth.setApkVersion(getApkVersion());

        return auth;
    }
    public String getSessionToken(Context context){
        Log.e("AuthWrapper", "===AutoSyncAuth====runGetToken=====start========");
        // Returns the cached field only, so it is null until getAuth has loaded a session.
        return session;
    }

    public String getApkVersion() {
        return "3.1.4";
    }

    public String getChannelId(Context context) {
        return NetworkUtil.getChannelCode(context);
    }
}
