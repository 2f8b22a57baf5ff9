/*
 * Builds storage paths under an "autonavi/AAC" root on external storage and creates the folders
 * the app uses. When storage is not mounted, the root falls back to the "/mnt/sdcard" path.
 * getRootFolder recomputes the root on every call and stores it in mDataRoot.
 */
package com.autonavi.cvc.app.aac;

import android.os.Environment;

import com.autonavi.cvc.lib.utility.AsFile;

import java.io.File;

public class AsFolders
{
	static String mDataRoot = null;
	
	/**
	 * Deletes the folder recursively, then recreates it empty, and returns the count reported by
	 * AsFile.deleteFileRecursive.
	 */
	public static int clearFolder( String folder )
	{
		File root = new File(folder);
		int removedCount = 0;
		
		removedCount = AsFile.deleteFileRecursive(root);
		root.mkdirs();
		
		return removedCount;
	}
	
	public static String getPublicCacheFolder()
	{
		String root = getRootFolder();
		
		if ( root == null )
			return null;
		
		return String.format("%s/public/cache", root);
	}
	
	public static String getPublicImageFolder()
	{
		String root = getRootFolder();
		
		if ( root == null )
			return null;
		
		return String.format("%s/public/image", root);
	}
	
	public static String getPublicTempFolder()
	{
		String root = getRootFolder();
		
		if ( root == null )
			return null;
		
		return String.format("%s/public/temp", root);
	}
	
	public static String getRootFolder()
	{
		String root = getSDCardRoot();

		// Example: storage mounted at /storage/emulated/0 gives
		// "/storage/emulated/0/autonavi/AAC".
		mDataRoot = String.format("%s/autonavi/AAC", root.equals("") ? "/mnt/sdcard" : root);
		return mDataRoot;
	}

	public static String getSDCardRoot() {
		if ( Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED) )
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		else
			return "";
	}
	
	public static String getTtsFolder()
	{
		String root = getRootFolder();
		
		if ( root == null )
			return null;
			
		return String.format("%s/tts", root);
	}
	
	/**
	 * Creates the image, cache and temp folders that AsDataLoader and AsDownloader write into;
	 * mkdirs leaves existing folders untouched.
	 */
	public static void initFolders()
	{
		File file = null;
		String path = null;
		
		path = getPublicImageFolder();
		if ( path != null )
		{
			file = new File(path);
			file.mkdirs();
		}
			
		
		path = getPublicCacheFolder();
		if ( path != null )
		{
			file = new File(path);
			file.mkdirs();
		}
		
		path = getPublicTempFolder();
		if ( path != null )
		{
			file = new File(path);
			file.mkdirs();
		}
	}
}
