/*
 * Keeps listener objects in a set and ignores null and duplicate additions. allListeners returns a
 * fresh list copy, so callers can iterate over it while the set changes.
 */
package com.autonavi.cvc.app.aac;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AsNotifier {
	protected Set mListeners = new HashSet();
	
	public void addListener(Object l){
		if(null == l)return ;
		mListeners.add(l);
	}
	
	public synchronized List allListeners(){
		List ret = new  ArrayList();		
		for(Object o : mListeners){
			ret.add(o);
		}		
		return ret;
	}
	
	public void removeListener(Object l){
		if(null == l)return ;
		mListeners.remove(l);
	}
	
	
}
