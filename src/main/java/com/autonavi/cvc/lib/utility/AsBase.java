/*
 * Static helpers for Android views, reflection, serialization and device queries. AppendSubViews
 * moves an inflated layout's children into an existing pane, and CopyFields copies same-named
 * declared fields by reflection. File2Obj/Obj2File and Str2Obj/Obj2Str round-trip objects through
 * Java serialization, and the string pair adds Base64. The rest build device, network, OS and
 * app-version text, set TextView text with null shown as empty, and normalize phone number lists.
 * Several methods swallow exceptions and fall back to null, false or a default value instead of
 * throwing.
 */
package com.autonavi.cvc.lib.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.location.AsLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

public class AsBase {
	public static void AppendSubViews(Context context, ViewGroup pane, int resID) {
		// The layout's root must be a ViewGroup or the cast throws; it is inflated with no parent,
		// so its children can be moved elsewhere.
		ViewGroup subpane = (ViewGroup)LayoutInflater.from(context).inflate(resID, null);
		// 设置背景
		if (subpane.getBackground() != null) {
			pane.setBackgroundDrawable(subpane.getBackground());
		}
		// 添加视图
		while (subpane.getChildCount() > 0) {
			// Index 0 is always taken and removed before adding, because a View that still has a
			// parent cannot be added to another one; this keeps the children in their original
			// order and ends when the sub-layout is empty.
			View  view = subpane.getChildAt(0);
			subpane.removeViewAt(0);
			pane.addView(view);
		}
	}
	
	/** 拷贝兼容数据域，不判断类型。注意: 基本型数据为从左到右的覆盖。此步操作应在数据有效性验证之前进行 */
	public static int CopyFields(Object objfrom, Object objto) {
		int cnt = 0;
		// Only fields declared directly on the target's class are walked, not inherited ones; for
		// each one, a field of the same name is looked up on the source's class.
		Field[] fthises = objto.getClass().getDeclaredFields();
		for (Field fthis : fthises) {
			fthis.setAccessible(true);
			// 查找匹配域
			Field fparent = null;
			try {
				// A missing source field throws, which is swallowed and leaves fparent null, so
				// that field is skipped.
				fparent = objfrom.getClass().getDeclaredField(fthis.getName());
			} catch (Exception e) {}
			if (fparent != null) {
				fparent.setAccessible(true);
				// 数据拷贝
				try {
					// If set throws, for example on incompatible types, the field is skipped and
					// not counted, so the returned count is the number of fields actually copied.
					fthis.set(objto, fparent.get(objfrom));
					cnt++;
				} catch (Exception e) {}
			}
		}
		return cnt;
	}
	
	/** 文件读取对象 */
	public static Object File2Obj(String filename, Context app) {
		Object obj = null;
		try {
			FileInputStream fis;
			// An absolute path opens the file directly; any other name is read from the app's
			// private files directory through the Context.
			if(filename.startsWith("/")) {
				fis = new FileInputStream(filename);
			} else {
				fis = app.openFileInput(filename);
			}
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Reads one object; a missing file, a bad stream or an unknown class all return null,
			// the same as a stored null.
			obj = ois.readObject();
		} catch (Exception e) {
		}
		return obj;
	}

	/** 文件保存对象 */
	public static boolean Obj2File(Object src, String filename, Context app) {
		FileOutputStream fos;
		try {
			if(filename.startsWith("/")) {
				fos = new FileOutputStream(filename);
			} else {
				// MODE_PRIVATE overwrites any existing private file of that name.
				fos = app.openFileOutput(filename, Context.MODE_PRIVATE);
			}
		} catch (FileNotFoundException e) {
			return false;
		}
		try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// Returns false if the file can't be opened or the write throws, and true once
			// writeObject returns.
			oos.writeObject(src);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/** 对象串化到字符串: ObjectOutput ==> Base64(ByteArrayOutputStream) ==> String (参见Base64文档) */
	public static String Obj2Str(Object obj) {
		String ret = null;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutput oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			// Flag 0 is Base64.DEFAULT, whose output contains line breaks; Str2Obj decodes with
			// the same flag.
			ret = Base64.encodeToString(bo.toByteArray(), 0);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/** 字符串：ByteArrayInputStream ==> Base64(ObjectInput) ==> Obj (参见Base64文档) */
	public static Object Str2Obj(String desc) {
		Object obj = null;
		try {
			// A null string, bad Base64 or bytes that are not a serialized object all end in a
			// null return.
			ByteArrayInputStream bi = new ByteArrayInputStream(Base64.decode(desc, 0));
			ObjectInput oi = new ObjectInputStream(bi);
			obj = oi.readObject();
		}catch (Exception e) {
			 
		}
		return obj;
	}

	/** 转为int */
	public static int ToInt(String desc, int def) {
		int val = def;
		try {
			if(desc != null) {
				// "42" gives 42, while null, "" or "abc" keep def.
				val = Integer.valueOf(desc).intValue();
			}
		} catch (Exception e) {
		}
		return val;
	}
	
	/** 设备描述 */
	public static String getDeviceDescription() {
		// 空格用_代替，冒号用-代替
		String Manufacturer = Build.MANUFACTURER.replace(' ', '_').replace(':', '-');
		String Model = Build.MODEL.replace(' ', '_').replace(':', '-');
		// A model of "Nexus 5" becomes "Nexus_5", giving a result such as android|19|LGE|Nexus_5.
		return String.format("android|%d|%s|%s", Build.VERSION.SDK_INT, Manufacturer, Model);
	}
	
	/** 获取网络类型 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取移动网络状态
		State mobile3gState = null;
		// The mobile entry can be absent, hence the null check before reading its state.
		NetworkInfo info3G = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info3G != null) {
			mobile3gState = info3G.getState();
		}

		// 获取wifi状态
		State wifiState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		// Mobile takes precedence when both it and Wi-Fi are connected or connecting; if neither
		// is, the result is an empty string.
		if (mobile3gState == State.CONNECTED || mobile3gState == State.CONNECTING) {
			return "MOBILE";
		} else if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
			return "WIFI";
		} else {
			return "";
		}
	}

	/** 获取操作系统版本 */
	public static String getOsInfo() {
		// Each entry ends with a newline and the next one starts with ", ", so every later line
		// begins with a comma.
		String strOsInfo = "Product: " + android.os.Build.PRODUCT + "\n";
		strOsInfo += ", CPU_ABI: " + android.os.Build.CPU_ABI + "\n";
		strOsInfo += ", TAGS: " + android.os.Build.TAGS + "\n";
		strOsInfo += ", VERSION_CODES.BASE: "
				+ android.os.Build.VERSION_CODES.BASE + "\n";
		strOsInfo += ", MODEL: " + android.os.Build.MODEL + "\n";
		strOsInfo += ", SDK: " + android.os.Build.VERSION.SDK + "\n";
		strOsInfo += ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE + "\n";
		strOsInfo += ", DEVICE: " + android.os.Build.DEVICE + "\n";
		strOsInfo += ", DISPLAY: " + android.os.Build.DISPLAY + "\n";
		strOsInfo += ", BRAND: " + android.os.Build.BRAND + "\n";
		strOsInfo += ", BOARD: " + android.os.Build.BOARD + "\n";
		strOsInfo += ", FINGERPRINT: " + android.os.Build.FINGERPRINT + "\n";
		strOsInfo += ", ID: " + android.os.Build.ID + "\n";
		strOsInfo += ", MANUFACTURER: " + android.os.Build.MANUFACTURER + "\n";
		strOsInfo += ", USER: " + android.os.Build.USER + "\n";
		strOsInfo += ", CODEBASE: " + android.os.Build.VERSION.CODENAME + "\n";
		strOsInfo += ", HOST: " + android.os.Build.HOST + "\n";
		strOsInfo += ", TIME: " + android.os.Build.TIME + "\n";
		strOsInfo += ", TYPE: " + android.os.Build.TYPE + "\n";
		return strOsInfo;
	}
	
	/** 获取应用程序版本 */
	public static String getVersion(Context context) {
		String retVal = "getVersion Failed";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String versionName = info.versionName;
			int versionCode = info.versionCode;
			// Formats as name (code), e.g. "1.2 (12)"; if the package lookup fails, the
			// placeholder text set above is returned.
			retVal = String.format("%s (%d)", versionName, versionCode);
		} catch (PackageManager.NameNotFoundException e) {

		}
		return retVal;
	}
	
	/** 控件文本设置 */
	public static void setText(TextView pane, String text) {
		if (text == null) {
			text = "";
		}
		pane.setText(text);
	}
	
	/** 控件文本设置 */
	public static void setText(TextView pane, String text,String suffix) {
		if (text == null) {
			text = "";
		}
		if (suffix == null) {
			suffix = "";
		}
		// Each null part is replaced by an empty string first, so a null suffix never prints as
		// "null".
		pane.setText(text + suffix);
	}

	/** 当前位置到该点的距离说明, 如 "距离：2km" */
	public static String calDistanceinfo(double lat, double lon) {
		// The distance runs from the location held in AsEnv to the given point; it is formatted by
		// getDisDesc and prefixed with the poi_distance_prefix string.
		AsLocation loc = AsEnv.Location.getLocation();
		return AsEnv.App.getResources().getString(R.string.poi_distance_prefix)
				+ AsAAcBase.getDisDesc(AsEnv.ProjectHelp.getDistance(lat, lon,
						loc.pos.lat, loc.pos.lon));
	}

	/** 电话号码整理: 空为"", 多个号码统一用";"分隔 */
	public static String convTels(String tels) {
		if (tels == null) {
			return "";
		}
		// Any of ; ； , ， 、 | 或 / with the spaces around it becomes one ;, and runs of ; collapse.
		// Then one leading and one trailing ; are dropped. Example: " 123 , 456 /;; 789 " becomes
		// "123;456;789".
		String ret = tels.trim().replaceAll("\\s*[;；,，、|或/]\\s*", ";")
				.replaceAll(";+", ";");
		if (ret.startsWith(";")) {
			ret = ret.substring(1);
		}
		if (ret.endsWith(";")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}
}
