package com.netease.neliveplayer.proxy.dc.sdk;

import com.netease.neliveplayer.proxy.dc.sdk.model.NIMLocation;
import com.netease.neliveplayer.util.log.Logger;

// Keeps the latest GPS fix that DeviceInfo collects; this project has no upload server.
public final class DCClient
{
  /**
   * Volatile so a fix stored on one thread is seen by readers on another; each call replaces the
   * previous fix.
   */
  private static volatile NIMLocation lastLocation;
  
  public static void notifyGPSCollected(NIMLocation location)
  {
    lastLocation = location;
    Logger.info("NEDCClient", "GPS collected: " + location);
  }
  
  public static NIMLocation getLastLocation()
  {
    return lastLocation;
  }
}
