/*
 * Base class for a task that delivers one command's result and answers from the command's gzip
 * cache file when it can. onPreTask builds the command. If the cache file parses, onPreTask places
 * a ready result in the pointer, starts a background refresh when the entry has expired, and
 * returns true. Otherwise it returns false, onExecTask runs the command against the server, and
 * onPostTask writes usable data to the same cache file and reports success or failure to the
 * subclass. onPreTask must run first, because it sets mCmd and mCacheFile for the later steps.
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

public abstract class CacheFetchTask implements ITaskDefine {
  // -----------------------------------------------------------------------------------------------------------------
  // implements related

  public boolean isCacheFetch_SaveCache() {
    return true;
  }

  public abstract int getCacheFetch_ExpireValue();

  public boolean isCacheFetch_RefreshExpire() {
    return true;
  }

  /**
   * Called on each onPreTask; the returned command drives both the cache lookup and the server
   * call.
   */
  public abstract cmd_Abstract_Base onCacheFetch_NewCmd();

  public abstract void onCacheFetch_CmdExecFail(int errorCode, TRet_Abstract_Base failData);

  public abstract void onCacheFetch_CmdExecOK(TRet_Abstract_Base cmdData, boolean bFromCache);

  // -----------------------------------------------------------------------------------------------------------------
  // tTask related
  cmd_Abstract_Base mCmd = null;
  File mCacheFile = null;

  @Override
  public boolean isShowLoading() {
    return true;
  }

  @Override
  public _CmdRet onExecTask() {
    return mCmd.exec(AsEnv.TServer);
  }

  @Override
  public void onPostTask(Object out) {
    onPostTask((_CmdRet) out);
  }

  @Override
  public boolean onPreTask(_Ptr ptrCmdRet) {
    mCmd = onCacheFetch_NewCmd();
    {
      mCacheFile = mCmd.getCacheFile(AsEnv.TServer, true, AsFolders.getPublicCacheFolder());
      if (mCacheFile != null && mCacheFile.exists()) {
        _Cache cache = mCmd.fromCacheFile(mCacheFile);
        if (cache != null) {
          _CmdRet retAtOnce = new _CmdRet();
          retAtOnce.data = (TRet_Abstract_Base) cache.data;
          retAtOnce.cmdErr = 1;
          // The cached result is stored in the caller's pointer, so it is available as soon as
          // onPreTask returns true.
          ptrCmdRet.p = retAtOnce;
          // The refresh uses getCacheFetch_ExpireValue, not the expiry stored in the cached entry.
          if (isCacheFetch_RefreshExpire() && cache.isExpired()) {
            mCmd.asyncRefreshCache(AsEnv.TServer, getCacheFetch_ExpireValue(), true,
                AsFolders.getPublicCacheFolder());
          }
          return true;
        }
      }
    }
    return false;
  }

  public void onPostTask(_CmdRet cRet) {
    TRet_Abstract_Base retData = cRet.data;
    if (cRet.IsDataUseable()) {
      // for cacheData
      if (isCacheFetch_SaveCache()) {
        // The fresh result is saved with the subclass's expiry. It comes from cRet, not the cache,
        // so it is reported with bFromCache false.
        mCmd.toCacheFile(mCacheFile, retData, getCacheFetch_ExpireValue());
      }
      onCacheFetch_CmdExecOK(retData, false);
    } else {
      onCacheFetch_CmdExecFail(cRet.getErrorCode(), retData);
    }
  }
}
