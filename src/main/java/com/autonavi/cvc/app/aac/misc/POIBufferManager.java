/*
 * Caches point-of-interest list and detail results for a map view in a wholeSize-by-wholeSize ring
 * buffer of grid cells, each cell stepLength pixels on a side. queryPOIData turns the visible
 * pixel range into inclusive cell indices, slides the buffer origin so the view fits, and returns
 * one BoundData per visible cell, queuing a list task for any slot that holds a different cell.
 * Tasks wait in two lists, and execNewTask starts at most one AsyncTask at a time: an in-view
 * detail task first, otherwise the list task nearest the view center. Each task's onPostExecute
 * removes its task and calls execNewTask again, so the queue drains as a chain. Every query and
 * parse goes through mLoadingDelegate, which setLoadingDelegate must fill before any query runs.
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

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class POIBufferManager {
	static final int TASK_TYPE_LIST = 1;
	static final int TASK_TYPE_DETAIL = 2;

	/**
	 * These states are encoded in a BoundData's x and y: both -1 means not fixed, both -2 means
	 * fixing, and any other pair means fixed.
	 */
	static final int DATA_STATE_NOFIX = 1;
	static final int DATA_STATE_FIXING = 2;
	static final int DATA_STATE_FIXED = 3;

	/**
	 * Side of one grid cell in pixels, in the level-20 projection that the list tasks use to turn
	 * cells into longitude and latitude bounds.
	 */
	int stepLength = 10000;
	int wholeSize = 17;
	int halfSize = wholeSize / 2;

	ExecutorService poolService;

	/**
	 * The most recently started task; isQuering asks it whether it is still running, which is how
	 * addNewTask avoids starting a second task.
	 */
	IExecuteTask mLoadingTask = null;

	/**
	 * One buffer slot: a POI list plus the cell index (x, y) that the list belongs to. curTask is
	 * non-null while a list load for this slot is still awaited.
	 */
	public static class BoundData {
		final POIBufferManager manager;

		public BoundData(POIBufferManager manager) {
			dataArray = new ArrayList<Object>();
			this.manager = manager;
			x = -1;
			y = -1;
			curTask = null;
		}

		public List getArrayData() {
			return dataArray;
		}

		public TaskInfo curTask;
		List dataArray;
		int x;
		int y;
	}

	/**
	 * Slots are addressed modulo wholeSize relative to the anchor pair mXMapIdx/mXBufIdx and
	 * mYMapIdx/mYBufIdx, so scrolling moves the anchor instead of copying slots.
	 */
	BoundData mBufferData[][] = (BoundData[][]) Array.newInstance(BoundData.class, wholeSize, wholeSize);
	public static interface ILoadingTask {
		public List onGetListResult(Object datastream);

		public void onAfterLoaded(BoundData bound, boolean bnow);

		public int getTotle(Object datastream);

		public _CmdRet onQueryList(String lonMin,String latMin,String lonMax,String latMax,String page);

		public void onGetDetailResult(Object data, _CmdRet result);

		public _CmdRet onQueryDetail(Object data);
	}

	public POIBufferManager() {

	}

	/**
	 * Loads the detail for one POI object; the result is handed to the delegate only when the
	 * reply is usable.
	 */
	static class LoadDetailTask extends AsyncTask<String, Void, _CmdRet>
			implements IExecuteTask {
		TaskInfo mTask;
		final POIBufferManager manager;
		LoadDetailTask(POIBufferManager manager) {
			this.manager = manager;
		}

		@Override
		protected _CmdRet doInBackground(String... arg0) {

			return manager.mLoadingDelegate.onQueryDetail(mTask.data);
		}

		@Override
		public void executeNewTask(TaskInfo task) {
			mTask = task;
			execute();
		}

		@Override
		public boolean isQuerying() {

			return getStatus() == AsyncTask.Status.RUNNING;
		}

		@Override
		protected void onPostExecute(_CmdRet datastream) {
			if (datastream.IsDataUseable()) {
				manager.mLoadingDelegate.onGetDetailResult(mTask.data, datastream);
				manager.mLoadingDelegate.onAfterLoaded(null, manager.checkInView(mTask.xIdx, mTask.yIdx));
			}
			// The task is removed whether or not the reply was usable, so a failed detail is not
			// retried until queryPOIDetail queues it again.
			manager.mDetailTaskInfo.remove(mTask);

			manager.execNewTask();

		}

	}

	static class LoadListTask extends AsyncTask<String, Void, Object>
			implements IExecuteTask {
		final POIBufferManager manager;

		TaskInfo mTask;

		String mLonMin;
		String mLatMin;
		String mLonMax;
		String mLatMax;
		int mPageNum = 1;

		int errTimes = 0;

		LoadListTask(POIBufferManager manager) {
			this.manager = manager;
		}

		/**
		 * Requests pages until the gathered count reaches the delegate's total. For example, with
		 * a total of 45 and 20 items per page, pages 1, 2 and 3 give 20, 40 and 45 items, and the
		 * result is returned. Three unusable replies in a row end with null, and each usable page
		 * resets the error count.
		 */
		@Override
		protected Object doInBackground(String... arg0) {
			BoundData result = new BoundData(manager);
			result.x = mTask.xIdx;
			result.y = mTask.yIdx;
			_CmdRet datastream;
			for (;;) {
				datastream = manager.mLoadingDelegate.onQueryList(
						mLonMin, mLatMin, mLonMax, mLatMax, ""+mPageNum);
				BoundData bufData = manager.getBufData(mTask.xIdx,
						mTask.yIdx);
				// stop when the buffer slot no longer waits for this task
				if (bufData != null && bufData.curTask != null
						&& bufData.curTask.xIdx == mTask.xIdx
						&& bufData.curTask.yIdx == mTask.yIdx) {

				} else return null;
				if (datastream.IsDataUseable()) {
					errTimes = 0;
					result.dataArray
							.addAll(manager.mLoadingDelegate.onGetListResult(datastream.data));
					int totle = manager.mLoadingDelegate
							.getTotle(datastream.data);
					if (totle > result.dataArray.size()) {
						mPageNum++;
						continue;
					} else {
						return result;
					}
				} else {
					errTimes++;
					if (errTimes >= 3)
						break;
				}
			}

			return null;
		}

		@Override
		public void executeNewTask(TaskInfo task) {
			mTask = task;
			// Pixel y grows downward, so the bottom-left corner gives the minimum longitude and
			// latitude. For example, with xIdx 3, yIdx 7 and a step of 10000, the corners are
			// pixels (30000, 80000) and (40000, 70000).
			CDPoint tp = VirtualEarthProjection.PixelsToLatLong(mTask.xIdx * manager.stepLength, (mTask.yIdx + 1) * manager.stepLength, 20);

			mLonMin = "" + tp.x;
			mLatMin = "" + tp.y;
			tp = VirtualEarthProjection.PixelsToLatLong((mTask.xIdx + 1) * manager.stepLength, mTask.yIdx * manager.stepLength, 20);
			mLonMax = "" + tp.x;
			mLatMax = "" + tp.y;
			mPageNum = 1;
			errTimes = 0;
			execute();
		}

		@Override
		public boolean isQuerying() {
			return getStatus() == AsyncTask.Status.RUNNING;
		}

		@Override
		protected void onPostExecute(Object datastream) {
			// The result is applied only if the slot still awaits this same cell. Otherwise the
			// view has moved on and getBoundData has given the slot to another cell.
			BoundData result = (BoundData) datastream;

			BoundData bufData = manager.getBufData(mTask.xIdx, mTask.yIdx);
			if (bufData != null && bufData.curTask != null
					&& bufData.curTask.xIdx == mTask.xIdx
					&& bufData.curTask.yIdx == mTask.yIdx) {
				if (result != null) {
					bufData.dataArray.clear();
					bufData.dataArray.addAll(result.dataArray);
					bufData.x = mTask.xIdx;
					bufData.y = mTask.yIdx;
					bufData.curTask = null;
					manager.mLoadingDelegate.onAfterLoaded(bufData, manager.checkInView(result.x, result.y));
				}
				// curTask is cleared even on a null result. The slot's x and y then still differ
				// from the cell, so the next queryPOIData queues a new load for it.
				bufData.curTask = null;
			}

			manager.mListTaskInfo.remove(mTask);

			manager.execNewTask();
		}
	}

	ILoadingTask mLoadingDelegate;

	public void setLoadingDelegate(ILoadingTask loadingDelegate) {
		mLoadingDelegate = loadingDelegate;
	}

	public void setWholeSize(int size) {
		wholeSize = size;
		halfSize = wholeSize / 2;

	}

	public void setStepLength(int length) {
		stepLength = length;
	}

	public boolean isQuering() {
		if (mLoadingTask != null) {
			return mLoadingTask.isQuerying();
		}
		return false;
	}

	static class TaskInfo {
		final POIBufferManager manager;
		TaskInfo(POIBufferManager manager) {
			this.manager = manager;
		}
		int type;
		Object data;
		int xIdx;
		int yIdx;
	}

	static interface IExecuteTask {
		public void executeNewTask(TaskInfo task);

		public boolean isQuerying();
	}

	/**
	 * Detail tasks take priority over list tasks. If both lists are empty, nothing starts and
	 * mLoadingTask keeps the finished task.
	 */
	void execNewTask() {
		TaskInfo task = getDetailTask();
		if (task == null) {
			task = getListTask();
			if (task != null) {
				mLoadingTask = new LoadListTask(this);

				mLoadingTask.executeNewTask(task);
			}
		} else {
			mLoadingTask = new LoadDetailTask(this);
			mLoadingTask.executeNewTask(task);
		}
	}

	void executeNewTaskDetail(TaskInfo task) {
		poolService.submit(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	void executeNewTaskList(final TaskInfo task) {
		poolService.submit(new Runnable() {
			@Override
			public void run() {
				if (checkInView(task.xIdx, task.yIdx)) {
					CDPoint tp = VirtualEarthProjection.PixelsToLatLong(task.xIdx * stepLength, (task.yIdx + 1) * stepLength, 20);
					String lonMin = "" + tp.x;
					String latMin = "" + tp.y;
					tp = VirtualEarthProjection.PixelsToLatLong((task.xIdx + 1) * stepLength, task.yIdx * stepLength, 20);
					String lonMax = "" + tp.x;
					String latMax = "" + tp.y;
					BoundData result = new BoundData(POIBufferManager.this);
					result.x = task.xIdx;
					result.y = task.yIdx;
					int errTimes = 0;
					int pageNum = 1;
					for (;;) {
						_CmdRet datastream = mLoadingDelegate.onQueryList(
								lonMin, latMin, lonMax, latMax, "" + pageNum);
						BoundData bufData = getBufData(task.xIdx, task.yIdx);
						// The loop stops as soon as the slot no longer awaits this cell, so stale
						// scrolled-off loads do not keep paging.
						if (bufData == null || bufData.curTask == null
								|| bufData.curTask.xIdx != task.xIdx
								|| bufData.curTask.yIdx != task.yIdx) {
							break;
						}
						if (datastream.IsDataUseable()) {
							result.dataArray.addAll(mLoadingDelegate.onGetListResult(datastream.data));
							if (mLoadingDelegate.getTotle(datastream.data) > result.dataArray.size()) {
								errTimes = 0;
								pageNum++;
								continue;
							}
						} else {
							errTimes++;
							if (errTimes < 3) {
								continue;
							}
							// After three failures a null list marks the load as failed for the
							// handler.
							result.dataArray = null;
						}
						break;
					}
					mHandler.obtainMessage(TASK_TYPE_LIST, result);
				}
			}
		});
	}

	List mListTaskInfo = new ArrayList<TaskInfo>();
	List mDetailTaskInfo = new ArrayList<TaskInfo>();

	/**
	 * A value of -1 means no query has run yet. Otherwise cell index mXMapIdx, mYMapIdx lives in
	 * buffer slot mXBufIdx, mYBufIdx.
	 */
	int mXMapIdx = -1;
	int mYMapIdx;

	int mXBufIdx;
	int mYBufIdx;

	/**
	 * The same list object is returned by queryPOIData and getPOIData, and it is refilled in place
	 * whenever the view changes.
	 */
	List catchedBound = new ArrayList<BoundData>();

	/**
	 * Walks backward so that removing an out-of-view task does not skip the next one, and releases
	 * that task's slot claim. Among in-view tasks it picks the smallest Manhattan distance to the
	 * view center. For example, a view spanning 2..6 has center 4, so a task at (5, 3) scores 2.
	 */
	TaskInfo getListTask() {
		TaskInfo result = null;
		float distance = Float.MAX_VALUE;

		int i = mListTaskInfo.size() - 1;
		float xCenter = (mViewRect.right + mViewRect.left) / 2.0f;
		float yCenter = (mViewRect.top + mViewRect.bottom) / 2.0f;
		while (i >= 0) {
			TaskInfo ti = (TaskInfo) mListTaskInfo.get(i);
			if (!checkInView(ti.xIdx, ti.yIdx)) {
				BoundData bufData = getBufData(ti.xIdx, ti.yIdx);
				// equals here is the default identity check, so only the slot's own pending task
				// is released.
				if (ti.equals(bufData.curTask))
					bufData.curTask = null;
				mListTaskInfo.remove(ti);
			} else {
				float dis = Math.abs(ti.xIdx - xCenter)
						+ Math.abs(ti.yIdx - yCenter);
				if (dis < distance) {
					result = ti;
					distance = dis;
				}

			}
			i--;
		}
		return result;

	}

	/**
	 * Scans from the newest task and drops out-of-view tasks until one in view is found. Older
	 * tasks past that point stay queued.
	 */
	TaskInfo getDetailTask() {
		TaskInfo result = null;
		int i = mDetailTaskInfo.size() - 1;

		while (i >= 0) {
			TaskInfo ti = (TaskInfo) mDetailTaskInfo.get(i);
			if (checkInView(ti.xIdx, ti.yIdx)) {
				result = ti;
				break;
			}
			mDetailTaskInfo.remove(ti);
			i--;
		}
		return result;

	}

	/**
	 * Maps a cell index to its slot. For example, with mXMapIdx 10, mXBufIdx 5 and xIdx 14, the
	 * slot is (14 - 10 + 5) % 17 = 9. The abs keeps the array index non-negative.
	 */
	final BoundData getBufData(int xIdx, int yIdx) {
		int xIdx1 = (Math.abs(xIdx - mXMapIdx + mXBufIdx) % wholeSize);
		int yIdx1 = (Math.abs(yIdx - mYMapIdx + mYBufIdx) % wholeSize);
		return mBufferData[xIdx1][yIdx1];
	}

	/**
	 * An empty slot gets a new BoundData and a queued load. A slot holding another cell either
	 * keeps a load already queued for this cell or replaces the old pending task with a new one. A
	 * slot already holding this cell just has its pending claim cleared.
	 */
	private BoundData getBoundData(int x, int y, int xBufIdx, int yBufIdx) {
		BoundData result = mBufferData[xBufIdx][yBufIdx];
		if (result == null) {
			result = new BoundData(this);
			mBufferData[xBufIdx][yBufIdx] = result;
			TaskInfo task = new TaskInfo(this);
			task.type = TASK_TYPE_LIST;
			task.xIdx = x;
			task.yIdx = y;
			result.curTask = task;
			addNewTask(mListTaskInfo, task);
		} else {
			if (result.x != x || result.y != y) {

				if (result.curTask != null) {
					if (result.curTask.xIdx != x || result.curTask.yIdx != y) {
						mListTaskInfo.remove(result.curTask);
					} else {
						return result;
					}
				}

				TaskInfo task = new TaskInfo(this);
				task.type = TASK_TYPE_LIST;
				task.xIdx = x;
				task.yIdx = y;
				result.curTask = task;
				addNewTask(mListTaskInfo, task);
			} else {
				result.curTask = null;
			}
		}
		return result;
	}

	void setBoundDataState(BoundData bound, int state) {
		if (state == DATA_STATE_NOFIX) {
			bound.x = bound.y = -1;
		} else if (state == DATA_STATE_FIXING) {
			bound.x = bound.y = -2;
		}

	}

	int getBoundDataState(BoundData bound) {
		int result = DATA_STATE_FIXED;
		if (bound.x == bound.y) {
			if (bound.x == -1)
				result = DATA_STATE_NOFIX;
			else if (bound.x == -2)
				result = DATA_STATE_FIXING;
		}
		return result;
	}

	/**
	 * If a task is running, the new one is picked up later, when the running task's onPostExecute
	 * calls execNewTask.
	 */
	void addNewTask(List taskInfo, TaskInfo task) {
		taskInfo.add(task);
		if (!isQuering())
			execNewTask();
	}

	Rect mViewRect = new Rect();

	boolean checkNeedUpdate(int xIdx, int yIdx) {

		return (Math.abs(xIdx - mXMapIdx) < wholeSize)
				&& (Math.abs(yIdx - mYMapIdx) < wholeSize);

	}

	/**
	 * Bounds are inclusive on all four sides, in cell units.
	 */
	boolean checkInView(int xIdx, int yIdx) {

		return mViewRect.left <= xIdx && mViewRect.right >= xIdx
				&& mViewRect.top <= yIdx && mViewRect.bottom >= yIdx;

	}

	public List getPOIData() {
		return catchedBound;
	}

	/**
	 * Applies list results that arrive as TASK_TYPE_LIST messages, using the same still-awaited
	 * check as LoadListTask.onPostExecute.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TASK_TYPE_LIST) {
				BoundData tempData = (BoundData) msg.obj;
				{
					BoundData bufData = getBufData(tempData.x, tempData.y);

					if (bufData != null && bufData.curTask != null
							&& bufData.curTask.xIdx == tempData.x
							&& bufData.curTask.yIdx == tempData.y) {

						if (tempData != null) {
							bufData.dataArray.clear();
							bufData.dataArray.addAll(tempData.dataArray);
							bufData.x = tempData.x;
							bufData.y = tempData.y;
							bufData.curTask = null;
							mLoadingDelegate
									.onAfterLoaded(bufData, checkInView(
											tempData.x, tempData.y));
						}
						bufData.curTask = null;
					}
				}

			}
		}
	};

	/**
	 * The start point is rounded down and the end point is rounded up to cell indices. For
	 * example, with a step of 10000, x from 25000 to 41000 gives cells 2 through (41000 + 9999) /
	 * 10000 = 5.
	 */
	public List queryPOIData(GeoPoint sPixelsPoint, GeoPoint ePixelsPoint) {

		int leftXIdx = sPixelsPoint.x / stepLength;
		int topYIdx = sPixelsPoint.y / stepLength;

		int rightXIdx = (ePixelsPoint.x + stepLength - 1) / stepLength;
		int bottomYIdx = (ePixelsPoint.y + stepLength - 1) / stepLength;

		{
			// An unchanged cell rectangle returns the cached list without touching the buffer or
			// the queues.
			if (mViewRect.top == topYIdx && mViewRect.left == leftXIdx
					&& mViewRect.bottom == bottomYIdx
					&& mViewRect.right == rightXIdx)
				return catchedBound;

			mViewRect.top = topYIdx;
			mViewRect.left = leftXIdx;
			mViewRect.bottom = bottomYIdx;
			mViewRect.right = rightXIdx;

		}
		if (mXMapIdx == -1) {
			mXMapIdx = leftXIdx;
			mYMapIdx = topYIdx;
			mXBufIdx = 0;
			mYBufIdx = 0;
		} else {

			// Scrolling left moves the anchor slot back. For example, with mXMapIdx 10, mXBufIdx 0
			// and leftXIdx 7, moveSize is 3 and mXBufIdx becomes (0 + 17 - 3) % 17 = 14. Cell 7
			// then maps to slot 14, and cell 10 still maps to slot (10 - 7 + 14) % 17 = 0.
			if (leftXIdx < mXMapIdx) {
				int moveSize = (mXMapIdx - leftXIdx);
				mXMapIdx = leftXIdx;

				moveSize = moveSize % wholeSize;
				mXBufIdx = (mXBufIdx + wholeSize - moveSize) % wholeSize;
			} else if (rightXIdx > mXMapIdx + wholeSize) {
				int moveSize = rightXIdx - (mXMapIdx + wholeSize);
				mXMapIdx = rightXIdx - wholeSize;

				moveSize = moveSize % wholeSize;
				mXBufIdx = (mXBufIdx + moveSize) % wholeSize;
			}

			if (topYIdx < mYMapIdx) {
				int moveSize = (mYMapIdx - topYIdx);
				mYMapIdx = topYIdx;

				moveSize = moveSize % wholeSize;
				mYBufIdx = (mYBufIdx + wholeSize - moveSize) % wholeSize;
			} else if (bottomYIdx > mYMapIdx + wholeSize) {
				int moveSize = bottomYIdx - (mYMapIdx + wholeSize);
				mYMapIdx = bottomYIdx - wholeSize;

				moveSize = moveSize % wholeSize;
				mYBufIdx = (mYBufIdx + moveSize) % wholeSize;
			}
		}

		catchedBound.clear();

		int xBufIdx, yBufIdx;
		for (int x = leftXIdx; x <= rightXIdx; x++) {
			for (int y = topYIdx; y <= bottomYIdx; y++) {
				// This is the same slot formula as getBufData. The anchor update above keeps x at
				// or above mXMapIdx, so the sum stays non-negative.
				xBufIdx = (x - mXMapIdx + mXBufIdx) % wholeSize;
				yBufIdx = (y - mYMapIdx + mYBufIdx) % wholeSize;

				BoundData bound = getBoundData(x, y, xBufIdx, yBufIdx);

				catchedBound.add(bound);
			}
		}

		return catchedBound;

	}

	/**
	 * Ignores a request whose object equals one already queued, and converts the pixel position to
	 * a cell so that getDetailTask can drop the request once the cell leaves the view.
	 */
	public void queryPOIDetail(Object obj, int x, int y) {

		for (int i = 0; i < mDetailTaskInfo.size(); i++) {
			TaskInfo ti = (TaskInfo) mDetailTaskInfo.get(i);
			if (ti.data.equals(obj))
				return;
		}
		TaskInfo task = new TaskInfo(this);
		task.type = TASK_TYPE_DETAIL;
		task.data = obj;
		task.xIdx = x / stepLength;
		task.yIdx = y / stepLength;
		addNewTask(mDetailTaskInfo, task);

	}
}
