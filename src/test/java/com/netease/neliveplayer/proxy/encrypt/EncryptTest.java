/*
 * Robolectric tests for two byte helpers. KeyTruncator.truncateKey must return a new 16-byte
 * array, and XorCipher changes arrays in place, both through xorBytes and through reverseBytes on
 * a sub-range.
 */
package com.netease.neliveplayer.proxy.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptTest
{
  @Test
  public void truncateKeyCopiesCutsOrPadsToSixteenBytes()
  {
    byte[] exact = "0123456789abcdef".getBytes();
    byte[] copy = KeyTruncator.truncateKey(exact);
    assertArrayEquals(exact, copy);
    // Even a key of exactly 16 bytes comes back as a separate array.
    assertNotSame(exact, copy);
    assertArrayEquals("0123456789abcdef".getBytes(), KeyTruncator.truncateKey("0123456789abcdefXYZ".getBytes()));
    // A 3-byte key is expected to be padded out to 16 with the characters 0123456789012.
    assertArrayEquals("key0123456789012".getBytes(), KeyTruncator.truncateKey("key".getBytes()));
  }
  
  @Test
  public void xorBytesRepeatsTheKeyAndReverseBytesKeepsToItsRange()
  {
    byte[] data = { 1, 2, 3, 4, 5 };
    XorCipher.xorBytes(data, new byte[] { 1, 2 });
    // The key repeats over the data: 1^1=0, 2^2=0, 3^1=2, 4^2=6, 5^1=4. A second pass with the
    // same key undoes it.
    assertArrayEquals(new byte[] { 0, 0, 2, 6, 4 }, data);
    XorCipher.xorBytes(data, new byte[] { 1, 2 });
    assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, data);
    // An empty key must leave the data as it is rather than fail.
    XorCipher.xorBytes(data, new byte[0]);
    assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, data);
    // Only the span at indices 1 to 3 (values 2,3,4) is reversed; indices 0 and 4 stay where they
    // are.
    XorCipher.reverseBytes(data, 1, 3);
    assertArrayEquals(new byte[] { 1, 4, 3, 2, 5 }, data);
  }
}
