/*
 * Thin static wrappers that pass info and error messages to Android's Log under a caller-given
 * tag.
 */
package com.netease.neliveplayer.util.log;

import android.util.Log;

public final class Logger
{
  public static void info(String tag, String msg)
  {
    Log.i(tag, msg);
  }
  
  public static void error(String tag, String msg)
  {
    Log.e(tag, msg);
  }
}
