/*
 * Shows images in ImageViews, using a cached copy in the public image folder when it qualifies and
 * otherwise downloading it on a small thread pool. The view's tag is set to the resolved URL, and
 * every later update checks that tag, so a view reused for another URL ignores stale results.
 * Views waiting on the same URL are grouped in mImgCtls by addImgDef, so only the first request
 * queues a download. That download's worker takes the whole group with popImgDefs and posts the
 * outcome to each view's UI thread.
 */
package com.autonavi.cvc.app.aac;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.autonavi.cvc.lib.utility.AsPath;
import com.autonavi.cvc.lib.utility.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsDataLoader {
	public final static int SIZE_ALWAYS_LOAD = -1;
	public final static int SIZE_ALWAYS_EXPIRE = -2;
	
	/**
	 * With zero core threads and this bounded queue, jobs wait behind a single worker; more
	 * workers, up to five, start only once 200 jobs are queued, and a job arriving when both are
	 * full is rejected by the executor's default policy with an exception.
	 */
	BlockingQueue<Runnable> mPendingJobs = new ArrayBlockingQueue<Runnable>(200);
	ThreadPoolExecutor mPool = new ThreadPoolExecutor(0, 5, 30L, 
			TimeUnit.SECONDS, mPendingJobs);
	
	/**
	 * Maps a lowercased URL to the set of ImgDef entries waiting for it; every access is
	 * synchronized on this map.
	 */
	Map mImgCtls = new HashMap();
	
	public void LoadImage( ImageView ctl, String url, int fileSize )
	{
		LoadImage(ctl, url, fileSize, null);
	}
	
	public void LoadImage(final ImageView ctl, String url, final int fileSize, 
			final Bitmap defaultBmp)
	{
		if ( url != null && ( ! url.trim().equals("") ) )
		{
			if ( ! url.toLowerCase().startsWith("http://") )
			{
				String prefix = "";
				if ( ! url.startsWith("/") )
					prefix = "/";
				
				url = String.format("%s%s%s", AsEnv.TServer.getServerURL(), prefix, 
						url);
			}
			
			// The cache name is the MD5 of the full resolved URL, so the same URL always maps to
			// the same file.
			String filename = MD5.getMD5(url);
			final String downUrl = url;
			final String filePath = String.format("%s/%s.%s", AsFolders.getPublicImageFolder(),
					filename, AsPath.getExtension(url, "jpg"));
			
			File file_ = new File(filePath);
			ctl.setTag(url);
			boolean requireRemoteDown = true;
			
			// SIZE_ALWAYS_EXPIRE skips the cache and SIZE_ALWAYS_LOAD accepts any cached file; any
			// other value needs an exact byte length, e.g. 2048 rejects a 2000-byte file. A file
			// that fails to decode also falls through to a download.
			if ( fileSize != SIZE_ALWAYS_EXPIRE && file_.exists() && file_.isFile() && 
					( fileSize == SIZE_ALWAYS_LOAD || file_.length() == fileSize) &&
					ctl.getTag().toString().equalsIgnoreCase(url) )
			{
				requireRemoteDown = ! setImageFile(ctl, file_);
			}
			
			if ( requireRemoteDown )
			{
				if ( ! addImgDef(url, ctl, defaultBmp) )
				{
					final File file = file_;
					mPool.execute( 
							new Runnable()
							{
								@Override
								public void run()
								{
									// The explicit path means the downloader starts from byte 0
									// and truncates the file to what it wrote, replacing a stale
									// cached copy.
									AsDownloader downloader = new AsDownloader(downUrl, file.getAbsolutePath());
									downloader.run();
									
									Set set = popImgDefs(downUrl);
									final boolean ok = downloader.IsFinished();
									
									Iterator it = set.iterator();
									
									while( it.hasNext() )
									{
										final ImgDef def = (ImgDef)it.next();
										def.ctl.post(new Runnable()
											{
												@Override
												public void run()
												{
													if ( def.ctl.getTag().toString().equalsIgnoreCase(downUrl) )
													{
														if ( ok )
															setImageFile(def.ctl, file);
														else
															if ( def.defaultBmp != null )
																def.ctl.setImageBitmap(def.defaultBmp);
													}
												}
											}
										);
									}
								}
							}
						);
				}
			}
		}
		else
		{
			if ( defaultBmp != null )
			{
				ctl.setImageBitmap(defaultBmp);
			}
		}
	}
	
	class ImgDef
	{
		public ImageView ctl;
		public Bitmap defaultBmp;
	}
	
	public boolean setImageFile( ImageView ctl, File f )
	{
		boolean ok = false;
		
		Bitmap bmp = null;	
		bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
		if ( bmp != null )
		{
			ctl.setImageBitmap(bmp);
			ok = true;
		}
		
		return ok;
	}
	
	/**
	 * Returns true when a download for this URL is already pending, and false when it creates the
	 * group and the caller must start one. ImgDef keeps default equality, so a view that asks
	 * twice is added, and later updated, twice.
	 */
	public boolean addImgDef(String url, ImageView ctl, Bitmap defaultBmp) {
		boolean inList = true;
		
		if ( defaultBmp != null )
			ctl.setImageBitmap(defaultBmp);
		
		synchronized (mImgCtls)
		{
			Set set = (HashSet)mImgCtls.get(url.toLowerCase());
			if ( set == null ) {
				set = new HashSet();
				mImgCtls.put(url.toLowerCase(), set);
				inList = false;
			}
			
			final ImgDef def = new ImgDef();
			def.ctl = ctl;
			def.defaultBmp = defaultBmp;
			
			set.add(def);
		}

		return inList;
	}
	
	public Set popImgDefs( String url )
	{
		Set set = null;
		
		synchronized (mImgCtls)
		{
			set = (Set)mImgCtls.remove(url.toLowerCase());
		}

		if ( set == null )
			set = new HashSet();
		
		return set;
	}
}
