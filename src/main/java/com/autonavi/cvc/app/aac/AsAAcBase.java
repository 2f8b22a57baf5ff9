/*
 * Static helpers shared by the app's screens: toasts, dialog control, checks on server results,
 * violation hints, map coordinate and angle math, distance and error text, dictionary lookups,
 * maneuver icons, name checks, phone dialing and a small HTTP client. Most helpers read globals
 * from AsEnv (the Application, the server object, base configs, the car manager), so
 * AsApp.onCreate must have filled those first. The check-code dialog links several of them: its OK
 * button validates the input and either starts a violation query or calls CancelDismiss to keep
 * the dialog open and toasts the message. phoneCall keeps the numbers it parses in the static
 * phones array, which its choice-dialog listener reads later.
 */
package com.autonavi.cvc.app.aac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.autonavi.route.Maneuver;
import com.autonavi.cvc.app.aac.ui.view.VwInputCheckCode;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Abstract_Base;
import com.autonavi.cvc.lib.tservice.type.TRet_Config_Base.TDicItem;
import com.autonavi.minimap.map.DPoint;
import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.vmap.VirtualEarthProjection;
import com.mapabc.minimap.map.vmap.NativeMapEngine;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class AsAAcBase {
	
	/**
	 * Set to null at the start of each phoneCall and then filled from the new input, so a later
	 * call replaces the numbers that an open choice dialog will index into.
	 */
	public static String[] phones =null; //电话
	
	/**
	 * Radius in kilometres; pair it with rad(), which turns degrees into the radians that such
	 * formulas take.
	 */
	public static final double EARTH_RADIUS = 6378.137; //地球半径

	/**
	 * 格式化输出错误信息
	 * 
	 * @param formater 格式，如"error id %d"
	 * @param args 参数，如固定个数的{"10020"}, 或任意个数的{1,2,...,10}
	 */
	public static void AsToast(String formater,Object... args)
	{
		// String.format runs even when no args are passed, so a message with a literal percent
		// sign must write it as %%; the Application context lets this work without an activity.
		Toast.makeText(AsEnv.App, String.format(formater, args), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 取消dialog的关闭
	 * @param dialog
	 */
	static public boolean CancelDismiss(DialogInterface dialog) {
		// A null dialog has no pending dismiss to remove, so it reports false.
		if (dialog == null)
			return false;
		try {   
            // 获取AlertDialog中的AlertController对象的Field   
            Class<?> clazz = Class.forName("android.app.AlertDialog");   
            // Reaches the private AlertController by reflection; any failure, such as a missing
            // field or class, is caught and the method returns false.
            Field fld = clazz.getDeclaredField("mAlert");   
            fld.setAccessible(true);   
            Object alertController = fld.get(dialog);   
   
            // 取出AlertController的mHandler，移除待处理的关闭消息   
            clazz = Class.forName("com.android.internal.app.AlertController");   
            fld = clazz.getDeclaredField("mHandler");   
            fld.setAccessible(true);   
            Handler dlgHandler = (Handler)fld.get(alertController);   
            // Returns true only when a message with what == 1 was queued and removed, so this has
            // to run inside the button's click callback, before the handler processes that
            // message.
            if (dlgHandler.hasMessages(1)) {
            	dlgHandler.removeMessages(1);
				return true;
			}
        } catch (Exception e) {   
            e.printStackTrace();   
        }
        
        return false;
	}
	
	/**
	 * 判断数据是否有用, 请求成功或有内容
	 * @param tret
	 * @return
	 */
	public static boolean IsDataUseable(TRet_Abstract_Base tret)
	{
		if (tret == null)
			return false;
		// A non-null result counts as usable unless TErrCode.IsFail flags its f_code; the payload
		// itself is not inspected.
		if (TErrCode.IsFail(tret.f_code)) 
			return false;
		
		return true;
	}
	
	/**
	 * 判断usecode是否有未检Check Number
	 * @param vs
	 * @return
	 */
	public static boolean IsViolationCheckCodeMiss(Integer[] vs)
	{
		// Stops at the first entry equal to 1; comparing against the int literal unboxes each
		// entry, so entries must not be null.
		for (Integer len : vs) {
			if (len == 1)
				return true;
		}
		return false;
	}
	
	/**
	 * 获取缺失项
	 * @param vs
	 * @return
	 */
	public static String getViolationMiss(Integer[] vs)
	{
		String miss = "";
		// Codes 2, 3 and 4 map to hint types 1, 3 and 2, in array order; 1 and any other value add
		// nothing. Example: {2,1,4} gives the type1 text, a comma, then the type3 text.
		for (Integer len : vs) {
			if (len != 1) {
				if (len == 3) {
					miss += AsEnv.App.getString(R.string.vwviolation_hint_violationtype2)+",";
				}else if (len == 4) {
					miss += AsEnv.App.getString(R.string.vwviolation_hint_violationtype3)+",";
				}else if (len == 2) {
					miss += AsEnv.App.getString(R.string.vwviolation_hint_violationtype1)+",";
				}
			}
		}
		// 去掉末尾的逗号
		if (miss.length() != 0) {
			miss = miss.substring(0, miss.length() - 1);
		}
		// Empty when no entry is 2, 3 or 4.
		return miss;
	}
	
	/**
	 * 生成验证码对话框
	 * @param builder
	 * @param code
	 * @param act
	 * @return
	 */
	public static Dialog NewCheckCodeDlg(AlertDialog.Builder builder, final VwInputCheckCode code, final ActvyBase act) {
		// 重置parent
		if (code.getParent() != null) {
			((ViewGroup)code.getParent()).removeView(code); 
		}

		// The view is detached from any earlier parent first because a view can have only one
		// parent, which lets the same instance be set on each new dialog. When the view has no
		// car, null is returned and the builder is left untouched, so callers must check for null
		// before showing it.
		Dialog btnDlg;
		
		if (code.getCar() == null) {
			btnDlg = null;
		} else {
			builder.setTitle(code.getDesc());
			builder.setView(code);
			builder.setPositiveButton(AsEnv.App.getString(R.string.ok), (new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty string from validate means the input passed and the query starts
					// with this car and code. Otherwise CancelDismiss removes the pending dismiss
					// so the user can correct the input.
					String msg = code.validate();
					if (msg.equals(""))
						AsEnv.Cars.startViolationQuery(code.getCar(), code.getCode(), true);
					else {
						CancelDismiss(dialog);
						AsToast(msg);
					}
				}}));
			// A null listener means Cancel only dismisses the dialog, which still runs the dismiss
			// listener below.
			builder.setNegativeButton(AsEnv.App.getResources().getString(R.string.cancel), null);
			btnDlg = builder.create();
			btnDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    		
	    		@Override
	    		public void onDismiss(DialogInterface dialog) {
	    			// Runs after OK, Cancel or back. The wait indicator is hidden only when
	    			// IsViolationQuerying reports no query for this car. The car is cleared after
	    			// that check, so a later NewCheckCodeDlg on this view returns null until a car
	    			// is set again.
	    			if (!AsEnv.Cars.IsViolationQuerying(code.getCar())) {
	    				act.showWait(false);
					}
	    			code.setCar(null);
				}
	    	});
		}
		return btnDlg;
	}
	
	/**
	 * 经纬度转屏幕
	 */
	public static int TransformMapCoord(
			/** 要转换的坐标 */
			int coord,
			/** 15 */
			int level,
			/** 当前级别 */
			int curLevel) {
		// Each level of difference is one shift, doubling the value going up and halving it going
		// down (an arithmetic shift rounds toward negative infinity). Example: coord 1000 with
		// level 15 gives 4000 at curLevel 17 and 250 at curLevel 13. A large upward shift can
		// overflow int.
		int diff = curLevel - level;
		if (diff > 0) {
			coord = coord << diff;
		} else if (diff < 0) {
			coord = coord >> -diff;
		}
		return coord;
	}
	
	public static GeoPoint coord_Earth2Map(double lon, double lat) {
		GeoPoint pt = new GeoPoint();
		// The projection takes latitude first; the level is fixed at 20 whatever the caller's
		// zoom.
		Point p = VirtualEarthProjection.LatLongToPixels(lat, lon, 20);// 固定20级
		pt.x = p.x;
		pt.y = p.y;
		return pt;
	}

	// 经纬度加密
	public static boolean decryptGpsCoord(DPoint p, DPoint enc) {
		// Degrees become integer micro-degrees, truncated toward zero, for the native call, and
		// the output is scaled back by 1e6 into enc. Example: 120.5 becomes 120500000. When the
		// native call returns non-zero, the method returns false and enc is left unchanged.
		int gpsx = (int) (p.x * 1e6);
		int gpsy = (int) (p.y * 1e6);
		GeoPoint g = new GeoPoint();
		if (0 != NativeMapEngine.transformGpsCoord(gpsx, gpsy, g))
			return false;
		else {
			enc.x = g.x / 1000000.0d;
			enc.y = g.y / 1000000.0d;
			return true;
		}
	}
	
	/**
	 * 角度计算
	 */
	public static double rad(double d)
	{
	   // Degrees to radians: 180 gives π and 90 gives π/2.
	   return d * Math.PI / 180.0;
	}

	/**
	 * 开启呼叫服务（暂为空实现）
	 */
	public static void startCallService(Context ctx){
	}
	
	/**
	 * 关闭呼叫服务（暂为空实现）
	 */
	public static void stopCallService(Context ctx){
	}

	/**
	 * HTTP请求服务，bSession 为true时带上TServer的会话cookie
	 */
	public static TaskService getTaskService(boolean bSession){
		// A new instance is built on each call; the flag decides whether doHttpTask attaches the
		// server session cookie.
		return new TaskService(bSession);
	}

	public static class TaskService {
		final boolean mSession;

		TaskService(boolean bSession) {
			mSession = bSession;
		}

		/**
		 * 相对地址接在TServer地址后；postData为null时GET，否则POST；bGzip要求gzip压缩的回复；
		 * charset为null时用UTF-8；最多请求tryTimes次。失败返回null
		 */
		public String doHttpTask(String url, String postData, boolean bGzip,
				List<? extends NameValuePair> headers, String charset, int tryTimes) {
			// A url that does not start with "http" is joined to the server URL, adding a slash
			// only when the base lacks a trailing one: base "a/" or "a" with "b" both give "a/b".
			if (!url.startsWith("http")) {
				String base = AsEnv.TServer.getServerURL();
				url = base + (base.endsWith("/") ? "" : "/") + url;
			}
			// The same charset encodes the POST body and decodes the reply.
			String cs = charset == null ? "UTF-8" : charset;
			// Math.max means a tryTimes of zero or less still makes one attempt. A non-200 status
			// or an IOException goes straight to the next attempt with no delay, and after the
			// last attempt the method returns null.
			for (int i = 0; i < Math.max(1, tryTimes); i++) {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					conn.setRequestProperty("User-Agent", AsEnv.TServer.getmAgent());
					if (bGzip)
						conn.setRequestProperty("Accept-Encoding", "gzip");
					// The cookie is added only when this service was created with a session and
					// the server currently holds one.
					if (mSession && AsEnv.TServer.getCookie() != null)
						AsServer.CookieMgr.a(conn, AsEnv.TServer.getCookie());
					// Caller headers are set last, so on a name clash they replace the User-Agent
					// or Accept-Encoding set above.
					if (headers != null)
						for (NameValuePair h : headers)
							conn.setRequestProperty(h.getName(), h.getValue());
					if (postData != null) {
						// POST and doOutput must be set before getOutputStream; the whole body is
						// written before the response code is read.
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						OutputStream os = conn.getOutputStream();
						os.write(postData.getBytes(cs));
						os.close();
					}
					// continue still runs the finally block, so each connection is disconnected
					// before the retry.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
						continue;
					InputStream in = conn.getInputStream();
					// The reply is decompressed only when the server declared gzip, because asking
					// for gzip does not guarantee it.
					if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
						in = new GZIPInputStream(in);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					in.close();
					return new String(out.toByteArray(), cs);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
			return null;
		}
	}
	
	
	
	/**
	 * 获取角度
	 */
	public static double getAngle(DPoint slide, DPoint center)
	{
		// Works on the vector from slide to center, with angles measured in radians.
		double x = center.x - slide.x;
		double y = center.y - slide.y;
		// A vertical vector returns π/2 or -π/2 directly and skips the normalisation below, so
		// this branch can return a negative value; equal points take the -π/2 case.
		if (x == 0) {
			if (y > 0) {
				return Math.PI / 2;
			}else {
				return - Math.PI / 2;
			}			
		}
		// atan of |y|/|x| gives the reference angle in [0, π/2]; the steps below move it into the
		// quadrant given by the signs. Example: x=-1, y=-1 gives π/4, then 3π/4, then -3π/4, then
		// 5π/4 after adding 2π.
		double angle = Math.atan((double)(Math.abs(y) / Math.abs(x)));
		if (x < 0)
		{
			angle=Math.PI - angle;
		}
		
		if (y < 0)
		{
			angle = -angle;
		}
		
		if(angle> 2*Math.PI){
			angle -= 2*Math.PI;
		}
		
		if( angle < 0 ){
			// Negative results from the y < 0 step are brought into [0, 2π).
			angle += 2*Math.PI;
		}		
		return angle; 
	}
	
	/**
	 * 格式化距离
	 * @param distance
	 * @return
	 */
	public static String getDisDesc(double distance)
	{		
		// Values below 1 return the "close" text instead of a number.
		if (distance < 1)
			return AsEnv.App.getResources().getString(R.string.garage_order_tip_thedistanceisclose);
		// %.0f rounds half up, so 999.6 is shown as "1000m" while still in the metre branch.
		if (distance < 1000)
			return String.format("%.0f%s", distance, "m");

		// Kilometres are also whole numbers: 2400 gives "2km" and 2500 gives "3km".
		return String.format("%.0f%s", distance / 1000, "km");
	}
	
	/**
	 * 错误码对应提示语
	 * @param errCode
	 * @return
	 */
	public static String getErrDesc(int errCode)
	{
		// Codes not listed here, such as 1, return the empty string; 113 uses inline text rather
		// than a resource.
		String errDesc = "";
		switch (errCode) {
		case 0:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_0);
			break;
		case 2:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_2);
			break;
		case 3:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_3);
			break;
		case 4:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_4);
			break;
		case 5:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_5);
			break;
		case 6:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_6);
			break;
		case 7:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_7);
			break;
		case 100:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_100);
			break;
		case 101:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_101);
			break;
		case 102:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_102);
			break;
		case 103:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_103);
			break;
		case 104:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_104);
			break;
		case 105:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_105);
			break;
		case 106:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_106);
			break;
		case 107:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_107);
			break;
		case 108:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_108);
			break;
		case 113:
			errDesc = "验证码申请次数过多";
			break;
		case 200:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_200);
			break;
		case 201:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_201);
			break;
		case 300:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_300);
			break;
		case 10001:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10001);
			break;
		case 10002:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10002);
			break;
		case 10003:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10003);
			break;
		case 10004:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10004);
			break;
		case 10005:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10005);
			break;
		case 10006:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10006);
			break;
		case 10007:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10007);
			break;
		case 10008:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10008);
			break;
		case 10009:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10009);
			break;
		case 10010:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10010);
			break;
		case 10011:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10011);
			break;
		case 10012:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10012);
			break;
		case 10013:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10013);
			break;
		case 10014:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10014);
			break;
		case 10015:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10015);
			break;
		case 10016:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10016);
			break;
		case 10017:
			errDesc = AsEnv.App.getResources().getString(R.string.errDesc_10017);
			break;
		}
		return errDesc;
	}
	
	/**
	 * 油品类型 
	 * @param f_id 接口返回的油品类型id 
	 * @return 油品类型名称 
	 */
	public static String getGasType(int f_id){
		
		// Returns the unknown label when the configs are absent, the list is empty or no id
		// matches. Each f_id is parsed with Integer.parseInt, so a non-numeric id throws
		// NumberFormatException; the first matching item wins.
		if (AsEnv.BaseCfgs != null && AsEnv.BaseCfgs.gas_gas_type.size()!= 0) {
			for (int i = 0; i < AsEnv.BaseCfgs.gas_gas_type.size(); i++) {
				TDicItem item = AsEnv.BaseCfgs.gas_gas_type.get(i);
				if (f_id == Integer.parseInt(item.f_id)) {
					return item.f_title;
				}
			}
		}

		return "未知";		
	}
	
	/**
	 * 价格类型
	 * @param f_id 接口返回的价格类型id
	 * @return 价格类型名称
	 */
	public static String getPriceType(int f_id){
	
		// Same lookup and failure rules as getGasType, over parking_price_type.
		if (AsEnv.BaseCfgs != null && AsEnv.BaseCfgs.parking_price_type.size()!= 0) {
			for (int i = 0; i < AsEnv.BaseCfgs.parking_price_type.size(); i++) {
				TDicItem item = AsEnv.BaseCfgs.parking_price_type.get(i);
				if (f_id == Integer.parseInt(item.f_id)) {
					return item.f_title;
				}
			}
		}

		return "未知";	
	}
	
	/**
	 * 车辆类型
	 * @param f_id 接口返回的车辆类型id
	 * @return 车辆类型名称
	 */
	public static String getvehicleType(int f_id){
	
		// Same lookup and failure rules as getGasType, over parking_vehicle_type.
		if (AsEnv.BaseCfgs != null && AsEnv.BaseCfgs.parking_vehicle_type.size()!= 0) {
			for (int i = 0; i < AsEnv.BaseCfgs.parking_vehicle_type.size(); i++) {
				TDicItem item = AsEnv.BaseCfgs.parking_vehicle_type.get(i);
				if (f_id == Integer.parseInt(item.f_id)) {
					return item.f_title;
				}
			}
		}

		return "未知";
	}
	
	/**
	 * 导航指令对应图标
	 * @param maneuver
	 * @return
	 */
	public static int getManeuverImage(Maneuver maneuver) {
		
		// The straight-ahead icon is the fallback for every type not listed below.
		int resourceId = R.drawable.ic_nav_go_straight;
		switch (maneuver.getType()) {
		
		case 0:// 起点段
			// Type 0 keeps the fallback icon unless its subtype is 36, which selects a literal
			// resource id.
			if (maneuver.getSubType() == 36) {
				resourceId = 2130837733;
			}
			break;

		case 5:
			resourceId = R.drawable.ic_nav_turn_left;
			break;

		case 6:
			resourceId = R.drawable.ic_nav_turn_right;
			break;

		case 3:
			resourceId = 2130837736;
			break;
		case 7:
			resourceId = R.drawable.ic_nav_u_turn;
			break;
		case 1:
			resourceId = R.drawable.ic_nav_start;
			break;
		case 2:
			resourceId = R.drawable.ic_nav_end;
			break;

		case 8:
			resourceId = R.drawable.ic_nav_enter;
			break;
		case 9:
			resourceId = R.drawable.ic_nav_quit;
			break;
		case 10:
			resourceId = R.drawable.ic_nav_enter_roundabout;
			break;
		case 11:
			resourceId = R.drawable.ic_nav_quit_roundabout;
			break;

		case 12:
			resourceId = R.drawable.ic_nav_roundabout;
			break;
		case 13:
			resourceId = R.drawable.ic_nav_elevated;
			break;
		case 14:
			// Types 8 and 14 share the same icon.
			resourceId = R.drawable.ic_nav_enter;
			break;
		default:
			break;
		}
		return resourceId;
	}
	
	public static boolean isSpecialCharacters(String name){
		// Checks each listed character with contains, covering both the ASCII and the full-width
		// question mark; an empty name gives false and a null name throws.
		return (name.contains(".")||name.contains("/")||name.contains("\\")||name.contains(":")
				||name.contains("?")||name.contains("？")||name.contains("<")||name.contains(">")
				||name.contains("\"")||name.contains("\t")||name.contains("|")||name.contains("*")
				||name.contains("\n")||name.contains("\r")||name.contains("'")||name.contains("#")
				||name.contains("%")||name.contains("@"))? true:false;
	} 
	public static void phoneCall(final Activity activity,final String phone ){
		
		AsAAcBase.phones = null; //电话
		// Null, empty or whitespace-only input only shows a toast.
		if (phone==null||phone.trim().equals("")) {
			Toast.makeText(activity, AsEnv.App.getResources().getString(R.string.phone_empty_hint), Toast.LENGTH_SHORT).show();
		}else {
			String temp = phone.trim();
			// One trailing ';' is removed so that "123;" becomes a single number and is dialed
			// directly, without the choice dialog.
			if (temp.endsWith(";")) {
				temp = temp.substring(0, temp.length()-1);	
			}
			
			// Only one separator kind is used, tried in order ';', ',' then '或', so "1;2,3" gives
			// {"1", "2,3"}. Split entries keep their spaces; only the single-number path trims.
			if (temp.contains(";")) {
				phones = temp.split(";");
			}else if (temp.contains(",")) {
				phones = temp.split(",");
			}else if (temp.contains("或")) {
				phones = temp.split("或");
			}else {
				phones = new String[1];
				phones[0] = temp.trim();
			}
		
			// split drops trailing empty strings, so input such as ";;" (which becomes ";") yields
			// an empty array and reaches this toast.
			if (phones==null||phones.length == 0) {
				Toast.makeText(activity, AsEnv.App.getResources().getString(R.string.phone_empty_hint), Toast.LENGTH_SHORT).show();
			} else {
				final Intent intent = new Intent();
				// ACTION_CALL places the call directly and needs the call permission; a
				// SecurityException is caught and shown as a toast.
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:"+phones[0]));
				if (phones.length == 1) {		
					try {
						activity.startActivity(intent);
					} catch (SecurityException e) {
						e.printStackTrace();
						Toast.makeText(activity, AsEnv.App.getResources().getString(R.string.no_calling_permission), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Item 0 is preselected to match the number already set on the intent. Each
					// choice rewrites the shared intent, and the button labelled ok, set as the
					// negative button, starts the call.
					new AlertDialog.Builder(activity)
					.setSingleChoiceItems(phones, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									intent.setData(Uri.parse("tel:"+phones[which]));
								}
							})
					.setNegativeButton(AsEnv.App.getResources()
							.getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										activity.startActivity(intent);
									} catch (SecurityException e) {
										e.printStackTrace();
										Toast.makeText(activity, AsEnv.App.getResources().getString(R.string.no_calling_permission), Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setTitle(AsEnv.App.getResources().getString(
							R.string.call_contacts_choose)).show();
				}				
			}
		}	
		
	}
	
}
