package com.autonavi.minimap.util;

/**
 * The same utility as ByteArrayUtil.
 */
public class ByteUtils extends ByteArrayUtil
{
}
