/*
 * Groups the bit masks and feature-type codes used when drawing vector map features. It also holds
 * the mutable state of one painter: what kind of feature it is drawing, with which flags, and
 * within which tile and screen rectangles.
 */
package com.autonavi.minimap.map.vmap;

import android.graphics.Path;

import com.autonavi.minimap.map.VRect;

public class MapPainter {
	public static final int AN_VMAP_LABELCALC_LOOP_COUNT = 4;
	public static final int VMDRAWTYPE_DETAIL_LOWEST = 0;
	public static final int VMDRAWTYPE_DETAIL_NORMAL = 1;
	public static final int VMDRAWTYPE_DETAIL_HIGH = 2;

	/* 类型和上图状态的掩码 */
	public static final int FEATURE_TYPE_MASK = 0x0007;
	/* 要素的主优先级掩码 */
	public static final int LABEL_PRIORITY_MASK = 0x7C00;

	/**
	 * Bit flags 1, 2 and 4 all fall inside FEATURE_TYPE_MASK, whereas the FEATURETYPE_ values
	 * below are plain indices 0 to 2.
	 */
	public static final int FTRFLAG_POINT = 0x0001;
	public static final int FTRFLAG_LINE  = 0x0002;
	public static final int FTRFLAG_REGION= 0x0004;

	public static final int FEATURETYPE_POINT = 0;
	public static final int FEATURETYPE_LINE  = 1;
	public static final int FEATURETYPE_REGION= 2;

	/* DrawFlags */
	public static final int MAP_RENDER_PRE = 0x0008;
	/**
	 * These draw flags use bits 3 and 4, just above the 0x0007 type mask, so they can be ORed with
	 * a type flag without overlap.
	 */
	public static final int MAP_RENDER_CALCSLABEL = 0x0010;

	/** 标记绘制级别 */
	int renderLevel=2;
	/** 标记目前绘制的要素类型：点、线、面 */
	int featureType;
	/** 标记要素绘制的附加标志 */
	int drawFlags;
	/** 当前tile网格对应于窗口的区域 */
	VRect tileRect = new VRect();
	/** 当前地图在窗口上的矩形 */
	VRect	screenRect = new VRect();
	/**
	 * Created in the constructor with WINDING fill, so overlapping subpaths added to it still
	 * count as inside.
	 */
	Path	 clipPath;

	public MapPainter() {
	    clipPath = new Path();
	    clipPath.setFillType(Path.FillType.WINDING);
	}
}
