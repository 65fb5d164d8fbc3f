/*
 * Fits a key to 16 bytes: the size starts at 128 bits, and both larger-size checks compare
 * constants, so neither branch is taken. Equal-length keys are copied, longer keys cut to their
 * first 16 bytes and shorter keys padded.
 */
package com.netease.neliveplayer.proxy.encrypt;

import java.util.Arrays;

public final class KeyTruncator
{
  public static byte[] truncateKey(byte[] paramArrayOfByte)
  {
    long l = 128L;
    if (128L >= 256L) {
      l = 256L;
    } else if (128L >= 192L) {
      l = 192L;
    }
    l /= 8L;
    byte[] arrayOfByte;
    if (l == paramArrayOfByte.length)
    {
      arrayOfByte = paramArrayOfByte.clone();
    }
    else
    {
      if (l < paramArrayOfByte.length) {
        return Arrays.copyOfRange(paramArrayOfByte, 0, (int)l);
      }
      arrayOfByte = new byte[(int)l];
      for (int i = 0; i < paramArrayOfByte.length; i++) {
        arrayOfByte[i] = paramArrayOfByte[i];
      }
      // Short keys are padded with the repeating digits '0'..'9'
      for (int j = paramArrayOfByte.length; j < arrayOfByte.length; j++) {
        // For a 5-byte key, positions 5 to 15 get offsets 0 to 10, giving '0'..'9' and then '0'
        // again.
        arrayOfByte[j] = ((byte)((j - paramArrayOfByte.length) % 10 + 48));
      }
    }
    return arrayOfByte;
  }
}
