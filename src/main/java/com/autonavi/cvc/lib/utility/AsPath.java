/*
 * Extension helpers for paths and Files: getExtension returns the text after the last dot, or a
 * default, and trimExtension removes that suffix.
 */
package com.autonavi.cvc.lib.utility;

import java.io.File;

/** 路径 */
public class AsPath {
	/** 通过文件对象获取扩展名 */
	static public String getExtension(File fil) {
		if (fil != null) {
			return getExtension(fil.getName());
		}
		return "";
	}
	/** 获取扩展名 */
	static public String getExtension(String path) {
		return getExtension(path, "");
	}
	/** 获取扩展名 */
	static public String getExtension(String path, String def) {
		if (path != null && path.length() > 0 ) {
			int i = path.lastIndexOf('.');
			// A dot at the very end yields the default: "a." gives def, while "a.txt" gives "txt".
			if (i >= 0 && i < path.length() - 1) {
				return path.substring(i + 1);
			}
		}
		return def;
	}
	
	/** 去除扩展名 */
	public static String trimExtension(String path) {
		if (path != null && path.length() > 0 ) {
			int i = path.lastIndexOf('.');
			// Unlike getExtension, this also strips a trailing dot, so "a." gives "a"; with no dot
			// the path is returned unchanged.
			if (i >= 0 && i < path.length()) {
				return path.substring(0, i);
			}
		}
		return path;
	}
};
