/*
 * Downloads a URL into a local file over HttpURLConnection and reports start, progress, success,
 * cancel and failure to listeners held by AsNotifier. When built without a path, the constructor
 * looks in the temp folder for a partial file named md5_total.ext and resumes from its length by
 * sending a Range header. run() does the work on the calling thread, and startInNewThread runs it
 * on a fresh thread. Cancel sets a flag checked between buffer reads, and IsFinished compares the
 * byte counters afterwards.
 */
package com.autonavi.cvc.app.aac;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.cvc.lib.utility.AsBase;
import com.autonavi.cvc.lib.utility.AsPath;
import com.autonavi.cvc.lib.utility.MD5;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;

public class AsDownloader extends AsNotifier implements Runnable
{
	private static final int MAX_BUFFER_SIZE = 1024 * 8;
	
	public final static int ERR_BAD_URL = 1;
	public final static int ERR_HTTP = 2;
	public final static int ERR_NO_TOTAL_LENGTH = 3;
	public final static int ERR_NETWORK = 4;
	public final static int ERR_FILE = 5;

	public interface IDownloadEvents {
		public void OntDownloadStart( int downloadedLength, int totalLength );
		public void OnDownloadProgress( int downloadedLength, int totalLength );
		public void OnDownloadSuccess( String filePath, int totalLength );
		public void OnDownloadCancel( int downloadedLength, int totalLength );
		public void OnDownloadFail( int errReason );
	}
	
	Thread mWorkThread = null;

	/**
	 * Checked once per buffer read in run(); run sets it back to false before reading, so a Cancel
	 * before that point has no effect.
	 */
	boolean mCancel = false;

	/**
	 * -1 means the total is unknown; IsFinished stays false until a total is set.
	 */
	private int mTotalSize = -1;
	private int mDownloadedSize = 0;
	private String mFilePath;
	private String mUrl;

	/**
	 * Casts every registered listener to IDownloadEvents, so any listener of another type makes
	 * this throw ClassCastException.
	 */
	private void error( int reason )
	{
		List list = allListeners();
		Iterator it = list.iterator();
		
		while( it.hasNext() )
			((IDownloadEvents)it.next()).OnDownloadFail(reason);
	}
	
	/**
	 * Standalone helper, unrelated to the instance state; returns null on a malformed URL, an I/O
	 * failure, or data that does not decode.
	 */
	public static Bitmap getBitmapFromUrl( String urlString ) {
		Bitmap bitmap = null;
		try
		{
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			InputStream in = conn.getInputStream();
			BufferedInputStream bin = new BufferedInputStream(in);
			
			bitmap = BitmapFactory.decodeStream(bin);
			bin.close();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * Keeps the text after the last slash of URL.getFile(), which includes the query, e.g.
	 * "/a/b.jpg?x=1" gives "b.jpg?x=1".
	 */
	private String getFileName(URL url)
	{
		String fileName = null;
		
		fileName = url.getFile();
		fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
		
		return fileName;
	}
	
	public void Cancel()
	{
		mCancel = true;
	}
	
	/**
	 * Example: a temp file "<md5>_5000.jpg" holding 1200 bytes gives mTotalSize 5000,
	 * mDownloadedSize 1200, and a later request for bytes=1200-. Only the first match is used.
	 * Without a parsable total, mFilePath stays null and run() names a new file.
	 */
	public AsDownloader( String url, String filePath )
	{
		if ( filePath == null )
		{
			final String rootFolder = AsFolders.getPublicTempFolder();
			final File root = new File(rootFolder);
			root.mkdirs();
			
			String md5 = MD5.getMD5(url);
			final String md5L = md5;
			File[] files = root.listFiles(new FileFilter()
			{
				@Override
				public boolean accept(File f)
				{
					if ( f.isDirectory() )
						return false;
					
					return f.getName().startsWith(md5L);
				}
			});
			
			// 临时文件名格式为 md5_总大小.扩展名，可据此续传
			if ( files != null && files.length > 0 )
			{
				String[] names = AsPath.trimExtension(files[0].getName()).split("_");
				
				if ( names.length > 1 )
				{
					mTotalSize = AsBase.ToInt(names[1], -1);
					if ( mTotalSize != -1 )
					{
						mFilePath = files[0].getAbsolutePath();
						mDownloadedSize = (int)(files[0].length());
					}
				}
			}
		}
		else
			mFilePath = filePath;

		mUrl = url;
	}
	
	public boolean IsFinished()
	{
		return mDownloadedSize == mTotalSize;
	}
	
	public String getFilePath()
	{
		return mFilePath;
	}
	
	public float getProgress() {
		// Example: 1200 of 5000 bytes gives 24.0; while the total is -1 the result is negative.
		return (float) mDownloadedSize / mTotalSize * 100.0F;
	}
	
	public int getSize() {
		return mTotalSize;
	}
	
	public String getUrl() {
		return mUrl.toString();
	}
	
	@Override
	public void run() {
		InputStream instream = null;
		RandomAccessFile outstream = null;

		URL url = null;
		
		try {
			url = new URL(mUrl);
		} catch (MalformedURLException e) {
			error( ERR_BAD_URL );
			
			return;
		}

		// 设置连接信息
		HttpURLConnection con;
		try {
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			// Both timeouts are in milliseconds, so each is 20 seconds.
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			con.addRequestProperty("Accept-Charset", "utf-8");
			con.addRequestProperty("User-Agent", "ACC");
			con.setDoOutput(true);
			con.setDoInput(true);
		} catch (IOException e) {
			error( ERR_NETWORK );
			
			return;
		}
		
		// When mDownloadedSize is 0, "bytes=0-" asks for the whole resource.
		con.setRequestProperty("Range", "bytes=" + mDownloadedSize + "-");

		// 发送连接请求
		int code;
		
		try {
			con.connect();
			code = con.getResponseCode();
		} catch (IOException e) {
			error( ERR_NETWORK );
			
			return;
		}
		
		// 返回正确的Code
		if ((code / 100) != 2) {
			error( ERR_HTTP );
			return;
		}
		
		// 获取文件大小
		int contentLength = con.getContentLength();
		if (contentLength <= 0) {
			// 没有返回文件大小，连接有问题
			error( ERR_NO_TOTAL_LENGTH );
		}
		
		// A total taken from the temp file name wins over the content length of this reply.
		if ( mTotalSize == -1 )
			mTotalSize = contentLength;
		
		if ( mFilePath == null )
		{
			String fileName = null;
			fileName = con.getHeaderField("Content-Disposition");
			String extension = null;
			if ( fileName == null )
			{
				extension = AsPath.getExtension(mUrl);
			}
			else
				extension = AsPath.getExtension(fileName);
			// This name format is what the constructor splits on "_" to resume, e.g.
			// "<md5>_5000.jpg".
			mFilePath = String.format("%s/%s_%d.%s", AsFolders.getPublicTempFolder(),
					MD5.getMD5(mUrl), mTotalSize, extension);
		}
		
		if (mFilePath == null)
			mFilePath = getFileName(url);

		// 保存文件
		try {
			outstream = new RandomAccessFile(mFilePath, "rw");
		} catch (FileNotFoundException e) {
			error( ERR_FILE );
			
			return;
		}
		
		try {
			// Positions the writer at the resume offset, so new bytes append after the existing
			// ones.
			outstream.seek(mDownloadedSize);
		} catch (IOException e) {
			error( ERR_FILE );
			
			return;
		}
		
		try {
			instream = con.getInputStream();
		} catch (IOException e) {
			error( ERR_NETWORK );
			
			return;
		}
		int lineSize = 0;
		
		mCancel = false;
		
		final byte[] buffer = new byte[MAX_BUFFER_SIZE];
		
		for ( IDownloadEvents event : (List<IDownloadEvents>)allListeners() )
			event.OntDownloadStart(mDownloadedSize, mTotalSize);
		
		while ( ! mCancel )
		{
			try {
				lineSize = instream.read(buffer);
				if ( lineSize != -1 ) {
					outstream.write(buffer, 0, lineSize);
				}
				else
					break;
			} catch (IOException e)
			{
				error( ERR_NETWORK );
			
				return;
			}
			
			mDownloadedSize += lineSize;
			
			for ( IDownloadEvents event : (List<IDownloadEvents>)allListeners() )
				event.OnDownloadProgress(mDownloadedSize, mTotalSize);
		}
		
		if ( mCancel )
			for ( IDownloadEvents event : (List<IDownloadEvents>)allListeners() )
				event.OnDownloadCancel(mDownloadedSize, mTotalSize);
		else
			for ( IDownloadEvents event : (List<IDownloadEvents>)allListeners() )
				event.OnDownloadSuccess(mFilePath, mTotalSize);

		try
		{
			// Truncates anything beyond the bytes counted, such as the tail of an older, longer
			// file at the same path.
			outstream.setLength(mDownloadedSize);
			outstream.close();
		} catch ( IOException e )
		{
		}
		
		if ( instream != null )
			try {
				instream.close();
			} catch (IOException e) {
			}
	}

	/**
	 * Returns false while a previous run is still alive; otherwise it starts a new Thread, because
	 * a Thread object can only be started once.
	 */
	public boolean startInNewThread()
	{
		if ( mWorkThread == null )
			mWorkThread = new Thread(this);
		
		if ( mWorkThread.isAlive() )
			return false;
		else
		{
			mWorkThread = new Thread(this);
			mWorkThread.start();
			
			return true;
		}
	}
}
