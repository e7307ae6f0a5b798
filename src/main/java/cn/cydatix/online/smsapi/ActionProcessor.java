package cn.cydatix.online.smsapi;

import android.content.Context;

/**
 * Implementations handle taps on card menu buttons and port service buttons, reporting results
 * through the LoadUrlCallback.
 */
public interface ActionProcessor {

    /**
     * 处理名片菜单按钮
     *
     * @param context  上下文
     * @param menu     点击到的名片按钮
     */
    void processCardMenuAction(Context context, String ua, Menu menu, String key, LoadUrlCallback callback);

    /**
     * 处理端口服务按钮
     *
     * @param context  上下文
     * @param menu     点击到的名片按钮
     */
    void processPortServerAction(Context context, String ua, Menu menu, LoadUrlCallback callback);

}
