/*
 * Fetches several commands' results in one task, with each command described by a CacheTask in
 * mCmds. onPreTask asks the subclass to fill the list, then resolves each entry's gzip cache file
 * and loads cached data. onExecTask runs the command for each entry not marked as loaded from
 * cache and saves usable results. onPostTask hands the whole list back to the subclass. The later
 * steps read the list that onPreTask filled, so onPreTask must come first.
 */
package com.autonavi.cvc.app.aac.misc;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd._Cache;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 多个缓存的获取 获取的方法是
// 1,onPreTask时，设置好cmd和expire,然后从cache读取,这个过程中如果有些需要刷新，要记录下来
// 2,在onExecTask()中顺序从网络下载，下载失败时，如果continueIfFailed为true,继续逐个网络获取
// 3,最后在onCacheFetch_CmdExecFinish中遍历数据获取的结果，做相应处理
public abstract class CachesFetchTask implements ITaskDefine {
  /**
   * Per-command state. The subclass sets cmd, expireSeconds and continueIfFailed, while the task
   * fills in cacheFile, ret, loadFromCache and refreshed.
   */
  public static class CacheTask {
    public cmd_Abstract_Base cmd = null;
    public TRet_Abstract_Base ret = null;
    public File cacheFile = null;
    /**
     * Expiry in seconds used both when saving and when refreshing; defaults to 3600 (one hour).
     */
    public int expireSeconds = 60 * 60;
    boolean continueIfFailed = true;
    boolean loadFromCache = false;
    boolean loadFromServer = false;
    boolean refreshed = false;
  }

  List mCmds = new ArrayList();

  public boolean isCacheFetch_SaveCache() {
    return true;
  }

  public boolean isCacheFetch_RefreshExpire() {
    return true;
  }

  public abstract void onCacheFetch_NewCmds(List out);

  public abstract void onCacheFetch_CmdExecFinish(List inAndOut);

  @Override
  public boolean isShowLoading() {
    return true;
  }

  @Override
  public _CmdRet onExecTask() {
    for (Object object : mCmds) {
      CacheTask cacheTask = (CacheTask) object;
      // Entries answered from cache get no network call here; if they were expired, their refresh
      // was already started in onPreTask.
      if (cacheTask.loadFromCache)
        continue;
      _CmdRet cRet = cacheTask.cmd.exec(AsEnv.TServer);
      if (cRet.IsDataUseable()) {
        // for cacheData
        cacheTask.ret = cRet.data;
        if (isCacheFetch_SaveCache()) {
          cacheTask.cmd.toCacheFile(cacheTask.cacheFile, cacheTask.ret, cacheTask.expireSeconds);
        }
      } else if (!cacheTask.continueIfFailed) {
        // A failure with continueIfFailed false ends the loop, and later entries keep ret null.
        break;
      }
    }
    // Results are not passed through the return value; onCacheFetch_CmdExecFinish reads them from
    // each CacheTask.ret.
    return null;
  }

  @Override
  public void onPostTask(Object out) {
    onPostTask((_CmdRet) out);
  }

  @Override
  public boolean onPreTask(_Ptr ptrCmdRet) {
    // 得出需要的请求和对应的cache信息，然后从文件中读取cache信息
    onCacheFetch_NewCmds(mCmds);
    for (Object object : mCmds) {
      CacheTask cacheTask = (CacheTask) object;
      cacheTask.cacheFile = cacheTask.cmd.getCacheFile(AsEnv.TServer, true,
          AsFolders.getPublicCacheFolder());
      if (cacheTask.cacheFile == null || !cacheTask.cacheFile.exists()) {
        continue;
      }
      _Cache cache = cacheTask.cmd.fromCacheFile(cacheTask.cacheFile);
      if (cache == null)
        continue;
      cacheTask.ret = (TRet_Abstract_Base) cache.data;
      cacheTask.loadFromCache = true;
      if (isCacheFetch_RefreshExpire() && cache.isExpired()) {
        cacheTask.cmd.asyncRefreshCache(AsEnv.TServer, cacheTask.expireSeconds, true,
            AsFolders.getPublicCacheFolder());
        cacheTask.refreshed = true;
      }
      // The loop ends at the first entry loaded from cache, so later entries are not checked
      // against the cache in this call.
      return true;
    }
    // Reached when no entry had a readable cache file.
    return false;
  }

  public void onPostTask(_CmdRet cRet) {
    onCacheFetch_CmdExecFinish(mCmds);
  }
}
