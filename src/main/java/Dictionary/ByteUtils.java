/*
 * Converts between Java integers and little-endian byte arrays, and supplies small helpers for
 * random numbers, min/max and mapping a size level to an LCDUI font size. The to-bytes methods put
 * the lowest byte first. The bytesTo methods take their first argument as the lowest byte, so
 * intToBytes output passed element by element into bytesToInt gives back the original value. All
 * methods are static, and the only shared state is one Random instance.
 */
package Dictionary;

import java.util.Random;

import javax.microedition.lcdui.Font;

public final class ByteUtils {

  /**
   * Shared by every randomBelow call and seeded once by the default Random constructor when the
   * class loads.
   */
  private static Random random = new Random();

  /**
   * Splits i into four bytes, lowest first. Each step clears the low 8 bits with a shift pair and
   * subtracts, which leaves 0..255, then moves that into signed byte range. For 0x01020304 the
   * result is {4, 3, 2, 1}, and a byte value of 200 is stored as -56.
   */
  public static byte[] intToBytes(int i) {
    byte b[] = new byte[4];

    // Arithmetic shifts keep the sign, so for negative i the difference i - j is still the
    // unsigned low byte; for example, -1 gives k = 255.
    int j = i >> 8 << 8;
    int k;

    if ((k = i - j) <= 127) {
      b[0] = (byte) k;
    } else {
      b[0] = (byte) (k - 256);
    }

    int l = j >> 8;
    int i1 = l >> 8 << 8;
    int j1;

    if ((j1 = l - i1) <= 127) {
      b[1] = (byte) j1;
    } else {
      b[1] = (byte) (j1 - 256);
    }

    int k1 = i1 >> 8;
    int l1 = k1 >> 8 << 8;
    int i2;

    if ((i2 = k1 - l1) <= 127) {
      b[2] = (byte) i2;
    } else {
      b[2] = (byte) (i2 - 256);
    }

    int j2 = l1 >> 8;
    int k2 = j2 >> 8 << 8;
    int l2;

    if ((l2 = j2 - k2) <= 127) {
      b[3] = (byte) l2;
    } else {
      b[3] = (byte) (l2 - 256);
    }

    return b;
  }

  /**
   * Same scheme as intToBytes over eight bytes, lowest first: 0x0102030405060708L yields {8, 7, 6,
   * 5, 4, 3, 2, 1}.
   */
  public static byte[] longToBytes(long l) {
    byte b[] = new byte[8];

    long j;
    j = l >> 8 << 8;
    long k;

    if ((k = l - j) <= 127) {
      b[0] = (byte) k;
    } else {
      b[0] = (byte) (k - 256);
    }

    long l1 = j >> 8;
    long i2 = l1 >> 8 << 8;
    long j2;

    if ((j2 = l1 - i2) <= 127) {
      b[1] = (byte) j2;
    } else {
      b[1] = (byte) (j2 - 256);
    }

    long k2 = i2 >> 8;
    long l2 = k2 >> 8 << 8;
    long i3;

    if ((i3 = k2 - l2) <= 127) {
      b[2] = (byte) i3;
    } else {
      b[2] = (byte) (i3 - 256);
    }

    long j3 = l2 >> 8;
    long k3 = j3 >> 8 << 8;
    long l3;

    if ((l3 = j3 - k3) <= 127) {
      b[3] = (byte) l3;
    } else {
      b[3] = (byte) (l3 - 256);
    }

    long i4 = k3 >> 8;
    long j4 = i4 >> 8 << 8;
    long k4;

    if ((k4 = i4 - j4) <= 127) {
      b[4] = (byte) k4;
    } else {
      b[4] = (byte) (k4 - 256);
    }

    long l4 = j4 >> 8;
    long i5 = l4 >> 8 << 8;
    long j5;

    if ((j5 = l4 - i5) <= 127) {
      b[5] = (byte) j5;
    } else {
      b[5] = (byte) (j5 - 256);
    }

    long k5 = i5 >> 8;
    long l5 = k5 >> 8 << 8;
    long i6;

    if ((i6 = k5 - l5) <= 127) {
      b[6] = (byte) i6;
    } else {
      b[6] = (byte) (i6 - 256);
    }

    long j6 = l5 >> 8;
    long k6 = j6 >> 8 << 8;
    long l6;

    if ((l6 = j6 - k6) <= 127) {
      b[7] = (byte) l6;
    } else {
      b[7] = (byte) (l6 - 256);
    }

    return b;
  }

  // Combines little-endian bytes, each treated as unsigned.
  public static short bytesToShort(byte b, byte b1) {
    // b is the low byte and b1 the high byte, so b = 0x34 and b1 = 0x12 give 0x1234. The short
    // casts wrap results above 32767 to negative values, so any b1 of -1 (0xFF) yields a negative
    // short.
    short value;

    if (b1 >= 0) {
      value = (short) b1;
    } else {
      value = (short) (b1 + 256);
    }

    short shifted = (short) (value << 8);

    if (b >= 0) {
      value = (short) (shifted + b);
    } else {
      value = (short) (shifted + b + 256);
    }

    return value;
  }

  // Combines little-endian bytes, each treated as unsigned.
  public static int bytesToInt(byte b, byte b1, byte b2, byte b3) {
    int i;

    // Adding 256 to a negative byte recovers its unsigned value, e.g. -1 becomes 255. Bytes are
    // then accumulated from b3 down to b, with an 8-bit shift before each addition. A b3 of 128 or
    // more lands in the sign bit, giving the same negative int that intToBytes splits.
    if (b3 >= 0) {
      i = b3;
    } else {
      i = b3 + 256;
    }

    int j = i << 8;

    if (b2 >= 0) {
      i = j + b2;
    } else {
      i = j + b2 + 256;
    }

    int k = i << 8;

    if (b1 >= 0) {
      i = k + b1;
    } else {
      i = k + b1 + 256;
    }

    int l = i << 8;

    if (b >= 0) {
      i = l + b;
    } else {
      i = l + b + 256;
    }

    return i;
  }

  // Combines little-endian bytes, each treated as unsigned.
  public static long bytesToLong(byte b, byte b1, byte b2, byte b3, byte b4,
                                 byte b5, byte b6, byte b7) {
    // Same highest-first accumulation as bytesToInt, over eight bytes; using 256L keeps the
    // unsigned correction in long arithmetic.
    long l;

    if (b7 >= 0) {
      l = b7;
    } else {
      l = b7 + 256L;
    }

    long l1 = l << 8;

    if (b6 >= 0) {
      l = l1 + b6;
    } else {
      l = l1 + b6 + 256L;
    }

    long l2 = l << 8;

    if (b5 >= 0) {
      l = l2 + b5;
    } else {
      l = l2 + b5 + 256L;
    }

    long l3 = l << 8;

    if (b4 >= 0) {
      l = l3 + b4;
    } else {
      l = l3 + b4 + 256L;
    }

    long l4 = l << 8;

    if (b3 >= 0) {
      l = l4 + b3;
    } else {
      l = l4 + b3 + 256L;
    }

    long l5 = l << 8;

    if (b2 >= 0) {
      l = l5 + b2;
    } else {
      l = l5 + b2 + 256L;
    }

    long l6 = l << 8;

    if (b1 >= 0) {
      l = l6 + b1;
    } else {
      l = l6 + b1 + 256L;
    }

    long l7 = l << 8;

    if (b >= 0) {
      l = l7 + b;
    } else {
      l = l7 + b + 256L;
    }

    return l;
  }

  // Return a random value from 0 to i-1.
  public static int randomBelow(int i) {
    // For positive i, the remainder of nextInt() lies in -(i-1)..i-1, and negation folds it into
    // 0..i-1. An i of 0 makes the % operator throw ArithmeticException.
    int j;

    if ((j = random.nextInt() % i) < 0) {
      j = -j;
    }
    return j;
  }

  public static int min(int i, int j) {
    if (i <= j) {
      return i;
    }
    return j;
  }

  public static int max(int i, int j) {
    if (i >= j) {
      return i;
    }
    return j;
  }

  /**
   * Levels 0 and 1 both map to small, 2 maps to medium, and every other value, including
   * negatives, maps to large.
   */
  public static byte fontSize(byte level) {
    if (level == 0) {
      return Font.SIZE_SMALL;
    }
    if (level == 1) {
      return Font.SIZE_SMALL;
    }
    if (level == 2) {
      return Font.SIZE_MEDIUM;
    }
    return Font.SIZE_LARGE;
  }
}
