package com.autonavi.minimap.map;

/**
 * Scale bar per map level (index = level - 1, levels 1..20). The bar drawn by MapView is about
 * 2 * getLength px long and stands for getDesc: the largest 1-2-5 distance that fits in 100 px at
 * the equator, where a level-L pixel is 156543.034 / 2^L metres.
 */
public class ScaleLine
{
	private static final int[] NICE = {
		5000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000,
		2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1
	};
	private static final int[] lengths = new int[20];
	private static final String[] descs = new String[20];

	static {
		for (int i = 0; i < 20; i++) {
			double metersPerPixel = 156543.034 / (1 << (i + 1));
			int k = 0;
			while (k < NICE.length - 1 && NICE[k] > metersPerPixel * 100)
				k++;
			int d = NICE[k];
			lengths[i] = (int) Math.round(d / metersPerPixel / 2);
			descs[i] = d >= 1000 ? (d / 1000) + "km" : d + "m";
		}
	}

	public static int getLength(int levelIdx)
	{
		return lengths[levelIdx];
	}

	public static String getDesc(int levelIdx)
	{
		return descs[levelIdx];
	}
}
