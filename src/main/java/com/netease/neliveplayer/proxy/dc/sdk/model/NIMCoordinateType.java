/*
 * Enum whose only constant, WGS84, maps to the int 1 through getValue.
 */
package com.netease.neliveplayer.proxy.dc.sdk.model;

public enum NIMCoordinateType
{
  WGS84(1);
  
  private final int value;
  
  NIMCoordinateType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
