/*
 * Byte helpers that modify the given arrays in place rather than returning new ones.
 */
package com.netease.neliveplayer.proxy.encrypt;

import com.netease.neliveplayer.util.log.Logger;

public final class XorCipher
{
  public static void xorBytes(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    Logger.info("NEEncrypt", "xor-srcLen = " + paramArrayOfByte1.length);
    // An empty key leaves the data unchanged and avoids a modulo by zero below.
    if (paramArrayOfByte2.length == 0) {
      return;
    }
    for (int i = 0; i < paramArrayOfByte1.length; i++) {
      // The key repeats cyclically, e.g. with a 3-byte key, data byte 4 uses key byte 4 % 3 = 1.
      paramArrayOfByte1[i] = ((byte)(paramArrayOfByte1[i] ^ paramArrayOfByte2[(i % paramArrayOfByte2.length)]));
    }
  }
  
  /**
   * Reverses the range between both indices inclusive; when start is not below end, nothing
   * changes.
   */
  public static void reverseBytes(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    for (; paramInt1 < paramInt2; paramInt1++, paramInt2--)
    {
      byte b = paramArrayOfByte[paramInt1];
      paramArrayOfByte[paramInt1] = paramArrayOfByte[paramInt2];
      paramArrayOfByte[paramInt2] = b;
    }
  }
}
