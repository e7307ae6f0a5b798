/*
 * Stores a single on/off flag for call identity in the private "Setting" preferences; the flag
 * reads as false until it is first set.
 */
package cmcc.gz.gz10086.andcontacts;

import android.content.Context;

public class CallIdentitySetting {

    private Context context;
    public CallIdentitySetting(Context c) {
        this.context = c.getApplicationContext();
    }

    public boolean setCallIdentityEnabled(boolean isEnabled){
        // If the stored value already matches, it returns true without writing; otherwise it
        // returns the result of commit.
        if(isEnabled == isCallIdentityEnabled()){
            return true;
        }
        return context.getSharedPreferences("Setting",Context.MODE_PRIVATE).edit().putBoolean("isOpenCallIdIdentity",isEnabled).commit();
    }

    public boolean isCallIdentityEnabled(){
        return context.getSharedPreferences("Setting",Context.MODE_PRIVATE).getBoolean("isOpenCallIdIdentity",false);
    }
}
