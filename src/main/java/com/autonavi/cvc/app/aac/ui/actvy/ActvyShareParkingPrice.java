/*
 * Lets a logged-in user share the day and night hourly price, and optionally a cropped photo, for
 * a parking lot handed in through the launching intent from either favorites or a parking list.
 * Prices are entered in a bottom dialog built by the static showDialogPrice. Its stepper buttons
 * and text watchers write the static counters num_day and num_night, and its confirm button stores
 * the formatted strings price_day and price_night and shows them on the page. A photo comes from
 * the camera or the gallery, goes through a crop activity, and is saved as temp.jpg in app-private
 * storage. The upload button hands an Upload_Task to startNewTask; its updateTask step
 * reverse-geocodes the lot, uploads the record with both prices, then the photo, summing the
 * credits reported back.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Upload_Image;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Parking_Upload_Parking;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Image;
import com.autonavi.cvc.lib.tservice.type.TRet_Parking_Upload_Parking;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_ParkingPrice;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Most price and view state is static, so the static dialog code can reach it; the views are
 * rebound to the current instance each time onAsInitControls runs.
 */
public class ActvyShareParkingPrice extends ActvyBase {
    private ImageButton back = null;
    private Button rightBtn = null;
    private TextView title = null;
  
    /**
     * Photo preview; it is made visible and filled once a cropped or reloaded image exists.
     */
    private static ImageView iv_phone;  
    Uri uri;
    AlertDialog dialog;
    static final int REQURE_CODE_PHOTO = 1 ;
    static final int REQURE_CODE_PARKING_PHOTO_SHOW = 4;
    static final int REQURE_CODE_PARKING = 3;
    /**
     * Values of the "Park_Type" extra; they pick which of favor_Browse or parking is read from
     * "poi_data" and which branch Up_Price and updateTask take.
     */
    public static final int ParkingFavorits = 1; //收藏夹
    public static final int ParkingList = 2; //停车场列表
    public static final String IMAGE_UNSPECIFIED = "image/*"; //照片
    /**
     * Raised in Upload_Task.onPreTask and lowered in onPostTask.
     */
    boolean isLoading; //是否在查询网络
    
    TRet_Archive_Favorites_Browse.Favor_Browse favor_Browse;
    TRet_Parking_Query_List.Parking parking;
    /**
     * Replaced by the server reply in updateTask, so it can become null if the call returns no
     * data.
     */
    TRet_Parking_Upload_Parking retParking=new TRet_Parking_Upload_Parking();
    
    /**
     * Sums the credits from the parking record and the image upload, and is shown in the success
     * toast; it is not reset between uploads of the same instance.
     */
    int credits=0; //积分
    int park_type; //停车场类型
    /**
     * Holds the reverse-geocoding reply fetched at the start of updateTask.
     */
    TRet_Mapapi_Geo_Reverse retDate = null;//得到的地址信息
    
    /**
     * Camera and gallery results (PHOTOHRAPH, PHOTOZOOM) both lead to the crop activity, whose
     * result comes back as PHOTORESOULT.
     */
    public static final int PHOTOHRAPH = 11;// 拍照 
    public static final int PHOTORESOULT= 13;// 结果 
    public static final int PHOTOZOOM = 12; // 缩放 
    
    
    
    public static final String INTENT_POINT_LAT = "intent_point_lat";
    public static final String INTENT_POINT_LON = "intent_point_lon";
    public static final String INTENT_ADDRESS_NAME = "intent_address_name";//地址
    public static final String INTENT_PICTURE = "intent_picture";//照片

    /**
     * True once a cropped photo is shown; it lets the upload go ahead without prices and makes
     * updateTask send temp.jpg.
     */
    boolean isshowing;//图片是否显示
    
    /**
     * Static so showDialogPrice can reveal them after a price is confirmed.
     */
    static LinearLayout  linearLayout_park_gas;
    static LinearLayout linearLayout_price_show; //显示价格
    
    /**
     * 四舍五入保留两位小数
     */
    public static Double SetNum(Double d)
	     { 
	         Double d1 = Double.valueOf(d);
	         BigDecimal localBigDecimal = new BigDecimal(d1.doubleValue()); 
	         // Mode 4 is BigDecimal.ROUND_HALF_UP, so 3.456 becomes 3.46 and 1.5 stays 1.5.
	         d1 = Double.valueOf(localBigDecimal.setScale(2, 4).doubleValue()); 
	         return d1; 
	     }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_parking_price);
        
        // A missing extra gives 0, which matches neither case, so no source object is read and
        // Up_Price later does nothing.
        park_type = getIntent().getIntExtra("Park_Type", 0); //得到停车场类型 
        
        getNaviBar().showBar(false); //去掉标题栏
        
        switch (park_type) {
		case ParkingFavorits: //收藏夹
			// The "poi_data" extra must hold the type that matches park_type, or this cast throws.
			favor_Browse = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent().getExtras().get("poi_data");
		   break;
		case ParkingList:   //普通模式
			parking = (TRet_Parking_Query_List.Parking) getIntent().getExtras().get("poi_data");
		break;
		default:
		break;
		}
           
        
    }
    
    
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	Log.d("ceshi", iswrite+"");
    	// The counters are static and outlive this instance, so without a confirmed price they are
    	// cleared here to keep the next dialog from starting from stale values.
    	if (!iswrite) { //是否填写了价格
    		 num_day = 0;
    		 num_night = 0;
		}
	}
	
    
    @Override
    public void onAsInitControls() {    	
        back = (ImageButton)findViewById(R.id.btnNavigationBack);
        back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tvNavigationTitle);
        title.setText("分享价格");
        rightBtn = (Button)findViewById(R.id.btnUpload);
        rightBtn.setBackgroundResource(R.drawable.share_upload);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(listenerUpload);  //提交
        
		// These static references point at this instance's views, so the static dialog code
		// updates the page that is showing now.
		iv_phone = (ImageView)findViewById(R.id.iv_phone);
        iv_write = (ImageView)findViewById(R.id.iv_write);
        
        tv_day_price = (TextView)findViewById(R.id.tv_day_price);
        tv_night_price = (TextView)findViewById(R.id.tv_night_price);

        linearLayout_park_gas =  (LinearLayout)findViewById(R.id.parking_gas);
        linearLayout_price_show = (LinearLayout)findViewById(R.id.linearlayout_price_show);
        
        // Tapping the shown prices reopens the dialog to edit them.
        linearLayout_price_show.setOnClickListener(this);
        
		initPhotoListener(this,R.id.iv_phone); //选择照片监听
	
       iv_write.setOnClickListener(this);
        
    }
    
    /**
     * True when BigDecimal accepts the text, e.g. "12.5" or "1e3"; "abc" or null fails because any
     * exception is caught.
     */
    public static boolean isNum(String str){
    	try {
			new BigDecimal(str);
		} catch (Exception e) {
			return  false;
		}
    	return true;
    
    }
    
    /**
     * Returns null when the stream cannot be opened; decodeStream may also give null for data it
     * cannot decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
    
    /**
     * 值改变
     */
    static TextWatcher numberListener = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable arg0) {
	            String temp = arg0.toString();
	            int posDot = temp.indexOf(".");
	            if (posDot < 0) return;
	            // A second dot cuts the text from there on, e.g. "1.2.3" becomes "1.2"; the edit
	            // calls this watcher again on the shorter text.
	            int dd = temp.indexOf(".",posDot + 1);
	            if (dd > 0 ) {
	                arg0.delete(dd, temp.length());
	                temp = arg0.toString();
	            }
	           
	            // Keeps two digits after the dot: "12.345" has its dot at 2 and 2+3 < 6, so the
	            // text is cut from index 5 to "12.34".
	            if (temp.indexOf(".") + 3 < temp.length()) {
	                arg0.delete(temp.indexOf(".") + 3, temp.length());
        	}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
 
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {          
            // Blank or unparseable text leaves num_day at its previous value. When
            // afterTextChanged trims the text, this runs again and re-parses the shorter value.
            if (s != null && !"".equals(s.toString().trim())) {
                if (isNum(s.toString())) {
                	num_day = Double.parseDouble(s.toString());
				}
            }
        }
    };
    
    /**
     * Same trimming as numberListener, but parsed values go into num_night.
     */
    static TextWatcher numberListener2 = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable arg0) {
	            String temp = arg0.toString();
	            int posDot = temp.indexOf(".");
	            if (posDot < 0) return;
	            int dd = temp.indexOf(".",posDot + 1);
	            if (dd > 0 ) {
	                arg0.delete(dd, temp.length());
	                temp = arg0.toString();
	            }
	           
	            if (temp.indexOf(".") + 3 < temp.length()) {
	                arg0.delete(temp.indexOf(".") + 3, temp.length());
        	}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {          
            if (s != null && !"".equals(s.toString().trim())) {
                if (isNum(s.toString())) {
                	num_night = Double.parseDouble(s.toString());
				}
                
            }
        }
    };
    
  
    /**
     * 设置添加图片响应操作
     * @param context
     * @param resId
     */
    private void initPhotoListener(final Context context, final int resId) {
        // The dialog offers two items: index 0 starts the camera, index 1 the gallery picker.
        ImageView ivIcon = (ImageView)findViewById(resId);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(ActvyShareParkingPrice.this);
	    		builder.setTitle("上传照片");
	    		builder.setItems(new String[] { "相机拍摄", "相册选择" },
	    				new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog,
	    							int which) {
	    						switch (which) { 
	    						case 0: 
	    							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
	    							// The camera writes into a new randomly named file in the
	    							// public temp folder; the URI is kept in the field because the
	    							// PHOTOHRAPH branch of onActivityResult reads it from there.
	    							uri = Uri.fromFile(new File(AsFolders.getPublicTempFolder(), UUID.randomUUID().toString()+".jpg")); 
	    							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
	    							// 拍摄的照片保存到上面指定的文件
	    							startActivityForResult(intent,PHOTOHRAPH);
	    							break;
	    						case 1:
	    							// The picked image's URI comes back in the result intent's
	    							// data and is passed on to cropping.
	    							Intent i = new Intent(Intent.ACTION_PICK, null);   
	    							i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
	    							startActivityForResult(i, PHOTOZOOM);	    							
	    							break;
	    						default:
	    							break;
	    						}
	    					}
	    				});
	    		builder.show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results change nothing.
        if (resultCode == -1) {
            switch (requestCode) {            	
	            case PHOTOHRAPH: 
	            	startPhotoZoom(uri); 
	            	break;
	        	
	            case PHOTOZOOM:
	                if (data != null) { 
	                	startPhotoZoom(data.getData()); 
	                }
	                break;
	        	
	            case PHOTORESOULT: 
	                if (data != null) { // 读取裁剪界面返回的数据 
	                	
	                   Bundle extras = data.getExtras(); 
	                   if (extras != null) {
	                       // The crop was asked for return-data, so the 150x150 bitmap arrives in
	                       // the "data" extra.
	                       Bitmap photo = (Bitmap) extras.getParcelable("data"); 
	                       try {
	                           FileOutputStream stream = null;
	                           //在应用私有目录创建并打开文件
	                           stream = getApplication().openFileOutput("temp.jpg",0);
	                           // Saved at JPEG quality 50; the preview shows the bitmap in memory,
	                           // not the saved file.
	                           photo.compress(Bitmap.CompressFormat.JPEG, 50, stream); // 把数据写入文件
	                           iv_phone.setImageBitmap(photo);isshowing = true;
	                           iv_phone.setVisibility(View.VISIBLE);
	                           try { stream.flush();stream.close(); 
	                           } catch (IOException e) {
	                               e.printStackTrace();
	                           } 
	                       } catch (FileNotFoundException e) { e.printStackTrace(); }
	                   }
	                }
	            	
	                break;
	            
	            case REQURE_CODE_PHOTO:              	 	
	              	// Reloads the preview from the saved temp.jpg rather than from the returned
	              	// intent.
	              	Bitmap  bitmap_temp = BitmapFactory.decodeFile(getApplication().getFileStreamPath("temp.jpg").getPath());
		    		iv_phone.setImageBitmap(bitmap_temp);
		    		iv_phone.setVisibility(View.VISIBLE);;	
		    		isshowing = true; 				
	               break;  
	            case REQURE_CODE_PARKING_PHOTO_SHOW:
	            	isshowing = false; 	
	            	break;
            }
        }
    }
    
    
    
    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Asks a crop activity for a square 1:1 crop scaled to 150x150 and returned as a bitmap in
        // the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }
    
    /**
     * Stepper counters shared by the dialog and updateTask; they are cleared when the dialog
     * opens, after a confirm, on cancel or back with no confirmed price, and on destroy.
     */
    static double num_day = 0; //默认填写一个价格
    static double num_night = 0;
    /**
     * Formatted confirmed prices; when both are non-null the upload may go ahead without a photo.
     */
    static String price_day = null;
    static String price_night = null;
    /**
     * Set true by the first confirm in the dialog; back and cancel only clear the counters while
     * it is false.
     */
    static boolean iswrite = false; //默认不是用户手写进入
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 5.50 prints as "5.5" and 5.0 as
     * "5".
     */
    static DecimalFormat dFormat = new DecimalFormat("##.##"); //转换为两位小数
    static Dialog dialog_price;
    static ImageView iv_write;
    static TextView  tv_day_price;
    static TextView  tv_night_price;
    
    /**
     * 显示价格页面
     */
    public static Dialog showDialogPrice(final Context context){
    	
    	
    	// A new dialog is built on each call, replacing the static reference that the confirm and
    	// cancel handlers dismiss.
    	dialog_price = new Dialog(context, R.style.dialog);    	
    	LayoutInflater inflater = LayoutInflater.from(context);
		View rime_en_view = inflater.inflate(R.layout.show_price_hand,null);
		Button  day_sun = (Button)rime_en_view.findViewById(R.id.day_sun);
		final EditText edit_day_price = (EditText)rime_en_view.findViewById(R.id.edit_day_price);
        edit_day_price.addTextChangedListener(numberListener);
		Button button_day_add = (Button)rime_en_view.findViewById(R.id.button_day_add);
		Button button_night_add = (Button)rime_en_view.findViewById(R.id.button_night_add);
		final EditText edit_night_price = (EditText)rime_en_view.findViewById(R.id.edit_night_price);
        edit_night_price.addTextChangedListener(numberListener2);
		Button button_night_sun = (Button)rime_en_view.findViewById(R.id.button_night_jian);
		// Counters start from 0 on each opening, even if a price was confirmed before.
		num_day = 0;
		num_night = 0;
		
		day_sun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				
				// Steps up by 0.5 up to 99, so 98.5 becomes 99 and a further tap does nothing.
				// Half-steps stay exact in a double, so SetNum only formats them, e.g. "1.5".
				// setText also fires numberListener, which parses the same value back.
				if (num_day<99) {
					num_day = num_day +0.5;
					
					edit_day_price.setText(""+SetNum(num_day));
				}
			}
		});  //加白天价格
		
		button_day_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				 
				// Steps down by 0.5, stopping at 0: from 0.5 it reaches 0.0 and then stops.
				if (num_day>0) {
					num_day = num_day -0.5;
					edit_day_price.setText(""+SetNum(num_day));
				}
			}
		});  //减白天价格
		
		button_night_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				if (num_night<99) {
					num_night = num_night +0.5;
					edit_night_price.setText(""+SetNum(num_night));
				}
			}
		});  //加夜间价格
		
		button_night_sun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				if (num_night>0) {
					num_night = num_night -0.5;
					edit_night_price.setText(""+SetNum(num_night));
				}
			}
		});  //减夜间价格
		
		
		rime_en_view.findViewById(R.id.show_price_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				// Both fields must start with digits, e.g. "12.5" passes while "" or ".5" fails.
				Pattern pattern = Pattern.compile("^[0-9]+(.[0-9]+)?$");
				if (pattern.matcher(edit_day_price.getText().toString()).matches() && pattern.matcher(edit_night_price.getText().toString()).matches()) //正则过滤
				{
				
					if (!(edit_day_price.getText().toString().equals("")) && !(edit_night_price.getText().toString().equals("")))  //不输入金额,点击确定按钮
					{
						// The literal zero spellings "0", "0.0" and "0.00" are each refused with
						// the same toast.
						if (!(edit_day_price.getText().toString().equals("0")) && !(edit_night_price.getText().toString().equals("0"))) //输入价格不为0
						{
							if (!(edit_day_price.getText().toString().equals("0.0")) && !(edit_night_price.getText().toString().equals("0.0"))) //输入价格为0
							{
								if (!(edit_day_price.getText().toString().equals("0.00")) && !(edit_night_price.getText().toString().equals("0.00"))) //输入价格为0
								{
							
									// The upper bound is inclusive: 99.99 is accepted and 100 is
									// refused.
									if ((Double.parseDouble(edit_day_price.getText().toString())>99.99) || (Double.parseDouble(edit_night_price.getText().toString())> 99.99))//输入过滤
									{
										ToastUtil.show(context, "请输入有效金额");
									}else {
									
										iswrite = true; //是否是手写操作
										// The strings come from the field text, not from the
										// counters; e.g. "7.50" is stored as "7.5".
										price_day = dFormat.format(Double.parseDouble(edit_day_price.getText().toString()));
										price_night = dFormat.format(Double.parseDouble(edit_night_price.getText().toString()));
													
										// Swaps the write icon for the price panel so later taps
										// on the panel reopen this dialog.
										iv_write.setVisibility(View.GONE);
										linearLayout_park_gas.setVisibility(View.VISIBLE);
										linearLayout_price_show.setVisibility(View.VISIBLE);
										tv_day_price.setText(price_day+"元/小时");  //白天价格显示
										tv_night_price.setText(price_night+"元/小时");;  //夜间价格显示
										num_day = 0;
										num_night = 0;
										
										dialog_price.dismiss(); //价格页面消失
									}
									
								} else {
									ToastUtil.show(context, "请输入有效金额"); //金额为0
								}
							}else {
								ToastUtil.show(context, "请输入有效金额"); //金额为0										
							}
							
						}else {
							ToastUtil.show(context, "请输入有效金额"); //金额为0									
						}
							
					}else {
						ToastUtil.show(context, "请输入有效金额");
					}
				
				}else {
					ToastUtil.show(context, "请输入有效金额");
					
				}
			}
		});
		
		rime_en_view.findViewById(R.id.show_price_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
		
				// Without any confirm, cancelling clears the counters, so the next dialog starts
				// at 0.
				if(iswrite==false){ //没确定价格就取消,价格清零,再次添加
					num_day = 0;
					num_night = 0;
				}
				dialog_price.dismiss();
				
			}
		});
		dialog_price.addContentView(rime_en_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));		
		dialog_price.setTitle("");
		dialog_price.setContentView(rime_en_view);
		
		/**
		 * 
		 * 设置自定义Dialog的位置并显示该Dialog
		 * 
		 */
		Window dialogWindow = dialog_price.getWindow();
		// The dialog slides in at the bottom of the screen, using the dialogWindowAnim style.
		dialogWindow.setGravity(Gravity.BOTTOM);// 底部显示
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);// 添加动画
							
		dialog_price.show();
		return dialog_price;
    }
    
    
    /**
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// The write icon and the price panel both open the same price dialog.
		switch (v.getId()) {
		case R.id.btnNavigationBack:
			finish();
			break;
			
		
		case R.id.iv_write:
			showDialogPrice(this);
			
			break;
		case R.id.linearlayout_price_show:
			showDialogPrice(this);
			break;
			
		default:
			break;
		}
	}

    
    @Override
    protected void onResume() {
    	
        super.onResume();
        SetActvyName("停车场价格分享类");
        
    }
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Clears the shared price state so the next opening of the page starts with no prices.
    	num_day = 0;
    	num_night = 0;
    	price_day = null;
    	price_night = null;
    }
    
    /**
     * 上传
     */
	class Upload_Task implements ITaskDefine{
		public double latitude;    //纬度
		public double longitude;   //经度
		public Upload_Task(double lati,	double longi){
			latitude = lati;
			longitude = longi;			
		}
		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {	
			
		}

		@Override
		public Boolean onExecTask() {
			return updateTask(latitude,longitude);
		}

		@Override
		public boolean onPreTask(_Ptr data) {
			isLoading = true;
			return false;
		}

		public void onPostTask(Boolean ok) {
			isLoading = false;		
				if (ok) {
					// The toast joins the success text, the earned credits and the unit text; the
					// credits are added to the local user total before the page closes.
					Toast.makeText(ActvyShareParkingPrice.this, AsEnv.App.getResources().getString(R.string.str_upload_success)+ credits + AsEnv.App.getResources().getString(R.string.str_jifen), Toast.LENGTH_SHORT).show();
					AsEnv.User.addCreditLocal(credits);
					finish();
				} else {
					Toast.makeText(ActvyShareParkingPrice.this, AsEnv.App.getResources().getString(R.string.str_upload_error), Toast.LENGTH_SHORT).show();
				}				
		}

		@Override
		public void onPostTask(Object obj) {
			// The generic callback casts the task result to Boolean and hands it to the typed
			// overload.
			onPostTask((Boolean) obj);
		}
	
		
		}
	
	
	/**
	 * Upload needs a login first. After login, the Runnable re-runs this listener with a null
	 * view, which the body never reads. After that, the user must have either a photo or both
	 * confirmed prices.
	 */
	View.OnClickListener listenerUpload = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (!AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(ActvyShareParkingPrice.this, new Runnable() {
					
					@Override
					public void run() {
						listenerUpload.onClick(null);
					}
				}, null);
			} else {
				if (isshowing) {
					Up_Price(); //上传停车场信息
				}else {
					if (price_day != null && price_night != null) {
						Up_Price(); //上传停车场信息	
					}else {
						Toast.makeText(ActvyShareParkingPrice.this, "请填写价格或者拍照分享", Toast.LENGTH_SHORT).show();
					}
					
				}	
		}
		}
	};
		
	   /**
	    * 上传停车场信息
	    */
   public void Up_Price(){         //上传自选停车场
	   // Takes the coordinates from whichever source object onCreate read; with park_type 0 no
	   // task starts.
	   switch (park_type) {
	case ParkingFavorits: //收藏夹上传
		startNewTask(new Upload_Task(favor_Browse.f_latitude, favor_Browse.f_longitude));
		break;
    case ParkingList: //PoiNavi以下上传
    	
    	startNewTask(new Upload_Task(parking.f_info.f_latitude, parking.f_info.f_longitude));
		break;
	default:
		break;
	}
        	
		 
   }
        
   /**
    * Runs the upload in order: reverse geocode, upload the parking record, then the image under
    * the id the server returned. It returns true only when the record upload reports success.
    */
   public boolean updateTask(double lati, double longi)  {
	   cmd_Mapapi_Geo_Reverse cmdReverse = new cmd_Mapapi_Geo_Reverse();
       // The geocode call takes longitude first, then latitude.
       cmdReverse.putParams(longi, lati);
	   retDate = (TRet_Mapapi_Geo_Reverse) cmdReverse.exec(AsEnv.TServer).data; 
	   switch (park_type) {
		case ParkingFavorits:   //收藏夹上传
			TRet_Parking_Query_List.Parking mParking = new TRet_Parking_Query_List.Parking();
			mParking.f_info.f_address = favor_Browse.f_address;
			// Type "0" marks the record as a custom parking lot.
			mParking.f_info.f_type ="0"; //自定义停车场
			mParking.f_info.f_name =favor_Browse.f_name;
			mParking.f_info.f_latitude = favor_Browse.f_latitude;
			mParking.f_info.f_longitude = favor_Browse.f_longitude;
			List<TShare_ParkingPrice> prices = new ArrayList<TShare_ParkingPrice>();
			TShare_ParkingPrice priceDay = new TShare_ParkingPrice();
			// Two price entries are sent, each with stay 0: period 1 carries num_day and period 2
			// carries num_night.
			priceDay.f_pay= num_day; priceDay.f_stay=0; priceDay.f_period = 1; //period 1  白天
			prices.add(priceDay);
			TShare_ParkingPrice priceNight = new TShare_ParkingPrice();
			priceNight.f_pay= num_night; priceNight.f_stay=0; priceNight.f_period = 2;   //period 2  夜间
			prices.add(priceNight);
			List<TShare_ParkingLatLon> latlons = new ArrayList<TShare_ParkingLatLon>();
			TShare_ParkingLatLon mParkingLatLon = new TShare_ParkingLatLon(3, favor_Browse.f_latitude, favor_Browse.f_longitude);
			latlons.add(mParkingLatLon);
			cmd_Parking_Upload_Parking cmd = new cmd_Parking_Upload_Parking();
			cmd.putParams(mParking, latlons, prices, null, null, "");
			retParking = (TRet_Parking_Upload_Parking) cmd.exec(AsEnv.TServer).data;
			
			/**
			 * 上传停车场照片
			 */
			
			if (isshowing && retParking != null) {
			 cmd_Parking_Upload_Image cmd_parkingImage = new cmd_Parking_Upload_Image();
             // Uploads the private temp.jpg written by the crop result, keyed by the f_id of the
             // record just created.
             cmd_parkingImage.putParams(retParking.f_id,getApplication().getFileStreamPath("temp.jpg").getPath(), 0);
	 	   
	 	       TRet_Parking_Upload_Image parkImage2 = (TRet_Parking_Upload_Image) cmd_parkingImage.exec(AsEnv.TServer).data;	 	       
               // The result is compared case-insensitively, so "True" also counts.
               if (parkImage2!=null && parkImage2.f_Result.toString().toLowerCase().equals("true")) {
            	   credits+=parkImage2.f_credits.intValue();  	                
               }
			}
		    
			
			
			 
		 	// Image credits are already added above; the record's credits are added only when its
		 	// result equals "TRUE" ignoring case.
		 	if (retParking != null && retParking.f_Result.toUpperCase().equals("TRUE")) {
		 		credits+=retParking.f_credits.intValue();
		 		return true;
			}
			break;
		// Same steps as the favorites branch, but name, address and coordinates come from the
		// parking list entry.
		case ParkingList:    //PoiNavi上传

			TRet_Parking_Query_List.Parking mParking2 = new TRet_Parking_Query_List.Parking();
			mParking2.f_info.f_address = parking.f_info.f_address;
			mParking2.f_info.f_type ="0"; //自定义停车场
			mParking2.f_info.f_name =parking.f_info.f_name;
			mParking2.f_info.f_latitude = parking.f_info.f_latitude;
			mParking2.f_info.f_longitude = parking.f_info.f_longitude;
			List<TShare_ParkingPrice> prices2 = new ArrayList<TShare_ParkingPrice>();
			TShare_ParkingPrice priceDay2 = new TShare_ParkingPrice();
			priceDay2.f_pay= num_day; priceDay2.f_stay=0; priceDay2.f_period = 1; //period 1  白天
			prices2.add(priceDay2);
			TShare_ParkingPrice priceNight2 = new TShare_ParkingPrice();
			priceNight2.f_pay= num_night; priceNight2.f_stay=0; priceNight2.f_period = 2;   //period 2  夜间
			prices2.add(priceNight2);
			List<TShare_ParkingLatLon> latlons2 = new ArrayList<TShare_ParkingLatLon>();
			TShare_ParkingLatLon mParkingLatLon2 = new TShare_ParkingLatLon(3, parking.f_info.f_latitude, parking.f_info.f_longitude);
			latlons2.add(mParkingLatLon2);
			cmd_Parking_Upload_Parking cmd2 = new cmd_Parking_Upload_Parking();
			cmd2.putParams(mParking2, latlons2, prices2, null, null, "");
			retParking = (TRet_Parking_Upload_Parking) cmd2.exec(AsEnv.TServer).data;

			/**
			 * 上传停车场照片
			 */
			
			if (isshowing && retParking != null) {
				 cmd_Parking_Upload_Image cmd_parkingImage = new cmd_Parking_Upload_Image();
	             cmd_parkingImage.putParams(retParking.f_id,getApplication().getFileStreamPath("temp.jpg").getPath(), 0);
		 	     TRet_Parking_Upload_Image parkImage2 = (TRet_Parking_Upload_Image) cmd_parkingImage.exec(AsEnv.TServer).data;
		 	       
	               if (parkImage2!=null && parkImage2.f_Result.toString().toLowerCase().equals("true")) {
	            	   credits+=parkImage2.f_credits.intValue();
	               }
				}
			 
		 	if (retParking != null && retParking.f_Result.toUpperCase().equals("TRUE")) {
		 		credits+=retParking.f_credits.intValue();
				return true;
			}
			break;
	
		default:
			break;
		}
		// Reached when the record upload fails, returns no data, or park_type matches neither
		// source.
		return false;  
 	
   }  
}
