/*
 * Runs at most one AsTask at a time through a single shared instance. startNewTask launches a
 * LoadingAsyncTask only when none is active. The inner task clears mLoadingTask when it is
 * cancelled or finishes, which lets the next call start a new one.
 */
package com.autonavi.cvc.app.aac.misc;

import com.autonavi.cvc.lib.utility.AsTask;
import com.autonavi.cvc.lib.utility.ITaskDefine;

public class LoadingTask {
  public static final int TASK_START_OK = 1;
  public static final int TASK_START_FAIL = 2;
  public static final int TASK_START_PENDING = 3;

  private static final LoadingTask instance = new LoadingTask();

  LoadingAsyncTask mLoadingTask = null;

  public static LoadingTask getInstance() {
    return instance;
  }

  class LoadingAsyncTask extends AsTask {

    LoadingAsyncTask() {
      super();
    }

    @Override
    protected void onCancelled() {
      LoadingTask.this.mLoadingTask = null;
      super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object obj) {
      LoadingTask.this.mLoadingTask = null;
      super.onPostExecute(obj);
    }

    @Override
    protected final void onPreExecute() {
      super.onPreExecute();
      if (isCancelled()) {
        LoadingTask.this.mLoadingTask = null;
      }
    }
  };

  public boolean IsTaskRunning() {
    // A task whose notifier was removed by cancleAsyncTask(true) counts as not running, even
    // before mLoadingTask is cleared.
    return mLoadingTask != null && mLoadingTask.getNotifier() != null;
  }

  public void cancleAsyncTask(boolean onPostCalled) {
    if (mLoadingTask != null) {
      // With onPostCalled true the task is detached and onCancelled is called directly, which
      // clears mLoadingTask without calling cancel(true).
      if (onPostCalled) {
        mLoadingTask.setNotifier(null);
        mLoadingTask.onCancelled();
      } else {
        mLoadingTask.cancel(true);
      }
    }
  }

  private LoadingTask() {
  }

  /**
   * Returns TASK_START_OK when a task starts, or when the running task's getExecute equals
   * notifier and the notifier is reattached. Any other notifier gets TASK_START_PENDING and is not
   * queued. TASK_START_FAIL is not returned here.
   */
  public synchronized int startNewTask(ITaskDefine notifier) {
    int retCode = TASK_START_OK;
    if (mLoadingTask == null) {
      mLoadingTask = new LoadingAsyncTask();
      mLoadingTask.setNotifier(notifier);
      mLoadingTask.execute(new String[0]);
    } else {
      if (mLoadingTask.getExecute() != null && mLoadingTask.getExecute().equals(notifier)) {
        mLoadingTask.setNotifier(notifier);
      } else {
        retCode = TASK_START_PENDING;
      }
    }

    return retCode;

  }
}
