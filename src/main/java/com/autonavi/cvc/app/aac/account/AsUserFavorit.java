/*
 * Holds the user's favorites in memory as mFavorits and keeps it in step with the server through
 * blocking add, browse and delete commands. Each change is followed by a callback to every
 * IFavoritEvent registered with the AsNotifier base. addFavorit can call delFavorit to make room,
 * and both match local entries by type plus uuid. The getters filter by one of four type codes.
 */
package com.autonavi.cvc.app.aac.account;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsNotifier;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_Favorites_Add;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Archive_Favorites_Delete;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Add;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsUserFavorit extends AsNotifier {
	/**
	 * addFavorit puts each new entry at index 0, while loads append to the end.
	 */
	List<TRet_Archive_Favorites_Browse.Favor_Browse> mFavorits = new ArrayList<TRet_Archive_Favorites_Browse.Favor_Browse>(); //已收藏的列表...  

	AsUserFavorit$LoadFavoritsTask mLoadingTask = null; //加载任务..
	AsUserFavorit$AddFavoritTask mAddTask = null;
	
	/**
	 * Codes are compared with f_type written as a decimal string; addFavorit rejects any other
	 * code, and the getters treat any other code as no filter.
	 */
	public static final int FAVORIT_POI = 1;
	public static final int FAVORIT_PARK = 3;
	public static final int FAVORIT_GAS = 4;
	public static final int FAVORIT_ROAD = 5;

	/**
	 * Listeners hear onAfterLoadFavorits before browse is appended. Entries are appended without
	 * clearing, so a second call adds them again. Returns true just when browse is non-null.
	 */
	public boolean _setInitFavorits(TRet_Archive_Favorites_Browse browse) {
		boolean bOld = false;
		
		List<IFavoritEvent> listeners = (List<IFavoritEvent>) allListeners(); 
		for(IFavoritEvent event: listeners) {
			event.onAfterLoadFavorits();
		}
		
		if(browse!=null) {
			bOld = true; 
			List<TRet_Archive_Favorites_Browse.Favor_Browse> arr = browse.favor_Browse;
			mFavorits.addAll(arr);				
		}

		return bOld;
	}

	//如果达到50条上限,则先删除第一个..
	public String addFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor) {
		String ret = null;
		// parseInt throws NumberFormatException when f_type is not numeric; a numeric but unlisted
		// code such as "2" returns null before any server call.
		int iType = Integer.parseInt(favor.f_type);
		switch(iType) {
		case FAVORIT_GAS:
		case FAVORIT_PARK:
		case FAVORIT_POI:
		case FAVORIT_ROAD:
			break;
		default:
			return ret;
		}
		cmd_Archive_Favorites_Add cmd = new cmd_Archive_Favorites_Add(); 
		cmd.putParams(favor.f_uuid, favor.f_type, favor.f_use, "" + favor.f_longitude, //经度
				"" + favor.f_latitude, 
				favor.f_name, favor.f_address, favor.f_telephone, favor.f_description,
				null);
		// The server call runs on the calling thread.
		_CmdRet ret1 = cmd.exec(AsEnv.TServer); 
		if(ret1.IsDataUseable()) {
			TRet_Archive_Favorites_Add obj = (TRet_Archive_Favorites_Add) ret1.data;
			
			// The entry kept locally comes from clon() and receives the record id the server
			// returned.
			TRet_Archive_Favorites_Browse.Favor_Browse newFavor = favor.clon();
			newFavor.f_id = obj.f_record_id;
			
			int c =mFavorits.size();
			// If an entry with the same type and uuid is already held, the new id is returned with
			// no list change and no callback.
			for(int i=0;i<c;i++) {
					if(newFavor.f_type.equals(mFavorits.get(i).f_type) && newFavor.f_uuid.equals(mFavorits.get(i).f_uuid)) {
						ret = newFavor.f_id;
						return ret; 
					}
			}
			
			// At 50 or more entries, index 0 is deleted on the server and locally, firing
			// onAfterDelFavorit before the add is announced; the delete result is not checked.
			if(mFavorits.size() >= 50) { // !!!!!!!!!!删除第一个!!!
				delFavorit(mFavorits.get(0)); 
			}			
			// The field is replaced by a new list with newFavor first, so lists returned earlier
			// by getFavorits are not affected.
			mFavorits = getNewFavorits(mFavorits,newFavor); // 生成一个新的收藏夹列表......
			List<IFavoritEvent> listeners = (List<IFavoritEvent>) allListeners(); 
			for(IFavoritEvent event: listeners) {
				event.onAfterAddFavorit(newFavor); 
			}			
			
			ret = newFavor.f_id;
		}
		// null means the type was rejected or the server data was not usable.
		return ret;
	}
	
	public boolean refreshFavorits() {
		cmd_Archive_Favorites_Browse cmd = new cmd_Archive_Favorites_Browse(); 
		cmd.putParams(null, null, null, null, "60", "1", null); 
		 
		_CmdRet result = cmd.exec(AsEnv.TServer);
		
		// data is cast before IsDataUseable is checked; it is dereferenced only when the data is
		// usable.
		TRet_Archive_Favorites_Browse ret = (TRet_Archive_Favorites_Browse) result.data;
		
		List<IFavoritEvent> listeners = (List<IFavoritEvent>) allListeners(); 
		// Listeners are told the load is done before the list is appended, and even when the
		// command failed.
		for(IFavoritEvent event: listeners) {
			event.onAfterLoadFavorits();
		}
		
		boolean bOK = false;
		if(result.IsDataUseable()) {
			bOK = true;
			List<TRet_Archive_Favorites_Browse.Favor_Browse> arr = ret.favor_Browse;
			// Appends without clearing; call clearFavorits first to avoid duplicate entries.
			mFavorits.addAll(arr);			
		}	
		
		return bOK;
	}
	
	//删除一条,同步返回...
	public boolean delFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor) {
		cmd_Archive_Favorites_Delete cmd = new cmd_Archive_Favorites_Delete();			
		// The server deletes by f_id, but the local match uses type and uuid, so favor needs all
		// three fields.
		cmd.putParams(favor.f_id, null); //删除收藏
		_CmdRet ret = cmd.exec(AsEnv.TServer);
		if(ret.IsDataUseable()) {
			TRet_Abstract_Base obj = ret.data;		
			int c=mFavorits.size();
			// Only the first match is removed and announced. Once the server succeeds, the method
			// returns true even when no local entry matched.
			for(int j=0;j<c;j++) {
					if(favor.f_type.equals(mFavorits.get(j).f_type) && favor.f_uuid.equals(mFavorits.get(j).f_uuid)) {
						mFavorits.remove(j);
						List<IFavoritEvent> listeners = (List<IFavoritEvent>) allListeners();
						for(IFavoritEvent listener: listeners) {					
							listener.onAfterDelFavorit(favor);
						}
						break;
					}					
			}		
			return true;
		}
		return false;
	}

	/**
	 * Returns a new list. For a known code, entries are kept whose f_type equals the code as text,
	 * so 3 matches "3"; any other code copies all entries.
	 */
	public List<TRet_Archive_Favorites_Browse.Favor_Browse> getFavorits(int iFavorType) {
		List<TRet_Archive_Favorites_Browse.Favor_Browse> ret = new ArrayList<TRet_Archive_Favorites_Browse.Favor_Browse>();
		switch (iFavorType) {
		case FAVORIT_GAS:
		case FAVORIT_PARK:
		case FAVORIT_POI:
		case FAVORIT_ROAD:
			int s = mFavorits.size();
			for (int i = 0; i < s; i++) {
				TRet_Archive_Favorites_Browse.Favor_Browse favor = mFavorits
						.get(i);
				if (favor.f_type.equals("" + iFavorType)) {
					ret.add(favor);
				}
			}
			break;
		default:
			ret.addAll(mFavorits);
		}
		return ret;
	}
	
	//重置收藏夹列表,清空所有记录..
	public void clearFavorits() {
		// onAfterLoadFavorits follows so listeners can show the emptied list.
		mFavorits.clear();
		List<IFavoritEvent> listeners = (List<IFavoritEvent>) allListeners();		
		for(IFavoritEvent event: listeners) {
			event.onAfterLoadFavorits();
		}
	}
	
	/**
	 * Keyed by uuid, so a later entry with the same uuid replaces an earlier one. Unlike
	 * getFavorits, an unknown code gives an empty map.
	 */
	public Map<String, TRet_Archive_Favorites_Browse.Favor_Browse> getMapFavorits(
			int iFavorType) {
		Map<String, TRet_Archive_Favorites_Browse.Favor_Browse> ret = new HashMap<String, TRet_Archive_Favorites_Browse.Favor_Browse>();
		switch (iFavorType) {
		case FAVORIT_GAS:
		case FAVORIT_PARK:
		case FAVORIT_POI:
		case FAVORIT_ROAD:
			int s = mFavorits.size();
			for (int i = 0; i < s; i++) {
				TRet_Archive_Favorites_Browse.Favor_Browse favor = mFavorits.get(i);
				if (favor.f_type.equals("" + iFavorType)) {
					ret.put(favor.f_uuid, favor);
				}
			}
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Builds a fresh list holding newFavor first, then every entry of favorits in order; the input
	 * list is not modified.
	 */
	public List<TRet_Archive_Favorites_Browse.Favor_Browse> getNewFavorits(
			List<TRet_Archive_Favorites_Browse.Favor_Browse> favorits,
			TRet_Archive_Favorites_Browse.Favor_Browse newFavor) {
		List<TRet_Archive_Favorites_Browse.Favor_Browse> favors = new ArrayList<TRet_Archive_Favorites_Browse.Favor_Browse>();
		favors.add(newFavor);
		favors.addAll(favorits);
		return favors;
	}

	/**
	 * The listener type that every cast of allListeners() in this package uses.
	 */
	public interface IFavoritEvent
	{

	    public abstract void onAfterAddFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor_browse);

	    public abstract void onAfterDelFavorit(TRet_Archive_Favorites_Browse.Favor_Browse favor_browse);

	    public abstract void onAfterLoadFavorits();

	    public abstract void onBeforeAddFavorit();

	    public abstract void onBeforeDelFavorit();

	    public abstract void onBeforeLoadFavorits();
	}
}
