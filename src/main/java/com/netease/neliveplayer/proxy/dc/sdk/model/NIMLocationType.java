/*
 * Enum whose only constant, Google, maps to the int 1 through getValue.
 */
package com.netease.neliveplayer.proxy.dc.sdk.model;

public enum NIMLocationType
{
  Google(1);
  
  private final int value;
  
  NIMLocationType(int value)
  {
    this.value = value;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
