/*
 * Stand-in for the step plug-in's sign-in (loaded by MotionKit from the asset motion.bat), which
 * can't be had here. It keeps the signed-in user; steps are counted by StepServer.
 */
package com.imohoo.shanpao;

import android.content.Context;

public class Login {

    static final String PREFS = "shanpao";

    /** Keeps the user and returns the time of the sign-in. */
    public long login(Context context, String uid, String uname, String token) {
        long now = System.currentTimeMillis();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("uname", uname).putString("token", token).putLong("login", now).commit();
        return now;
    }

    public void logout(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
