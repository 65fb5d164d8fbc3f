package com.netease.neliveplayer;

import android.content.Context;

// Holds the application Context that the app using this library hands in.
public final class AppContextProvider
{
  /**
   * Null until setContext is called; getContext returns whatever was last set, with no check.
   */
  private static Context context;
  
  public static void setContext(Context appContext)
  {
    context = appContext;
  }
  
  public static Context getContext()
  {
    return context;
  }
}
