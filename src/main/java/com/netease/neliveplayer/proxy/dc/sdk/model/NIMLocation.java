/*
 * Immutable record of one position fix: all seven fields are final and set once by the
 * constructor. locationType and coordinateType are plain ints rather than enum references.
 */
package com.netease.neliveplayer.proxy.dc.sdk.model;

public final class NIMLocation
{
  public final int locationType;
  public final int coordinateType;
  public final double latitude;
  public final double longitude;
  public final double altitude;
  public final float accuracy;
  public final long time;
  
  public NIMLocation(int locationType, int coordinateType, double latitude, double longitude, double altitude, float accuracy, long time)
  {
    this.locationType = locationType;
    this.coordinateType = coordinateType;
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
    this.accuracy = accuracy;
    this.time = time;
  }
  
  /**
   * Leaves out locationType and coordinateType, so only the five measured values show up in log
   * lines.
   */
  public String toString()
  {
    return "latitude: " + this.latitude + " longitude: " + this.longitude + " altitude: " + this.altitude + " accuracy: " + this.accuracy + " time: " + this.time;
  }
}
