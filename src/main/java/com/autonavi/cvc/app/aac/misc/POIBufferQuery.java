/*
 * Splits the map into square tiles of stepLength map units and keeps the POI lists of a
 * wholeSize×wholeSize window of tiles in a ring buffer that follows the view. queryPOIData turns
 * the view's corners into tile indices. fitMapPos then moves the window and collects one BoundData
 * per tile, queuing a TaskInfo on POIBufferLoader for each slot that lacks its tile's data. Up to
 * POOL_SIZE tasks run at once on a thread pool, page through the delegate's list query and post
 * their results to a Handler, which copies them into the slot and calls onAfterLoaded. Detail
 * lookups run separately through LoadingDetailTask.
 */
package com.autonavi.cvc.app.aac.misc;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.minimap.map.CDPoint;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 这个类实现一个POI地图环绕查询时的缓冲池
 */
public class POIBufferQuery {

	/**
	 * Static and shared by every instance: a detail key maps to true while its query runs and to
	 * false after a failed one, and success removes it.
	 */
	public static Map isInquiryMap = new HashMap();

	POIBufferData mBufferData;
	POIBufferLoader mBufLoader;
	/**
	 * Holds the tile indices of the last queried view, not map coordinates; checkInView tests
	 * against it with inclusive edges.
	 */
	Rect mViewRect = new Rect();

	/**
	 * The same list object is handed to every caller; fitMapPos clears and refills it, so its
	 * contents change with each new view.
	 */
	List catchedBound = new ArrayList();

	ILoadingTask mLoadingDelegate = null;

	public POIBufferQuery(int stepLength, int wholeSize) {
		mBufLoader = new POIBufferLoader();
		mBufferData = new POIBufferData(stepLength, wholeSize);
	}

	boolean checkInView(int x, int y) {
		return mViewRect.left <= x && mViewRect.right >= x && mViewRect.top <= y && mViewRect.bottom >= y;
	}

	public List getPOIData() {
		return this.catchedBound;
	}

	static final int POOL_SIZE = 4;

	public List queryPOIData(GeoPoint ltCoord, GeoPoint rbCoord) {
		final int stepLength = mBufferData.getStepLength();
		final int l = ltCoord.x;
		final int t = ltCoord.y;
		final int r = rbCoord.x;
		final int b = rbCoord.y;

		// Start indices round down and end indices round up: with stepLength 10000, l 25000 gives
		// sx 2 and r 41000 gives ex (41000+9999)/10000 = 5.
		int sx = l / stepLength;
		int sy = t / stepLength;
		int ex = (r + (stepLength - 1)) / stepLength;
		int ey = (b + (stepLength - 1)) / stepLength;
		// A tile range equal to the last one returns the previous list without touching the buffer
		// or queuing tasks.
		if (mViewRect.top == sy && mViewRect.left == sx && mViewRect.bottom == ey && mViewRect.right == ex)
			return catchedBound;

		mViewRect.top = sy;
		mViewRect.left = sx;
		mViewRect.bottom = ey;
		mViewRect.right = ex;

		mBufferData.fitMapPos(sx, sy, ex, ey, catchedBound);

		return catchedBound;
	}

	/*
	 * 去询问细节
	 */
	public void queryPOIDetail(Object orgData, String cache_key) {

		// doInBackground calls mLoadingDelegate, so setLoadingDelegate must have been called
		// first.
		new LoadingDetailTask().execute(orgData, cache_key);

		return;
	}

	public void setLoadingDelegate(ILoadingTask listener) {
		this.mLoadingDelegate = listener;
		return;
	}

	/**
	 * 表示一个边界内的所有停车场
	 */
	public class BoundData {
		int x, y;

		public BoundData() {
			dataArray = new ArrayList();
			x = y = -1;
			curTask = null;
		}

		List dataArray;

		// 此类中的数据只能在query的主线程里面读取
		public List getArrayData() {
			return dataArray;
		}

		public POIBufferLoader.TaskInfo curTask;
	}

	public interface ILoadingTask {
		_CmdRet onQueryList(String leftTopX, String leftTopY, String rightBtX, String rightBtY, String page);

		_CmdRet onQueryDetail(Object orgData);

		List onGetListResult(Object data);

		int getTotle(Object data);

		void onGetDetailResult(Object orgData, _CmdRet ret);

		void onAfterLoaded(BoundData data, boolean inView);
		
	}

	class LoadingDetailTask extends AsyncTask<Object, Object, _CmdRet> {
		Object data;
		String id;

		@Override
		protected _CmdRet doInBackground(Object... Objects) {
			data = Objects[0];
			id = (String) Objects[1];
			isInquiryMap.put(id, true);
			return mLoadingDelegate.onQueryDetail(data);
		}

		@Override
		protected void onPostExecute(_CmdRet ret) {
			// On success the key leaves isInquiryMap and the delegate gets onAfterLoaded with null
			// data; on failure the key stays, marked false.
			if (ret.IsDataUseable()) {
				isInquiryMap.remove(id);
				mLoadingDelegate.onGetDetailResult(data,ret);
				mLoadingDelegate.onAfterLoaded(null, true);
			}else
			{
				isInquiryMap.put(id, false);
			}
		}
	}

	/**
	 * 将地图按stepLength分块，缓存wholeSize×wholeSize个块的数据
	 */
	class POIBufferData {

		/**
		 * Defaults are a step of 10000 and 17 tiles per side; the given step is used only if
		 * positive and the given size only if above 5.
		 */
		public POIBufferData(int stepLength, int wholeSize) {
			mXMapIdx = -1;
			this.stepLength = 10000;
			this.wholeSize = 17;
			halfSize = this.wholeSize >> 1;
			if (stepLength > 0)
				this.stepLength = stepLength;
			if (wholeSize > 5) {
				this.wholeSize = wholeSize;
				halfSize = this.wholeSize >> 1;
			}

			mBoundDatas = new BoundData[this.wholeSize][this.wholeSize];
		}

		public int stepLength;

		/**
		 * mXBufIdx and mYBufIdx are the buffer slots holding the window's origin tile at mXMapIdx
		 * and mYMapIdx; mXMapIdx of -1 means no view has been fitted yet.
		 */
		int mXBufIdx;
		int mYBufIdx;

		int mYMapIdx;
		int mXMapIdx;

		BoundData[][] mBoundDatas;

		int wholeSize;
		int halfSize;

		// 如果当前的地图区域包含（部分包含或整个都被包含）这个数据。。。返回这个数据。。否则。。重设一个新的任务并，返回之
		// 此类中的数据只能在query的主线程里面读取
		private BoundData getBoundData(int idx_x, int idx_y, int buf_posx, int buf_posy) {

			// 取出缓冲区中该位置的数据
			BoundData bufData = mBoundDatas[buf_posx][buf_posy];

			// 如果之前不存在，新建并请求数据
			if (bufData == null) {
				// An empty slot gets a new BoundData and a request for this tile.
				bufData = mBoundDatas[buf_posx][buf_posy] = new BoundData();
				mBufLoader.addNewTask(idx_x, idx_y, bufData);

			} else if (bufData.x == idx_x && bufData.y == idx_y) { // 如果posx，posy是和要要查询的（xi，yi）一样，则不需要去更新。直接返回该数据
				// The slot already holds this tile, so any pending or running request for another
				// tile is detached; the worker and the Handler drop results whose tile no longer
				// matches curTask.
				bufData.curTask = null; // 取消请求，如果已有got上来但在容器中 ，也会有数据
				
			} else {
				// The slot holds another tile: request this one, while the old list stays in the
				// slot until the new result arrives.
				mBufLoader.addNewTask(idx_x, idx_y, bufData);
			}
			return bufData;
		}

		// 得到一个范围区的列表数据（a，b）-----(c,d)//左上角和右下角
		
		public  void fitMapPos(int a, int b, int c, int d, List list) {

			// The first call anchors the window at the view's top-left tile and buffer slot 0.
			if (mXMapIdx == -1) {
				mXMapIdx = a;
				mYMapIdx = b;
				mXBufIdx = 0;
				mYBufIdx = 0;
			}else
			{
				int xDelt = 0;
				int yDelt = 0;
				if (a < mXMapIdx) {
					int oldX = mXMapIdx;
					xDelt = oldX - a;
					mXMapIdx = a;
					// Moving left by xDelt rotates the origin slot back: with wholeSize 17, slot 0
					// and xDelt 3 give (0+17-3)%17 = 14, so the new left tile lands in slot 14.
					mXBufIdx = (mXBufIdx + wholeSize - xDelt % wholeSize) % wholeSize;
				} 
				else if (c > mXMapIdx + wholeSize)
				{
					int oldX = mXMapIdx;
					xDelt = c - (oldX + wholeSize);
					// Moving right puts the origin at c - wholeSize and rotates the origin slot
					// forward by the same distance.
					mXMapIdx = c - wholeSize;
					mXBufIdx = (mXBufIdx + xDelt % wholeSize) % wholeSize;	
				}

				// The y axis follows the same rules as x.
				if (b < mYMapIdx) {
					int oldY = mYMapIdx;
					yDelt = oldY - b;
					mYMapIdx = b;
					mYBufIdx = (mYBufIdx + wholeSize - yDelt % wholeSize) % wholeSize;
				} 
				else if (d > mYMapIdx + wholeSize)
				{
					int oldY = mYMapIdx;
					yDelt = d - (oldY + wholeSize);		
					mYMapIdx = d - wholeSize;
					mYBufIdx = (mYBufIdx + yDelt % wholeSize) % wholeSize;
				}		
			}

			list.clear();

			// Drops requests still queued from the previous view and clears their slots' curTask,
			// so only tiles of this view get queued next.
			mBufLoader.beginAddTask();
			// Both ranges are inclusive, so a view from sx 2 to ex 5 yields four columns.
			for (int i = a; i <= c; i++) {
				for (int j = b; j <= d; j++) {
					// A tile's slot is its offset from the origin plus the origin slot, wrapped by
					// wholeSize.
					int x = (i - mXMapIdx + mXBufIdx) % wholeSize;
					int y = (j - mYMapIdx + mYBufIdx) % wholeSize;
					BoundData dt = getBoundData(i, j, x, y);
					list.add(dt);

				}
			}
			mBufLoader.endAddTask();
		}
		
		
		public BoundData getBufData(int a, int b)
		{
			// Uses the same slot mapping as fitMapPos; Math.abs keeps the index non-negative.
			int x = Math.abs(a - mXMapIdx + mXBufIdx) % wholeSize;
			int y = Math.abs(b - mYMapIdx + mYBufIdx) % wholeSize;
			return mBoundDatas[x][y];
		}

		public int getStepLength() {
			return stepLength;
		}

	}

	class POIBufferLoader {

		public class TaskInfo {
			int type;
			Object data;
			int xIdx, yIdx;

			TaskInfo() {
			}

		}

		/**
		 * Counts tasks handed to the pool whose result the Handler has not yet processed;
		 * notifyNewTask keeps it at most POOL_SIZE.
		 */
		int taskCount;

		List mTaskList;
		ExecutorService poolService;
		Handler mHandler;

		POIBufferLoader() {
			mTaskList = new ArrayList();
			taskCount = 0;
			poolService = Executors.newFixedThreadPool(POOL_SIZE);
			// Created on the thread that builds POIBufferQuery, so handleMessage and all slot
			// updates run on that thread's looper.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						BoundData rev_task = (BoundData) msg.obj;

						// A result is applied only if the slot for its tile still has a curTask
						// aimed at that tile; otherwise it is dropped.
						BoundData data = mBufferData.getBufData(rev_task.x, rev_task.y);
						if (data != null && data.curTask != null) {
							boolean isCompleatedTask =  false;
							if(data.curTask.xIdx == rev_task.x && data.curTask.yIdx == rev_task.y)
								isCompleatedTask = true;
							
							// A null dataArray means three failed pages in a row; the task is then
							// cleared and the slot's old data is left as it was.
							if (isCompleatedTask && rev_task.dataArray != null) {
								data.dataArray.clear();
								data.dataArray.addAll(rev_task.dataArray);
								data.x = rev_task.x;
								data.y = rev_task.y;
								data.curTask = null;

								mLoadingDelegate.onAfterLoaded(data, checkInView(rev_task.x, rev_task.y));
							}

							if(isCompleatedTask)
								data.curTask = null;
						}
						// Each handled result frees a pool place and starts the next queued task.
						taskCount--;
						notifyNewTask();
					}
				};
			};

		}

		/**
		 * 从任务队列取出一个任务交给线程池执行
		 */
		final void notifyNewTask() {

			// Does nothing while the queue is empty or four tasks are out.
			if (mTaskList.size() > 0 && taskCount < POOL_SIZE) {
				taskCount++;

				final TaskInfo info = (TaskInfo) mTaskList.get(0);
				mTaskList.remove(0);

				poolService.submit(new Runnable() {
					public void run() {
						int stepLength = mBufferData.getStepLength();

						// Tile edges in level-20 pixels are converted to lat/long; the left-top
						// string uses the y edge (yIdx+1)*stepLength and the right-bottom string
						// uses yIdx*stepLength.
						CDPoint ptx = VirtualEarthProjection.PixelsToLatLong(info.xIdx * stepLength, (info.yIdx + 1)
								* stepLength, 20);

						String leftTopX = "" + ptx.x;
						String leftTopY = "" + ptx.y;

						ptx = VirtualEarthProjection.PixelsToLatLong((info.xIdx + 1) * stepLength, info.yIdx * stepLength,
								20);
						String rightBtX = "" + ptx.x;
						String rightBtY = "" + ptx.y;

						BoundData rtn = null;

						int page = 1;
						int eCount = 0;
						rtn = new BoundData();
						rtn.x = info.xIdx;
						rtn.y = info.yIdx;
						while (true) {
							_CmdRet ret = mLoadingDelegate.onQueryList(leftTopX, leftTopY, rightBtX, rightBtY, page + "");
							// After each page request the worker checks whether the slot still
							// wants this tile; if not it stops and posts what it has for the
							// Handler to check.
							BoundData tmp = mBufferData.getBufData(info.xIdx, info.yIdx);
							if (tmp == null || tmp.curTask == null || tmp.curTask.xIdx != info.xIdx
									|| tmp.curTask.yIdx != info.yIdx)
								break;

							if (ret.IsDataUseable()) {
								eCount = 0;
								List parks = mLoadingDelegate.onGetListResult(ret.data);
								
								rtn.dataArray.addAll(parks);

								// Further pages are read while the reported total exceeds the
								// items collected: with 20 items per page and a total of 45, pages
								// 1 to 3 are read.
								if (mLoadingDelegate.getTotle(ret.data) > rtn.dataArray.size()) { // 需要继续下取
									page++;
									continue;
								}
								break; // 跳出while
							} else {
								// Failures are counted in a row; a usable page resets the count.
								eCount++;
								if (eCount < 3)
									continue;
								// 连续失败3次则返回null
								rtn.dataArray = null;
								break;
							}
						}
						mHandler.obtainMessage(1, rtn).sendToTarget();
					}
				});
			}
		}

		public void addNewTask(int x, int y, BoundData data) {
			// 根据当前的数据,如果当前有任务在执行,则判断该任务是否找于这个范围内，如果，则返回，否则取消
			if (data.curTask != null) {
				TaskInfo task = data.curTask;
				// The same tile is already requested, so no second task is queued.
				if (task.xIdx == x && task.yIdx == y)
					return;
				// A task for another tile is detached; if still queued it runs anyway and stops at
				// its first check.
				data.curTask = null;
			}
			
			TaskInfo task = new TaskInfo();
			task.type = 1;
			task.xIdx = x;
			task.yIdx = y;
			mTaskList.add(task);
			// curTask links the slot to its newest task, and results are matched against it.
			data.curTask = task;
			notifyNewTask();
		}

		public void beginAddTask() {
			while (mTaskList.size() > 0) {
				TaskInfo task = (TaskInfo) mTaskList.get(0);
				BoundData data = mBufferData.getBufData(task.xIdx, task.yIdx);
				if (data != null)
					data.curTask = null;
				mTaskList.remove(0);
			}
			mTaskList.clear();
		}

		public void endAddTask() {

		}
	}
}
