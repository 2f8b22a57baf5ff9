/*
 * Keeps the signed-in user's session and profile in step with the server by running login, logout,
 * profile fetch and profile update commands, and reports each result to registered IUserEvents
 * listeners. The profile lives in mProfile and is replaced through _setProfile, which rejects a
 * profile without a non-blank name. The username is saved in config so the next constructor can
 * restore it. Login also refreshes favourites and cars, while logout clears that local data before
 * the server call. The synchronous methods block the caller; the nested AsyncTask classes run the
 * same commands in the background and notify listeners in onPostExecute.
 */
package com.autonavi.cvc.app.aac.account;

import android.os.AsyncTask;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.app.aac.AsNotifier;
import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Login;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Logout;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Myprofile;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Updateprofile;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Login;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Myprofile;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_Updateprofile;
import com.autonavi.cvc.lib.utility.AsBase;
import com.b.a.a.a.c;

import java.io.File;
import java.util.List;

/**
 * 用户管理类
 */
public class AsUser extends AsNotifier {
	/**
	 * The int result passed to each callback is the command's getErrorCode value.
	 */
	public interface IUserEvents {
		void OnUserLogin(AsUser sender, int result);
		void OnUserLogout(AsUser sender, int result);
		void OnUserProfileFetched(AsUser sender, int result);
		/**
		 * credits is -1 when the update response carried no usable data.
		 */
		void OnUserProfileSaveed(AsUser sender, int result, int credits);
	}

	/**
	 * These fields are static, so every AsUser instance shares them; commitProfile fills avatar
	 * and horoscope from the update response.
	 */
	public static String avatar;
	public static String horoscope;
	public static String big_avatar="";
	public static  int big_avatar_size=-1;
	AsServer mServer = null;
	/**
	 * Starts as an empty item, so getProfile returns a non-null object before any login.
	 */
	TRet_Auth_Myprofile.TItem mProfile = new TRet_Auth_Myprofile.TItem();

	public AsUser(AsServer Server) { 
		mServer = Server;
		// Only the username is restored here; the other fields keep their defaults until a fetch.
		mProfile.f_username = ((String)AsEnv.CfgR.getString("sp.user.username", ""));
	}

	/**
	 * 根据保存的 cookie 恢复用户登录状态
	 */
	public boolean CheckLogin() {
		String payload =  ((String)AsEnv.CfgR.getString("sp.user.cookie", null));
		c cookie = (c) AsBase.Str2Obj(payload);
		// The cookie is set on the server before the check so that RefreshProfile sends it.
		mServer.setCookie(cookie);
		if (cookie != null && cookie.size() > 0) {
			// Only code 1 counts as a restored session; any other code clears the cookie and
			// returns false. With no saved cookie the method returns true without calling the
			// server.
			if (1 == RefreshProfile()) {
				// Listeners first get OnUserProfileFetched from RefreshProfile, then OnUserLogin.
				for (IUserEvents e: (List<IUserEvents>) allListeners()) {
					e.OnUserLogin(this, 1);
				}
			}else {
				mServer.clearCookie();
				return false;
			}
		}
		return true;
	}

	public _CmdRet Login(String pszUserName, String pszPassword) {
		cmd_Auth_Login cmd = new cmd_Auth_Login();
		cmd.putParams(pszUserName, pszPassword, true);
		_CmdRet result = cmd.exec(mServer);
		if (result.IsDataUseable()) {
			// If the returned profile has no usable name, _setProfile throws, and the commit and
			// listener calls below are skipped.
			_setProfile(((TRet_Auth_Login)result.data).profile);

			AsEnv.CfgW.putString("sp.user.username", pszUserName);
			//顺便获取用户收藏和爱车信息
			AsEnv.Favorit.refreshFavorits();
			AsEnv.Cars.requeryCarInfos();

		}else {
			// A failed login clears the saved name, so the next AsUser starts with an empty
			// username.
			AsEnv.CfgW.putString("sp.user.username", "");
		}
		AsEnv.CfgW.commit();
		int res = result.getErrorCode();
		for (IUserEvents e: (List<IUserEvents>) allListeners()) {
			e.OnUserLogin(this, res);
		}
		return result;
	}

	public int Logout() {
		return Logout(false);
	}
	public int Logout(boolean synLogout) {
		// Returns 10003 when not logged in, without notifying anyone; otherwise it returns 1 at
		// once, and the server's result reaches only the listeners.
		if (isLogin() == false) return 10003;
		// clear local user data and cookie
		AsEnv.Cars.clearCars();
		AsEnv.Favorit.clearFavorits();
		AsEnv.TServer.clearCookie();
		big_avatar="";
		Runnable run = new Runnable() {
			public void run() {
				_CmdRet result = new cmd_Auth_Logout().exec(mServer);
				for (IUserEvents e: (List<IUserEvents>) allListeners()) {
					e.OnUserLogout(AsUser.this, result.getErrorCode());
				}
			}
		};

		// When synLogout is false, listeners are called on the new thread, not on the caller's
		// thread.
		if (synLogout) {run.run();}
		else {(new Thread(run)).start();}
		return 1;
	}
	public boolean isLogin() {
		return mServer.IsLogined();
	}

	/**
	 * 从服务器端刷新用户资料
	 */
	public int RefreshProfile() {
		_CmdRet result = new cmd_Auth_Myprofile().exec(mServer);

		if (result.IsDataUseable()) {
			_setProfile(((TRet_Auth_Myprofile)result.data).profile);
		}

		// If the data is unusable, mProfile keeps its previous value, but the error code is still
		// reported and returned.
		int res = result.getErrorCode();

		for (IUserEvents e: (List<IUserEvents>) allListeners()) {
			e.OnUserProfileFetched(this, res);
		}
		return res;
	}

	public void asyncLogout() {
		// A logout task is started only while logged in and while no task has been created yet.
		if ((isLogin()) && (mTaskLogout == null)) {
			mTaskLogout= new LogoutTask(this);
			mTaskLogout.execute();
		}
	}

	public _CmdRet commitProfile(TRet_Auth_Myprofile.TItem profile, boolean synUpload) {
		_CmdRet res = null;
		if (profile != null) {
			cmd_Auth_Updateprofile cmd = new cmd_Auth_Updateprofile();
			// The request is sent only when putParams returns ""; otherwise no listener is called
			// and null is returned.
			if (cmd.putParams(profile, true) == "") {
				res = cmd.exec(mServer);
				int credits = -1;
				if (res.IsDataUseable()) {
					TRet_Auth_Updateprofile ret = (TRet_Auth_Updateprofile)res.data;
					// The profile stored is the one the caller passed in; only horoscope, avatar
					// and credits come from the response.
					_setProfile(profile);
					this.horoscope=ret.profile.f_horoscope;
					this.avatar=ret.profile.f_avatar;
					credits = ret.f_credits;
				}
				int error = res.getErrorCode();
				for (IUserEvents e: (List<IUserEvents>) allListeners()) {
					e.OnUserProfileSaveed(this, error, credits );
				}
			}
		}
		return res;
	}

	public TRet_Auth_Myprofile.TItem getProfile() {
		return mProfile;
	}

	public void _setProfile(TRet_Auth_Myprofile.TItem profile) {
		if (profile.f_name == null) {
			throw new RuntimeException("error: user profile invalidate");
		}

		// A name of only spaces trims to length 0 and is rejected, just like null.
		if (profile.f_name.trim().length() <= 0 ) {
			throw new RuntimeException("error: user profile invalidate");
		}

		mProfile = profile;
	}
	
	/**
	 * 每个用户都有自己独立的存储目录，此方法获得存储用户图片的本地目录，返回格式：
	 *    <root_folder>/<user_name>/image
	 * 其中 user_name 为 ${mProfile.f_username}，如果未登录则为 "$nouser$"
	 * @return 当前用户图片存放的文件夹
	 */
	public String getUserImageFolder() {
		// root-folder/xxx_user/image
		String root = AsFolders.getRootFolder();
		// A null root is passed on, and initUserFolders then skips creating that folder.
		if (root == null) return null;
		return String.format("%s/%s/image", 
				root,
				(isLogin() && mProfile != null) ? mProfile.f_username : "$nouser$");
	}
	
	/**
	 * 每个用户都有自己独立的存储目录，此方法获得存储用户缓存的本地目录，返回格式：
	 *    <root_folder>/<user_name>/cache
	 * 其中 user_name 为 ${mProfile.f_username}，如果未登录则为 "$nouser$"
	 * @return 当前用户暂存文件存放的文件夹
	 */
	public String getUserCacheFolder() {
		// root-folder/xxx_user/cache
		String root = AsFolders.getRootFolder();
		if (root == null) return null;
		return String.format("%s/%s/cache", 
				root,
				(isLogin() && mProfile != null) ? mProfile.f_username : "$nouser$");
	}
	
	/**
	 * 生成当前用户的图片目录(image)和缓存目录(cache)：
	 *      <user_name>/image
	 *      <user_name>/cache
	 */
	public void initUserFolders() {
		String folder = getUserImageFolder();
		// mkdirs also creates missing parent folders; its boolean result is ignored.
		if (folder != null) (new File(folder)).mkdirs();
		folder = getUserCacheFolder();
		if (folder != null) (new File(folder)).mkdirs();
	}

	public void addCreditLocal(int credits) {
		if (mProfile != null) {
			// The -1 that the commit paths use for "no credits" is ignored; for example, f_credits
			// 10 plus 5 gives 15.
			if (credits != -1) {
				mProfile.f_credits += credits;
			}
		}
	}

	LogoutTask mTaskLogout = null;
	/**
	 * Unlike Logout, this task does not clear local cars, favourites or cookie.
	 */
	static class LogoutTask extends AsyncTask<String, Integer, _CmdRet> {
		final AsUser user;
		LogoutTask(AsUser u) { user = u;} 
		@Override protected _CmdRet doInBackground(String... params) {
			return (new cmd_Auth_Logout()).exec(user.mServer); 
		}
		@Override protected void onPostExecute(_CmdRet res) {
			int error = res.getErrorCode();
			for (IUserEvents e: (List<IUserEvents>) user.allListeners()) { e.OnUserLogout(user, error); }
		}
	}

	/**
	 * Same flow as RefreshProfile, but run in the background; _setProfile can still throw inside
	 * onPostExecute.
	 */
	static class RefreshProfileTask extends AsyncTask<String, Integer, _CmdRet> {
		final AsUser user;
		RefreshProfileTask(AsUser u) { user = u; }
		@Override protected void onPreExecute() { }
		@Override protected _CmdRet doInBackground(String... params) {
			return (new cmd_Auth_Myprofile()).exec(user.mServer); }
		@Override protected void onPostExecute(_CmdRet res) {
			if (res.IsDataUseable()) user._setProfile(((TRet_Auth_Myprofile)res.data).profile);
			int error = res.getErrorCode();
			for (IUserEvents e: (List<IUserEvents>) user.allListeners()) { e.OnUserProfileFetched(user, error); }
		}
	}

	/**
	 * Only profile[0] is used. Unlike commitProfile, it ignores the putParams result and does not
	 * store the profile or update avatar and horoscope.
	 */
	static class CommitProfileTask extends AsyncTask<TRet_Auth_Myprofile.TItem, Integer, _CmdRet> {
		final AsUser user;
		CommitProfileTask(AsUser u) { user = u; }
		@Override protected void onPreExecute() { }
		@Override protected _CmdRet doInBackground(TRet_Auth_Myprofile.TItem... profile) {
			cmd_Auth_Updateprofile cmd = new cmd_Auth_Updateprofile();
			cmd.putParams(profile[0], true);
			return cmd.exec(user.mServer); 
		}
		@Override protected void onPostExecute(_CmdRet res) {
			int credits = -1;
			if (res.IsDataUseable()) {
				TRet_Auth_Updateprofile ret = (TRet_Auth_Updateprofile)res.data;
				credits = ret.f_credits;
			}
			int error = res.getErrorCode();
			for (IUserEvents e: (List<IUserEvents>) user.allListeners()) { e.OnUserProfileSaveed(user, error, credits); }
		}
	}
}
