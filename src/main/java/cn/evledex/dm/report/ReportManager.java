/*
 * A singleton facade: the first getInstance binds a RegisterMsgReporter to its context. report
 * runs one registration send on the caller's thread, holding the reporter's lock.
 */
package cn.evledex.dm.report;

import android.content.Context;

public class ReportManager {

    public static String REPORT_TAG = "DMReport";

    private RegisterMsgReporter registerReporter;

    private static ReportManager instance;

    private ReportManager(Context activity) {
        this.registerReporter = RegisterMsgReporter.getInstance(activity);
    }

    public static synchronized ReportManager getInstance(Context activity) {
        if (instance == null) {
            instance = new ReportManager(activity);
        }
        return instance;
    }

    public void report() {
        registerReporter.sendRegisterMsg();
    }

}
