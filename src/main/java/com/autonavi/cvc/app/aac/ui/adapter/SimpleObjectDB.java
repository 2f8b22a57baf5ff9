/*
 * Keeps one shared list of at most ten history strings, newest first. The list is loaded from a
 * file on first use and written back after each change. Every later getObject call returns the
 * same instance, whatever name is passed.
 */
package com.autonavi.cvc.app.aac.ui.adapter;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.lib.utility.AsBase;

import java.util.ArrayList;

/** 最多保存10条的历史记录列表，每次修改后写入文件 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class SimpleObjectDB extends ArrayList<String> {
	static SimpleObjectDB mSingleDB = null;
	String dbName = null;

	private static final long serialVersionUID = 2197473365063500255L;

	public static SimpleObjectDB getObject(String mf) {
		if (mSingleDB != null) {
			return mSingleDB;
		}
		// A saved list is read back from the file. If nothing is found, a new empty list bound to
		// this file name is created.
		Object obj = AsBase.File2Obj(mf, AsEnv.App);
		if (obj != null) {
			mSingleDB = (SimpleObjectDB) obj;
		} else {
			mSingleDB = new SimpleObjectDB(mf);
		}

		return mSingleDB;
	}

	private SimpleObjectDB(String mf) {
		super(10);
		dbName = mf;
	}

	public boolean add(String item) {
		// Example: adding "c" to [a, b, c] removes the old "c" and gives [c, a, b]. Adding "k" to
		// a full list of ten first drops the last entry.
		for (int i = 0; i < this.size(); i++) {
			if (((String) (this.get(i))).equals(item)) {
				super.remove(i);
				break;
			}
		}
		if (this.size() >= 10) {
			super.remove(this.size() - 1);
		}

		super.add(0, item);
		// Returns whether the file write succeeded.
		return AsBase.Obj2File(this, dbName, AsEnv.App);
	}

	public void add(int index, String item) {

	}

	@Override
	public String remove(int index) {
		String obj = (String) super.remove(index);
		AsBase.Obj2File(this, dbName, AsEnv.App);
		return obj;
	}

	public boolean remove(String item) {
		for (int i = 0; i < this.size(); i++) {
			if (((String) this.get(i)).equals(item)) {
				super.remove(i);
				return AsBase.Obj2File(this, dbName, AsEnv.App);
			}
		}

		// If the item is not found, the method returns true without writing the file.
		return true;
	}
}
