/*
 * Reads and refreshes command results cached as files in the public cache folder. Callers pass an
 * ICmdDefine, which supplies the command object. getCache finds and parses that command's cache
 * file. getRetData returns the cached data, or runs the command synchronously and stores the
 * result when there is no cache. updateCache never returns data; it only schedules an asynchronous
 * refresh. Expired entries are still served by getRetData, which starts a background refresh at
 * the same time.
 */
package com.autonavi.cvc.app.aac.misc;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd._Cache;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Abstract_Base;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Violation_Support2City;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;

import java.io.File;

public class AsTCache {
  public static ICmdDefine DEFCMD_Violation_Support2City = new ICmdDefine() {
    @Override
    public cmd_Abstract_Base getCmd() {
      return new cmd_Violation_Support2City();
    }
  };

  /**
   * Uses gzip cache files and drops expired entries, so null here means no file, unparsable data
   * or expired data.
   */
  public static _Cache getCache(ICmdDefine cmdDefine) {
    return getCache(cmdDefine, true, false);
  }

  public static _Cache getCache(ICmdDefine cmdDefine, boolean bGzip, boolean retDataOnExpired) {
    _Cache cache = null;
    cmd_Abstract_Base cacheCmd = cmdDefine.getCmd();

    if (cacheCmd != null) {
      File cacheFile = cacheCmd.getCacheFile(AsEnv.TServer, bGzip, AsFolders.getPublicCacheFolder());
      if (cacheFile != null && cacheFile.exists()) {
        cache = cacheCmd.fromCacheFile(cacheFile);
        // With retDataOnExpired false an expired entry is thrown away; with true it is returned,
        // so callers can serve stale data while a refresh runs.
        if (cache != null && !retDataOnExpired && cache.isExpired()) {
          cache = null;
        }
      }
    }

    return cache;
  }

  public static TRet_Abstract_Base getRetData(ICmdDefine cmdDefine, boolean bGzip) {
    // Uses an expiry of 86400 seconds (60*60*24, one day) for data written when no cache exists
    // yet.
    return getRetData(cmdDefine, 60 * 60 * 24, bGzip);
  }

  public static void startLoadCache() {
    // Schedules a background refresh for cmd_Violation_Support2City with a 604800-second
    // (seven-day) expiry and a non-gzip cache file.
    updateCache(new ICmdDefine() {
      @Override
      public cmd_Abstract_Base getCmd() {
        return new cmd_Violation_Support2City();
      }
    }, 60 * 60 * 24 * 7, false);
  }

  public static TRet_Abstract_Base getRetData(ICmdDefine cmdDefine, int defaultExpireSec,
      boolean bGzip) {
    TRet_Abstract_Base retData = null;
    _Cache cache = getCache(cmdDefine, bGzip, true);
    cmd_Abstract_Base cmd = cmdDefine.getCmd();
    // With no cache at all the command runs synchronously on the calling thread, and only usable
    // data is written back; on failure null is returned and nothing is stored.
    if (cache == null) {
      _CmdRet cRet = cmd.exec(AsEnv.TServer);
      if (cRet.IsDataUseable()) {
        retData = cRet.data;
        cmd.toCacheFile(cmd.getCacheFile(AsEnv.TServer, bGzip, AsFolders.getPublicCacheFolder()),
                retData, defaultExpireSec);
      }
    }
    if (cache != null) {
      // Expired data is still returned below. The refresh reuses the entry's own expire_seconds,
      // not defaultExpireSec, and a defaultExpireSec of zero or less skips the refresh entirely.
      if (defaultExpireSec > 0 && cache.isExpired()) {
        cmd.asyncRefreshCache(AsEnv.TServer, cache.expire_seconds, bGzip,
            AsFolders.getPublicCacheFolder());
      }
      retData = (TRet_Abstract_Base) cache.data;
    }
    return retData;
  }

  /**
   * Returns false only when an unexpired cache exists; true means a refresh has been started
   * asynchronously and fresh data is not yet available.
   */
  public static boolean updateCache(ICmdDefine cmdDefine, int defaultExpireSec, boolean bGzip) {
    boolean bNeedNetQuery = true;
    _Cache cache = getCache(cmdDefine, bGzip, true);
    cmd_Abstract_Base cmd = cmdDefine.getCmd();
    if (cache == null) {
      cmd.asyncRefreshCache(AsEnv.TServer, defaultExpireSec, bGzip,
          AsFolders.getPublicCacheFolder());
    } else if (cache.isExpired()) {
      cmd.asyncRefreshCache(AsEnv.TServer, cache.expire_seconds, bGzip,
          AsFolders.getPublicCacheFolder());
    } else
      bNeedNetQuery = false;
    return bNeedNetQuery;
  }

  public static interface ICmdDefine {
    public cmd_Abstract_Base getCmd();
  }
}
