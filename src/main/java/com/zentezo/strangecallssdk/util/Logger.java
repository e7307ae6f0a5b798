/*
 * Static logging front end that drops every message unless enabled is true and turns a null
 * message into an empty string before passing it on. Each level (info, debug, error, verbose,
 * warn) has a plain overload and a Throwable overload, mapping to the matching android.util.Log
 * call with the given tag. println writes to System.out instead of Log.
 */
package com.zentezo.strangecallssdk.util;

import android.content.Context;
import android.util.Log;

public class Logger {

  /**
   * False by default, so nothing is logged until the host sets it.
   */
  public static boolean enabled = false;
  public static Context appContext;
  
  public static void println(String message) {
      if (enabled) {
          // Goes to standard output, so it has no tag or level in logcat.
          System.out.println(message == null ? "" : message);
      }
  }

  public static void info(String TAG, String message) {
      if (enabled) {
          Log.i(TAG, message == null ? "" : message);
      }
  }

  public static void info(String TAG, String message, Throwable e) {
      if (enabled) {
          Log.i(TAG, message == null ? "" : message, e);
      }
  }

  public static void debug(String TAG, String message) {
      if (enabled) {
          Log.d(TAG, message == null ? "" : message);
      }
  }

  public static void debug(String TAG, String message, Throwable e) {
      if (enabled) {
          Log.d(TAG, message == null ? "" : message, e);
      }
  }

  public static void error(String TAG, String message) {
      if (enabled) {
          Log.e(TAG, message == null ? "" : message);
      }
  }

  public static void error(String TAG, String message, Throwable e) {
      if (enabled) {
          Log.e(TAG, message == null ? "" : message, e);
      }
  }

  public static void verbose(String TAG, String message) {
      if (enabled) {
          Log.v(TAG, message == null ? "" : message);
      }
  }

  public static void verbose(String TAG, String message, Throwable e) {
      if (enabled) {
          Log.v(TAG, message == null ? "" : message, e);
      }
  }

  public static void warn(String TAG, String message) {
      if (enabled) {
          Log.w(TAG, message == null ? "" : message);
      }
  }

  public static void warn(String TAG, String message, Throwable e) {
      if (enabled) {
          Log.w(TAG, message == null ? "" : message, e);
      }
  }

  

}
