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
  
  /**
   * Synchronized so two callers asking for the same new name never start two threads.
   */
  public synchronized Handler getHandler(String name)
  {
    Handler handler = this.handlers.get(name);
    if (handler == null)
    {
      // Threads are never quit, so each distinct name keeps one thread alive for the life of the
      // process.
      HandlerThread thread = new HandlerThread(name);
      thread.start();
      handler = new Handler(thread.getLooper());
      this.handlers.put(name, handler);
    }
    return handler;
  }
}
