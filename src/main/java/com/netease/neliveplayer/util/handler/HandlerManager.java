package com.netease.neliveplayer.util.handler;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

// One Handler per name, each on its own background thread, made on first use and kept.
public final class HandlerManager
{
  private static final HandlerManager INSTANCE = new HandlerManager();
  private final Map<String, Handler> handlers = new HashMap<String, Handler>();
  
  public static HandlerManager getInstance()
  {
    return INSTANCE;
  }
  
  public synchronized Handler getHandler(String paramString)
  {
    Handler localHandler = this.handlers.get(paramString);
    if (localHandler == null)
    {
      HandlerThread localHandlerThread = new HandlerThread(paramString);
      localHandlerThread.start();
      localHandler = new Handler(localHandlerThread.getLooper());
      this.handlers.put(paramString, localHandler);
    }
    return localHandler;
  }
}
