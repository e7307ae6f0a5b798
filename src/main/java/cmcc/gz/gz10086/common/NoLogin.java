/*
 * Reports whether a user with an id is stored. When there is none, it opens the login screen as a
 * side effect.
 */
package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.Intent;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.account.ui.activity.AccountLoginMainActivity;

public class NoLogin {
    /**
     * 判断用户是否已经登录，如果没有登录，就跳转到登录界面
     * 
     * @param context
     * @return 已登录返回true，否则返回false
     */
    public static boolean IsLogin(Context context) {
        if (UserUtil.getUserInfo() == null || AndroidUtils.isEmpty(UserUtil.getUserInfo().getUserId())) {
            Intent intent = new Intent(context, AccountLoginMainActivity.class);
            // Needed because the given context may not be an Activity, and starting an activity
            // from such a context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

}
