package com.autonavi.minimap.util;

/**
 * Reads the big-endian shorts and ints of the tile and label streams and tile files. ByteUtil and
 * ByteUtils are the same utility under the names other files use.
 */
public class ByteArrayUtil
{
	public static short readShort(byte[] b, int off)
	{
		return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}

	public static int readInt(byte[] b, int off)
	{
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	/**
	 * Copies len bytes from src[srcOff] to the start of dst; src and dst may be the same array.
	 */
	public static void moveBytes(byte[] src, int srcOff, byte[] dst, int len)
	{
		System.arraycopy(src, srcOff, dst, 0, len);
	}
}
