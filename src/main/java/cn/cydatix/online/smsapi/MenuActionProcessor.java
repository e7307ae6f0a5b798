package cn.cydatix.online.smsapi;

import android.content.Context;

/**
 * 卡片菜单点击处理
 */
class MenuActionProcessor implements ActionProcessor {

    @Override
    public void processCardMenuAction(Context context, String smsPort, Menu menu, String smsText, LoadUrlCallback loadUrlCallback) {
        // A menu without an open URL is ignored.
        if (menu != null && menu.getOpenUrl() != null) {
            MenuClickHelper.handleAction(context, smsPort, menu.getName(), menu.getOpenType(), menu.getOpenUrl(), smsText, loadUrlCallback);
        }
    }

    @Override
    public void processPortServerAction(Context context, String smsPort, Menu menu, LoadUrlCallback loadUrlCallback) {
        if (menu != null && menu.getOpenUrl() != null) {
            // Port-level menus carry no SMS text, so null is passed.
            MenuClickHelper.handleAction(context, smsPort, menu.getName(), menu.getOpenType(), menu.getOpenUrl(), null, loadUrlCallback);
        }
    }


}
