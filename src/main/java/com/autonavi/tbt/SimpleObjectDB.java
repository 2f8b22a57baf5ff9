/*
 * Keeps a most-recent-first list of strings, capped at save_size entries, and saves the whole list
 * to a file with Java serialization after each add or remove. getObject loads the one shared
 * instance from the named file, or starts an empty one, and stores the Context that later saves
 * use. It must be called before any add or remove so that mContext is set. Paths starting with "/"
 * are used as absolute files; any other path is an app-private file.
 */
package com.autonavi.tbt;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SimpleObjectDB extends ArrayList {
	private static final long serialVersionUID = 2197473365063500255L;
	private int save_size =10; //保存的最大数目
	String dbName =null;
	private SimpleObjectDB(String name){
		this.dbName=name;
	}
	/*
	 * 从文件读取对象（绝对路径或应用私有文件）
	 */
	public  static Object File2Obj(String path,Context context) {
		Object obj = null;
		
		try {
			FileInputStream f;
		
			if(path.startsWith("/"))
			    f = new FileInputStream(path);
			else
				f = context.openFileInput(path);
		
	      ObjectInputStream is = new ObjectInputStream(f);
	      obj = is.readObject();
		} catch ( Exception e) {
		}
	      // Any failure to open or read leaves obj null, which getObject treats as no saved list.
	      return obj;
	}
	/*
	 * 将对象写入文件（绝对路径或应用私有文件）
	 */
	public static boolean Obj2File(Object obj,String path,Context context) {
		FileOutputStream f;
		boolean bResult=false;
		try {
			if(path.startsWith("/"))
			    f = new FileOutputStream(path);
			else{
				int mode = Context.MODE_PRIVATE;

				f = context.openFileOutput(path, mode);
			}

			
	      ObjectOutputStream o = new ObjectOutputStream(f);
	   // Write objects to file
	   
	      o.writeObject(obj);
	   	bResult = true;
	   	
	      
	   } catch(java.io.FileNotFoundException e){
		  bResult = false;
	   } catch(Exception e){
		   e.printStackTrace();
		  bResult = false;
	   }
	   return bResult;
	}
	
	public static Context mContext =null;
	static SimpleObjectDB mSingleDB =null;
	static public SimpleObjectDB getObject(String name, Context context) {
		mContext = context;
		// Only the first call reads a file; later calls return the cached instance even when given
		// another name.
		if(mSingleDB == null){//read from file
			Object obj = File2Obj(name,mContext);
			if(obj!=null){
				mSingleDB = (SimpleObjectDB) obj;
			}
			else{
				mSingleDB = new SimpleObjectDB(name);
			}
				
		}
		
		return mSingleDB;
	}
	
	public void add(int index, Object object) {
		
		String element =(String) object;
		add(index,element);
	}
	public void add(int index, String object) {
	}


	
	/**
	 * Elements must be Strings; any other type throws ClassCastException at the cast.
	 */
	public boolean add(Object object) {
		String element=(String)object;
		return add(element);
	}
    
    /**
     * For example, with save_size 3 and [b,a,c], adding a gives [a,b,c], while adding d drops c
     * and gives [d,b,a].
     */
    public boolean add(String str) {
		for(int i=0;i<size();i++){
			String str_i = (String) get(i);
			if(str_i.equals(str)){
				super.remove(i);
				break;
			}
		}
		
		// The duplicate is removed first, so re-adding an existing string never evicts the oldest
		// entry.
		if(size()>=save_size)
			super.remove(size()-1);
		
	    super.add(0, str);
	    
	    // The result only reports whether the save worked; the list in memory keeps the change
	    // either way.
	    boolean b =Obj2File(this,this.dbName,mContext);
	    return b;
	}
	public String remove(int index) {
		String ret =(String) super.remove(index);
	    Obj2File(this,this.dbName,mContext);
		return ret;
	}
	public boolean remove(String str) {
		for(int i=0;i<size();i++){
			String str_i = (String) get(i);
			if(str_i.equals(str)){
				super.remove(i);
				return Obj2File(this,this.dbName,mContext);
			}
		}
		// When the string is absent, nothing changes and no file write happens.
		return true;
	}
	/**
	 * The new cap is checked only by later adds; entries already stored are not trimmed here.
	 */
	public void setSave_size(int save_size) {
		this.save_size = save_size;
	}
	
	
}
