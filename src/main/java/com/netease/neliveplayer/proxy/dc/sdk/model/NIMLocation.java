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
  
  public NIMLocation(int paramInt1, int paramInt2, double paramDouble1, double paramDouble2, double paramDouble3, float paramFloat, long paramLong)
  {
    this.locationType = paramInt1;
    this.coordinateType = paramInt2;
    this.latitude = paramDouble1;
    this.longitude = paramDouble2;
    this.altitude = paramDouble3;
    this.accuracy = paramFloat;
    this.time = paramLong;
  }
  
  public String toString()
  {
    return "latitude: " + this.latitude + " longitude: " + this.longitude + " altitude: " + this.altitude + " accuracy: " + this.accuracy + " time: " + this.time;
  }
}
