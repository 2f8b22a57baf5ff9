package com.autonavi.cvc.lib.utility;

import java.io.File;

public class AsFile {
	/** Deletes file, or a folder with everything in it; returns the number of entries removed. */
	public static int deleteFileRecursive(File file) {
		int count = 0;
		if (file == null || !file.exists()) return 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) count += deleteFileRecursive(child);
		}
		if (file.delete()) count++;
		return count;
	}
}
