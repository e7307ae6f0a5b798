/*
 * Keeps the strange-call number library up to date. The constructor keeps the application context
 * and configures StrangeCallsManager. updateNumberLibrary checks for an update on a new thread
 * and, if one exists, downloads it. It then posts the result text to the default EventBus, wrapped
 * in a SessionInfo as its token.
 */
package cmcc.gz.gz10086.andcontacts;

import android.content.Context;

import cmcc.gz.gz10086.andcontacts.config.SessionInfo;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.zentezo.strangecallssdk.config.SdkInfo;

//更新号码库
public class NumberLibraryUpdater {

    private Context context;

    public NumberLibraryUpdater(Context context) {
        this.context = context.getApplicationContext();
        // The SDK is set up once per instance, before updateNumberLibrary can use
        // StrangeCallsManager.getInstance.
        configureSdk();
    }

    /**
     * 配置sdk
     */
    private void configureSdk() {
        SdkInfo.setTestMode(true);
        StrangeCallsManager.init(context);
    }

    /**
     * 更新云端号码库
     */
    public void updateNumberLibrary(){
        // The update check and download are blocking network work, so they run on a separate
        // thread. Subscribers get the result through EventBus, not a return value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                // 判断服务器上是否有可更新的更新库
                boolean b = ((StrangeCallsManager.getInstance()).isUpdateAvailable());
                if (b) {
                    // 开始下载
                    boolean isDownloadSuccess = (StrangeCallsManager.getInstance()).downloadDb();
                    result = "下载号码库" + (isDownloadSuccess == true ? "成功" : "失败");
                } else {
                    result = "号码库已是最新版本";
                }
                // The result text is carried in the token field because that is the only value set
                // on this SessionInfo.
                SessionInfo sessionInfo = new SessionInfo.SessionInfoBuilder().setToken(result).build();
                org.greenrobot.eventbus.EventBus.getDefault().post(sessionInfo);
            }
        }).start();
    }

}
