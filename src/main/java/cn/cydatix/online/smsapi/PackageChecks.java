package cn.cydatix.online.smsapi;

import android.content.Context;

/**
 * Some checks relating to package name.
 */
class PackageChecks {

    /**
     * Is called by traffic app?
     *
     * @param c Context of calling app.
     * @return True if being called by traffic app, otherwise false.
     */
    static boolean isTrafficApp(Context c) {
        // A null context is simply reported as false rather than throwing.
        return c != null && "zz.dela.cmcc.traffic".equals(c.getPackageName());
    }

    /**
     * Is called by MessagePlus app?
     *
     * @param c Context of calling app.
     * @return True if being called by MessagePlus app, otherwise false.
     */
    static boolean isMessagePlusApp(Context c) {
        return c != null && "cn.chinamobile.messageplus".equals(c.getPackageName());
    }

    /**
     * Is called by card SMS app?
     *
     * @param c Context of calling app.
     * @return True if being called by card SMS app, otherwise false.
     */
    static boolean isCardSmsApp(Context c) {
        return c != null && "wyl.com.cardsms".equals(c.getPackageName());
    }

}
