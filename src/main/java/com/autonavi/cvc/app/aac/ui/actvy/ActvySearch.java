/*
 * Runs a two-tab search screen. One tab takes a keyword or a category button and hands it to POI
 * list activities; the other resolves a start, an optional pass-through point and an end into
 * coordinates for a route search. Buttons, the Enter key and list taps all lead into onClick or
 * onKeyUp, which check the input fields and then either launch another activity or start the route
 * chain. The chain runs startSearchResult, then passSearchResult when isHasPassPoint is set, then
 * endSearchResult. Each step skips its query when its LatLonPoint field is already set; otherwise
 * it runs a PoiSearch on a worker thread and posts a message code to mHandler, so the next step
 * runs on the main thread. The three point fields, the shared route_map_point flag and the texts
 * of the three route fields are the state these paths share; they are filled from the device
 * location, the launching intent, or map and favorites results in onActivityResult.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.poisearch.PoiPagedResult;
import com.amap.api.search.poisearch.PoiSearch;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsSearchHistory;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.ui.adapter.HistorySearchAdapter;
import com.autonavi.cvc.app.aac.ui.adapter.PoiHistoryAdapter;
import com.autonavi.cvc.app.aac.util.PathMenuAnimations;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.utility.AsBase;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;

import org.miscwidgets.widget.p;

/**
 * 搜索界面（POI搜索、路线搜索）
 */
public class ActvySearch extends ActvyBase implements View.OnKeyListener
{

    /**
     * Request codes passed to startActivityForResult: 1, 2 and 5 for map picks, 3, 4 and 6 for
     * favorites picks. onActivityResult switches on them to decide which of the start, end or pass
     * point fields and text views to fill.
     */
    public static final int SELECT_START_POINT = 1;
    public static final int SELECT_END_POINT = 2;
    public static final int FAVORITES_START_POINT = 3;
    public static final int FAVORITES_END_POINT = 4;
    public static final int SELECT_PASS_POINT = 5;
    public static final int FAVORITES_PASS_POINT=6;
    
    /**
     * Intent extra key read in getIntentData. A nonzero value preloads the start point and its
     * label; 0, the default when the extra is absent, leaves the start untouched.
     */
    public final static  String START_INTENT_TYPE      = "start_intent_type";
	public final static  int START_POINT_OTHER   = 1000;
	public final static  int START_POINT_GAS     = 1001;
	public final static  int START_POINT_PARKING = 1002;
    
    /**
     * Message codes for mHandler. The start, end and pass codes make the handler run the matching
     * chain step on the main thread; the others are posted by the chain steps as outcomes.
     */
    public final static int ROUTE_START_SEARCH        = 2000;                   // 路线搜索起
    public final static int ROUTE_END_SEARCH          = 2001;                 // 路线搜索终
    public final static int ROUTE_SEARCH_RESULT       = 2002;                 // 路线搜索结果
    public final static int ROUTE_SEARCH_ERROR        = 2004;                 // 搜索异常
    public final static int ROUTE_PASS_SEARCH = 2005;                 // 路线搜索途径点
    
    /**
     * Last paged result for each role, written by the worker threads. cancelListener clears the
     * start and end ones when a progress dialog is cancelled.
     */
    PoiPagedResult startSearchResult, endSearchResult,passSearchResult;//记录结果页面

    /**
     * Query for each role, rebuilt by its chain step just before the worker thread reads it.
     */
    PoiSearch.Query startQuery, endQuery,passQuery;//记录搜索项
    AutoCompleteTextView startTextView, endTextView,passTextView;//起点、终点、途径点输入框
    
    /**
     * The start defaults to the device location read when the activity object is constructed,
     * which pairs with the current-location label init puts in the start field. Clearing the
     * field, or searching with typed start text, sets it back to null.
     */
    public LatLonPoint startPoint = new LatLonPoint(AsEnv.Location.getLocation().pos.lat,
            AsEnv.Location.getLocation().pos.lon), endPoint,passPoint;// 起点、终点、途经点

    
    /**
     * Holds the dialog opened by the latest chain step; its worker thread dismisses it on every
     * outcome, success, empty, error code or exception.
     */
    ProgressDialog progDialog;//提示窗口
    
    /**
     * Changed only by the route_add_point toggle in onClick. When true, the chain inserts the pass
     * step and the route search requires the pass field to be filled.
     */
    boolean isHasPassPoint=false;

    /**
     * When true, queries are built with an empty city instead of AsEnv.Location's city name, so
     * the search is not limited to the current city.
     */
    public boolean isQGS = false;// 是否全国范围搜索
    
    /**
     * One flag shared by all three route fields. Any map pick sets it, and while it is true the
     * route search keeps every existing point instead of dropping those whose text is not a
     * placeholder label. Each field's second text watcher resets it when that field becomes empty
     * or shows a placeholder label.
     */
    public boolean route_map_point = false;// 判断点是否来自地图

    private ImageButton mImgVoice;
    /**
     * Tab toggles; updateHistory and both search paths read their checked state, so they must
     * exist before the first updateHistory call.
     */
    private ToggleButton mSearchBtn = null, mRouteBtn = null;
    private RelativeLayout search_layout = null, route_layout = null;
    /**
     * Clear icons; each route icon is shown only while its field has text and also drops that
     * field's point when tapped.
     */
    private ImageView edittext_del, start_edit_del, end_edit_del,pass_edit_del;
    private RecognizerDialog dialog;
    InputMethodManager imm;
    
    /**
     * These act on whichever route field has focus at tap time.
     */
    private Button route_mappoint, route_currentpoint,route_favoritespoint;
    private ImageView route_exchange_point;
    private Button route_add_point;
    LinearLayout LinearLayout_qgs = null;
    
    
    /**
     * Auto-complete source for the keyword field, persisted under the "poi_query_history" key;
     * every accepted keyword is saved into it.
     */
    PoiHistoryAdapter search_adapter = null;
    private ListView history_list;
    ListView history_list_route = null;
    AutoCompleteTextView mHistoryTextView;

    /**
     * Holds the keyword and route histories; updateHistory builds new list adapters from them on
     * each call.
     */
    AsSearchHistory his = new AsSearchHistory();

    public ArrayAdapter aAdapter;// 路线搜索历史记录

    private LinearLayout btn_sc_ms, btn_sc_qcjy, btn_sc_dlrk, btn_sc_jyz,
            btn_sc_tcc, btn_sc_cesuo, btn_sc_atm, btn_sc_chaoshi,
            btn_sc_binguan;

    private Button bg_route_search;

    /**
     * Wires the route tab. It is called at the end of onCreate, after mSearchBtn, mRouteBtn and
     * history_list exist, because the updateHistory call near its end reads them.
     */
    private void init()
    {
        route_exchange_point = (ImageView) findViewById(R.id.route_exchange_point);
        route_exchange_point.setOnClickListener(this);
        route_add_point = (Button) findViewById(R.id.route_add_point);
        route_add_point.setOnClickListener(this);
        start_edit_del = (ImageView) findViewById(R.id.start_edit_del);
        // Clearing a field also drops its point, so the next route search has to query that
        // field's text again.
        start_edit_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startTextView.setText("");
                startPoint = null;
            }
        });
        end_edit_del = (ImageView) findViewById(R.id.end_edit_del);
        end_edit_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                endTextView.setText("");
                endPoint = null;
            }
        });
        // Same clear behaviour for the pass field: empties the text and drops passPoint.
        pass_edit_del=(ImageView) findViewById(R.id.pass_edit_del);
        pass_edit_del.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) 
			{		
				passTextView.setText("");
				passPoint=null;		
			}
		});
        startTextView = (AutoCompleteTextView) findViewById(R.id.txt_curr_loactoin);

        // The start field opens with the current-location label, matching the location-based
        // startPoint initializer.
        startTextView.setText(getResources().getString(
                R.string.txt_curr_loactoin));
        startTextView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3)
            {
            	// Shows the clear icon only while the field has text. A second watcher is added to
            	// this same view further down, and both run on every edit.
            	if(arg0.length() > 0)
                {
                    start_edit_del.setVisibility(View.VISIBLE);  
                }else
                    start_edit_del.setVisibility(View.GONE);       
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int pos, int len,
                    int add)
            {

            }

            @Override
            public void afterTextChanged(Editable arg0)
            {

            }
        });
        
        // The pass field gets the same pair of watchers as the start and end fields. Its
        // visibility is driven by route_add_point, not by these watchers.
        passTextView = (AutoCompleteTextView) findViewById(R.id.pass_loaction);
        passTextView.addTextChangedListener(new TextWatcher()
		{	
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) 
			{
				if (arg0.length() > 0) 
				{
					pass_edit_del.setVisibility(View.VISIBLE);
				} else {
					pass_edit_del.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) 
			{		
			}
			
			@Override
			public void afterTextChanged(Editable arg0) 
			{		
			}
		});

        endTextView = (AutoCompleteTextView) findViewById(R.id.poi_loaction);
        // Enter in the end field goes through onKey to onKeyUp, so it can start a route search
        // without the button.
        endTextView.setOnKeyListener(this);
        endTextView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3)
            {
                if (arg0.length() > 0)
                {
                    end_edit_del.setVisibility(View.VISIBLE);
                }
                else
                {
                    end_edit_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int pos, int len,
                    int add)
            {

            }

            @Override
            public void afterTextChanged(Editable arg0)
            {

            }
        });
      //起点监听框
        startTextView.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// The empty string and the fixed labels listed here are the same ones the route
				// search treats as keeping an existing point. Reaching one means the field no
				// longer shows a map-picked name, so the shared map flag is reset.
				String startText=startTextView.getText().toString();
				if(startText.equals("") ||startText.equals("当前地点")|| startText.equals("已选停车场")|| startText.equals("已选加油站")|| startText.equals("收藏选点"))
				{
					route_map_point=false;
				}					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{	
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{		
			}
        	
        });
      //终点监听框
        endTextView.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				String end=endTextView.getText().toString();
				// Same reset for the end field. Because the flag is shared, turning this field
				// into a label also stops the start and pass fields from keeping map-picked points
				// on the next search.
				if(end.equals("") ||end.equals("当前地点")|| end.equals("已选停车场")|| end.equals("已选加油站")|| end.equals("收藏选点"))
				{
					route_map_point=false;
				}	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{	
			}
        	
        });
      //途经点监听框
        passTextView.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				String pass=passTextView.getText().toString();
				// Same reset applied to the pass field.
				if(pass.equals("") ||pass.equals("当前地点")|| pass.equals("已选停车场")|| pass.equals("已选加油站")|| pass.equals("收藏选点"))
				{
					route_map_point=false;
				}		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{			
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{	
			}
        	
        });
      // Current location, map pick and favorites pick all target the focused route field. With no
      // route field focused, the current-location and map buttons do nothing.
      route_currentpoint=(Button)findViewById(R.id.route_currentpoint);
      route_mappoint=(Button)findViewById(R.id.route_mappoint);
      route_favoritespoint=(Button)findViewById(R.id.route_favoritespoint);
      
      route_currentpoint.setOnClickListener(this);
      route_mappoint.setOnClickListener(this);
      route_favoritespoint.setOnClickListener(this);
      
        
        
        // Must be assigned before the updateHistory call below, which attaches an adapter to it
        // when the route tab is checked.
        history_list_route = (ListView) findViewById(R.id.history_list_route);

        updateHistory();

        history_list_route.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3)
            {
                // Removes the tapped entry from the route history before reading the adapter's
                // item at the same position.
                his.getRouteHistory().remove(position);
                
                
                ArrayAdapter routeadapter = (ArrayAdapter)arg0.getAdapter();
                // The text after the first colon goes into the end field: "abc:def" gives "def".
                // With no colon, indexOf returns -1, so substring(0) keeps the whole string.
                if(routeadapter != null)
                {
                	String item = (String) routeadapter.getItem(position);
                	endTextView.setText(item.substring(item.indexOf(":") + 1));
                }
                // The chain then starts from the start step with whatever the start field
                // currently holds.
                startSearchResult();
            }
        });
    }

    /**
     * Opens ActvyInterestPoint with the trimmed keyword and a fixed type extra of 10.
     */
    final void intentPoiList(String text)
    {
        Intent intent_ls = new Intent(this, ActvyInterestPoint.class);
        intent_ls.putExtra("search_text", text.trim());
        intent_ls.putExtra("type", 10);
        startActivity(intent_ls);
    }

    /**
     * Builds fresh adapters for both histories but attaches only the checked tab's one. The hidden
     * tab's list is refreshed when its tab is selected, because both tab cases in onClick call
     * this after switching.
     */
    final void updateHistory()
    {
        ArrayList<String> history = his.getSearchHistory();
        ArrayList<String> histor_rt = his.getRouteHistory();
        HistorySearchAdapter h_adapter = new HistorySearchAdapter(this, history);
        HistorySearchAdapter h_adapter_rt = new HistorySearchAdapter(this,
                histor_rt);
        
        if (mSearchBtn.isChecked())
        {
            history_list.setAdapter(h_adapter);
        }
        else if (mRouteBtn.isChecked())
        {
            history_list_route.setAdapter(h_adapter_rt);
        }
    }

    
    /**
     * Created as a field on the main thread, so messages from the worker threads and the voice
     * listener are handled on the UI thread. Chain steps post the code for the next step here
     * rather than calling it from their worker thread.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
           
                // Code 2003 shows msg.obj as a toast, so its sender must put a String in obj.
                case 2003:
                    showToast((String) msg.obj);
                    break;              
                // Each route code re-enters the chain at the named step on the main thread; that
                // step then re-checks its own point and text before deciding whether to query.
                case ROUTE_START_SEARCH:
                        startSearchResult();
                    break;
                case ROUTE_END_SEARCH:
                    endSearchResult();
                    break;               
                case ROUTE_PASS_SEARCH:
                	passSearchResult();
                	break;
              

            }
        }
    };

    
    /* 按分类打开周边POI列表 */
    public void SelectorMethod(String keywords, String actvy)
    {
        // Opens ActvyPOIList with a pipe-separated category string and a title, centred on the
        // current device location read at tap time.
        Intent intent = new Intent(ActvySearch.this, ActvyPOIList.class);
        intent.putExtra("poi_category", keywords);
        intent.putExtra("actvy_title", actvy);
        intent.putExtra("poi_data_latitude", AsEnv.Location.getLocation().pos.lat);
        intent.putExtra("poi_data_longitude", AsEnv.Location.getLocation().pos.lon);
        startActivity(intent);
    }

    /**
     * 弹出Toast消息
     */
    public void showToast(String message)
    {
        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }  

    /**
     * Builds a pipe-terminated list of every integer from i1 to i2 inclusive, adding "0" after
     * each number when bb is true. (50100, 50102, true) gives "501000|501010|501020|"; (160300,
     * 160302, false) gives "160300|160301|160302|"; i1 greater than i2 gives an empty string.
     */
    public String categoryString(int i1, int i2, boolean bb)
    {
        StringBuffer sb = new StringBuffer();
        String nn = "";
        if (bb)
        {
            nn = "0";
        }
        for (int i = i1; i <= i2; i++)
        {
            sb.append(i + nn + "|");
        }
        return sb.toString();
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // Back dismisses the dialog; every other key is swallowed as well, because the method
            // always returns true.
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                dialog.dismiss();
            }
            return true;
        }
    };

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
    {//取消功能
        @Override
        public void onCancel(DialogInterface dialog)
        {
            // Cancelling a progress dialog drops the stored start and end results. The worker
            // thread is not stopped, so it can still store a result and post its message
            // afterwards.
            endSearchResult = null;
            startSearchResult= null;
        }
    };

    //起点 结果
    public void startSearchResult()
    {
        String start_str = startTextView.getText().toString().trim();
        // A set point with non-empty text means the start is already resolved, for example from
        // the current location, the map, favorites or the intent. No query runs, and control moves
        // directly to the pass or end step on the calling thread.
        if (startPoint != null && !start_str.equals(""))
        {//途经点的起点是否为空
        	if(isHasPassPoint)
        	{
        		passSearchResult();
        	}else
        	{
        		endSearchResult();
        	}
           
        }
        else
        {
            if (isQGS)
            {
                // In nationwide mode the city argument is empty; otherwise the query is limited to
                // AsEnv.Location's city name.
                startQuery = new PoiSearch.Query(start_str, "", "");
            }
            else
            {
                startQuery = new PoiSearch.Query(start_str, "",AsEnv.Location.getCityName());
            }

            // Indeterminate and cancellable with Back but not by touches outside it; a cancel runs
            // cancelListener.
            progDialog = ProgressDialog.show(this, null, "正在搜索您所需起点信息...", true, true);
            progDialog.setCancelable(true);
            progDialog.setCanceledOnTouchOutside(false);
            progDialog.setOnCancelListener(cancelListener);
            // searchPOI is a blocking network call, so it runs on a new thread and reports back
            // only through mHandler messages.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        startSearchResult = new PoiSearch(
                        		ActvySearch.this,startQuery).searchPOI();//进行poi搜索

                        // A null result is posted as an error whose obj is a String.
                        if (startSearchResult == null)
                        {
                            progDialog.dismiss();
                            mHandler.sendMessage(Message.obtain(mHandler,
                                    ROUTE_SEARCH_ERROR, "网络异常"));
                        }
                        else
                        {
                        	// Success requires page code 1000 and at least one page. Any other
                        	// code is posted as "code=" plus its value, so a code of 1001 becomes
                        	// "code=1001".
                        	int code = startSearchResult.getPageCode();
                        	if(code==1000)
                        	{
                        		int num = startSearchResult.getPageCount();
                        		if(num>0)
                        		{
                        			progDialog.dismiss();
                                    // On success the chain moves on to the pass step when a pass
                                    // point is enabled, otherwise to the end step; both go through
                                    // the handler.
                                    if(isHasPassPoint)
                                    {                      	    
                                    	mHandler.sendMessage(Message.obtain(
                                    			mHandler, ROUTE_PASS_SEARCH));
                                    }else
                                    {
                                    	mHandler.sendMessage(Message.obtain(
                                    			mHandler, ROUTE_END_SEARCH));
                                    }    
                        		}
                        		else
                        		{
                        			// Zero pages with code 1000 is posted as the no-result error,
                        			// not as success.
                        			progDialog.dismiss();
                                    mHandler.sendMessage(Message.obtain(mHandler,
                                            ROUTE_SEARCH_ERROR, "无结果"));
                        			
                        		}
                        	}
                        	else
                        	{
                        		progDialog.dismiss();
                                mHandler.sendMessage(Message.obtain(
                                        mHandler,
                                        ROUTE_SEARCH_ERROR,
                                        "code="
                                                + startSearchResult.getPageCode()));
                        	}
                        	
                        }
                        
                    }
                    catch (Exception e)
                    {
                        // Any exception dismisses the dialog and is posted with the exception
                        // object itself as obj, not a String.
                        progDialog.dismiss();
                        mHandler.sendMessage(Message.obtain(mHandler,
                                ROUTE_SEARCH_ERROR, e));
                    }
                }
            }).start();
        }
    }
    //途经点结果
    public void passSearchResult()
    {
    	// Middle step, reached only when isHasPassPoint was true. It follows the same
    	// skip-if-resolved rule as the start step and hands a resolved pass point to
    	// endSearchResult.
    	String pass_str = passTextView.getText().toString().trim();
    	if(passPoint != null && !pass_str.equals(""))
    	{
    		endSearchResult();
    	}
    	else
    	{
    		// Same city rule as the start query.
    		if(isQGS)
    		{
    			passQuery=new PoiSearch.Query(pass_str,"","");
    		}
    		else
    		{
    			passQuery = new PoiSearch.Query(pass_str, "", AsEnv.Location.getCityName());
    		}
    		
    		
    		// Same dialog setup as the start step; cancelListener does not touch passSearchResult.
    		progDialog = ProgressDialog.show(this, null, "正在搜索您所需途经点信息...", true,true);
    		progDialog.setCancelable(true);
    		progDialog.setCanceledOnTouchOutside(false);
    		progDialog.setOnCancelListener(cancelListener);
    		new Thread(new Runnable()
    		{
				
				@Override
				public void run()
				{
					try
					{
						passSearchResult=new PoiSearch(ActvySearch.this, passQuery).searchPOI();
						if(passSearchResult==null)
						{
							progDialog.dismiss();
							mHandler.sendMessage(Message.obtain(
									mHandler, ROUTE_SEARCH_ERROR,"网络异常"));
						}
						else
						{
							// Same success test as the start step: code 1000 with at least one
							// page. On success it posts ROUTE_PASS_SEARCH.
							int code= passSearchResult.getPageCode();
							if(code==1000)
							{
								int num=passSearchResult.getPageCount();
								if(num>0)
								{
									progDialog.dismiss();
									mHandler.sendMessage(Message.obtain(
											mHandler, ROUTE_PASS_SEARCH));
								}
								else
								{
									progDialog.dismiss();
									mHandler.sendMessage(Message.obtain(mHandler,
									    ROUTE_SEARCH_ERROR, "无结果"));
								}
							}
							else
							{
								progDialog.dismiss();
								mHandler.sendMessage(Message.obtain(
		                                    mHandler,
		                                    ROUTE_SEARCH_ERROR,
		                                    "code="
		                                            +passSearchResult.getPageCode()));
							}
						}
					}
					catch (Exception e) 
					{
						// Exceptions are posted as the exception object, as in the start step.
						progDialog.dismiss();
						 mHandler.sendMessage(Message.obtain(mHandler,
								 ROUTE_SEARCH_ERROR, e));
					}
				}
			}).start();
    	}
    }
    /* 终点结果 */
    public void endSearchResult()
    {
        // Last step. A resolved end point with non-empty text posts ROUTE_SEARCH_RESULT at once;
        // otherwise the end text is queried like the other steps.
        String end_str = endTextView.getText().toString().trim();
        if (endPoint != null && !end_str.equals(""))
        {
            mHandler.sendMessage(Message
                    .obtain(mHandler, ROUTE_SEARCH_RESULT));
        }
        else
        {
            if (isQGS)
            {
                // An empty city means a nationwide query, as in the other steps.
                endQuery = new PoiSearch.Query(end_str, "", "");
               
            }
            else
            {
                endQuery = new PoiSearch.Query(end_str, "", AsEnv.Location.getCityName());
            }

            // Unlike the start and pass dialogs, the cancelable argument here is false, but
            // setCancelable(true) on the next line makes it cancellable anyway.
            progDialog = ProgressDialog.show(this, null, "正在搜索您所需终点信息...", true, false);
            progDialog.setCancelable(true);
            progDialog.setCanceledOnTouchOutside(false);
            progDialog.setOnCancelListener(cancelListener);
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        endSearchResult = new PoiSearch(
                        		ActvySearch.this,endQuery).searchPOI();//进行poi搜索

                        // A null result is posted as a String error.
                        if (endSearchResult == null)
                        {
                            progDialog.dismiss();
                            mHandler.sendMessage(Message.obtain(mHandler,
                                    ROUTE_SEARCH_ERROR, "网络异常"));
                        }
                        else
                        {
                        	int code = endSearchResult.getPageCode();
                        	if(code==1000)
                        	{
                        		int num =endSearchResult.getPageCount();
                        		// Success posts ROUTE_SEARCH_RESULT with no payload; the paged
                        		// result stays in endSearchResult.
                        		if(num>0)
                        		{
                        			progDialog.dismiss();
                                    mHandler.sendMessage(Message.obtain(
                                            mHandler, ROUTE_SEARCH_RESULT));
                        		}
                        		else
                        		{
                        			progDialog.dismiss();
                                    mHandler.sendMessage(Message.obtain(mHandler,
                                            ROUTE_SEARCH_ERROR, "无结果"));
                        		}
                        	}
                        	else
                        	{
                        		progDialog.dismiss();
                                mHandler.sendMessage(Message.obtain(
                                        mHandler,
                                        ROUTE_SEARCH_ERROR,
                                        "code="
                                                + endSearchResult.getPageCode()));
                        	}
                        	
                        }
                    }
                    catch (Exception e)
                    {
                        // The exception object itself is posted as obj.
                        progDialog.dismiss();
                        mHandler.sendMessage(Message.obtain(mHandler,
                                ROUTE_SEARCH_ERROR, e));
                    }
                }
            }).start();
        }

    }

    
    /* 语音识别类 */
    public void getVoiceReRecognizerDialog()
    {
        // 初始化识别对象
        this.dialog = new RecognizerDialog(
                this,
                "server_url=http://demo.voicecloud.cn:1028/index.htm,search_best_url=false,appid=YOUR_APP_ID");
        // 设置识别引擎
        this.dialog.setEngine("autonavi", null, null);
        // 设置采样率
        this.dialog.setSampleRate(SpeechConfig.RATE.rate16k);
        // The listener ignores empty result lists and forwards only the first result's text, in a
        // message with what 0 and the text as obj; the isLast flag is not checked.
        this.dialog.setListener(new RecognizerDialogListener()
        {
            @Override
            public void onResults(ArrayList<RecognizerResult> results,
                    boolean isLast)
            {
                if (results.size() < 1)
                    return;
                String text = results.get(0).text;
                mHandler.sendMessage(Message.obtain(mHandler, 0, text));
            }

            @Override
            public void onEnd(SpeechError error)
            {
            }
        });
        // The dialog is rebuilt and reconfigured on every voice button tap.
        this.dialog.show();

    }

    @Override
    public void onBackPressed(){
    	// Back asks for confirmation; only the positive button finishes the activity, and the
    	// negative one just closes the dialog.
    	new AlertDialog.Builder(this)
    	.setTitle(AsEnv.App.getResources().getString(R.string.dialog_tip_title))
    	.setMessage(AsEnv.App.getResources().getString(R.string.dialog_exit_navi_check))
    	.setPositiveButton(AsEnv.App.getResources().getString(R.string.dialog_Ok), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) 
		{
			  ActvySearch.this.finish();
		}
		})
		.setNegativeButton(AsEnv.App.getResources().getString(R.string.dialog_Cancel),  null)
		.show();
    	
    }
    @Override
    public void onClick(View view)
    {

        // The base class handles the click first, then this switch handles this screen's ids.
        super.onClick(view);
        switch (view.getId())
        {// 搜索

            // Clears only the keyword text; the suggestions and history are kept.
            case R.id.poi_clear_text:
                mHistoryTextView.setText("");
                break;
            case R.id.btn_sc_edl:
                // The tab toggles act like radio buttons. A ToggleButton flips before onClick
                // runs, so tapping the checked tab re-checks it, while tapping the other tab
                // leaves it checked and unchecks this one. The matching layout is then shown and
                // its history list reloaded.
                if (!((ToggleButton) view).isChecked())
                    ((ToggleButton) view).setChecked(true);
                else
                    mRouteBtn.setChecked(false);
                search_layout.setVisibility(View.VISIBLE);
                route_layout.setVisibility(View.GONE);
                updateHistory();
                break;
            case R.id.btn_sc_lxss:
                if (!((ToggleButton) view).isChecked())
                    ((ToggleButton) view).setChecked(true);
                else
                    mSearchBtn.setChecked(false);
                search_layout.setVisibility(View.GONE);
                route_layout.setVisibility(View.VISIBLE);
                updateHistory();
                break;
            case R.id.btn_get_search_result:
            	
            	
                // The network check comes before any other test; an empty network type string
                // refuses both keyword and route searches.
                if ("".equals(AsBase
                        .getNetworkType(AsEnv.App)))
                {
                	ToastUtil.show(ActvySearch.this, "网络连接异常，请稍后重试");
                }
                else if (mSearchBtn.isChecked())// 搜索
                {
                    String key = mHistoryTextView.getText().toString().trim();
                    // Keywords for which p.a returns true are refused before the empty check, so
                    // the order of these branches decides which toast appears.
                    if (p.a(key))
                    {
                        Toast.makeText(
                                getBaseContext(),
                                AsEnv.App
                                        .getResources()
                                        .getString(
                                                R.string.txt_poi_type_not_find),
                                Toast.LENGTH_SHORT).show();
                    }
                    else if (key.equals(""))
                    {
                        Toast.makeText(
                                getBaseContext(),
                                AsEnv.App
                                        .getResources()
                                        .getString(
                                                R.string.dialog_Input_label_text),
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // An accepted keyword is saved to the auto-complete store and the history,
                        // the list is rebuilt, and then the POI list opens.
                        search_adapter.save(key);
                        his.setSearchHistory(key);
                        updateHistory();
                        intentPoiList(key.trim());
                        mHistoryTextView.clearFocus();
                    }
                }
                else if (mRouteBtn.isChecked())// 路线搜索
                {
                    // Route checks run in order: start text, p.a on start, end text, p.a on end,
                    // then the pass text and p.a on pass only when a pass point is enabled. The
                    // first failure shows a toast and nothing else runs.
                    String start = startTextView.getText().toString().trim();
                    String end = endTextView.getText().toString().trim();
                    String pass=passTextView.getText().toString().trim();
                    if (start == null || start.length() == 0)
                    {
                        Toast.makeText(this, "请选择起点", Toast.LENGTH_SHORT).show();
                    }
                    else if (p.a(start))
                    {
                        ToastUtil.show(ActvySearch.this, AsEnv.App.getResources().getString(R.string.txt_poi_type_not_find));
                    }
                    else if (end == null || end.length() == 0)
                    {
                        Toast.makeText(this, "请选择终点", Toast.LENGTH_SHORT).show();
                    }
                    else if (p.a(end))
                    {
                        ToastUtil.show(ActvySearch.this, AsEnv.App.getResources().getString(R.string.txt_poi_type_not_find));
                    }
                    else if(isHasPassPoint&&(pass==null||pass.length() == 0))
                    {
                    	 Toast.makeText(this, "请选择途经点", Toast.LENGTH_SHORT).show();
                    }
                    else if(isHasPassPoint&&p.a(pass))
                    {
                    	ToastUtil.show(ActvySearch.this,AsEnv.App.getResources().getString(R.string.txt_poi_type_not_find));
                    }
                    else
                    {                           
                        // A field whose text is not one of the placeholder labels is treated as
                        // typed text, and its point is dropped to force a query, unless
                        // route_map_point is set. For example, a start still showing a label keeps
                        // startPoint, while a typed end such as "airport" sets endPoint to null.
                        if (!start.equals("当前地点")&&!route_map_point &&
                        		!start.equals("已选停车场")&&!start.equals("收藏选点")&&
                        		!start.equals("已选加油站"))
                            startPoint = null;
                        if (!end.equals("当前地点")&&!route_map_point &&
                        		!end.equals("已选停车场")&&!end.equals("收藏选点")&&
                        		!end.equals("已选加油站"))
                            endPoint = null;
                        if (isHasPassPoint&&!pass.equals("当前地点")&&!route_map_point &&
                        		!pass.equals("已选停车场")&&!pass.equals("收藏选点")&&
                        		!pass.equals("已选加油站"))
                        	passPoint=null;
                        // The chain always starts at the start step, which decides for itself
                        // whether a query is needed.
                        startSearchResult();
                    }
                }

                break;         
                     
            case R.id.btn_sc_ms:
                // The category string is two literal codes followed by four ranges;
                // categoryString(50500, 50504, true) alone adds
                // "505000|505010|505020|505030|505040|".
                SelectorMethod(
                        "050000|050400|"
                                + categoryString(50100, 50123, true)
                                + categoryString(50200, 50217, true)
                                + categoryString(50300, 50310, true)
                                + categoryString(50500, 50504, true),
                        AsEnv.App
                                .getResources().getString(R.string.txt_ms));

                break;
            case R.id.btn_sc_qcjy:
                SelectorMethod("010700", AsEnv.App
                        .getResources().getString(R.string.txt_qcjy));
                break;
            case R.id.btn_sc_dlrk:
                SelectorMethod(
                        "190304|190305|190308|190309",
                        AsEnv.App
                                .getResources()
                                .getString(R.string.main_tab_querysurround_txt_dlrk));
                break;
            case R.id.btn_sc_jyz:
            	
            	// These two buttons open their own list activities with isNeedLocate true instead
            	// of running a category search.
            	Intent intent = new Intent(ActvySearch.this, ActvyOilStationList.class);
            	intent.putExtra("isNeedLocate", true);
            	startActivity(intent);
                break;
            case R.id.btn_sc_tcc:
            	Intent intent1 = new Intent(ActvySearch.this, ActvyParkingList.class);
            	intent1.putExtra("isNeedLocate", true);
            	startActivity(intent1);
            	
                break;
            case R.id.btn_sc_chaoshi:
                SelectorMethod(
                        "060400",
                        AsEnv.App
                                .getResources()
                                .getString(R.string.main_tab_querysurround_txt_dlcs));
                break;
            case R.id.btn_sc_cesuo:
                SelectorMethod(
                        "200300",
                        AsEnv.App
                                .getResources()
                                .getString(R.string.main_tab_querysurround_txt_cs));
                break;
            case R.id.btn_sc_atm:
                // 160300 to 160345 inclusive gives 46 codes, each followed by "|".
                SelectorMethod(
                        categoryString(160300, 160345, false),
                        AsEnv.App
                                .getResources()
                                .getString(R.string.main_tab_querysurround_txt_ATM));
                break;
            case R.id.btn_sc_binguan:
                // Three literal codes plus 100101 to 100105 without the extra zero, giving
                // "100101|" through "100105|".
                SelectorMethod(
                        "100000|100200|100201|"
                                + categoryString(100101, 100105, false),
                        AsEnv.App
                                .getResources()
                                .getString(R.string.main_tab_querysurround_txt_jd));
                break;                
            case R.id.route_exchange_point:
                // Swaps the points and the texts together, so each point stays paired with its
                // label. The trimmed strings cannot be null, so both setText calls always run and
                // fire the text watchers, which may reset route_map_point.
                LatLonPoint point = startPoint;
                startPoint = endPoint;
                endPoint = point;
                String str_startPoint = startTextView.getText().toString().trim();
                String str_endPoint = endTextView.getText().toString().trim();
                if (str_startPoint != null)
                    endTextView.setText(str_startPoint);
                if (str_endPoint != null)
                    startTextView.setText(str_endPoint);
                break;
            case R.id.route_currentpoint:
            	// Only one field may show the current-location label. Any other field showing it
            	// is cleared along with its point, then the focused field gets the label and a
            	// fresh point from AsEnv.Location.
            	if(startTextView.isFocused())
            	{
            		String text1=endTextView.getText().toString().trim();
            		// The comparison uses the trimmed text, so a label with surrounding spaces
            		// still matches.
            		if(text1!=null && text1.equals(getResources().getString(R.string.txt_curr_loactoin)))
                    {
            			endTextView.setText("");
            			endPoint=null;
                    }
            		String passtext1=passTextView.getText().toString().trim();
            		if(passtext1!=null && passtext1.equals(getResources().getString(R.string.txt_curr_loactoin)))
                    {
            			passTextView.setText("");
            			passPoint=null;
                    }
            		startTextView.setText(getResources().getString(R.string.txt_curr_loactoin));
                	startPoint=new LatLonPoint(AsEnv.Location.getLocation().pos.lat, 
                			AsEnv.Location.getLocation().pos.lon);
            	}else if(endTextView.isFocused())
            	{
            		String text2=startTextView.getText().toString().trim();
            		if(text2!=null && text2.equals(getResources().getString(R.string.txt_curr_loactoin)))
                    {
            			startTextView.setText("");
            			startPoint=null;
                    }
            		String passtext2=passTextView.getText().toString().trim();
            		if(passtext2!=null && passtext2.equals(getResources().getString(R.string.txt_curr_loactoin)))
                    {
            			passTextView.setText("");
            			passPoint=null;
                    }
            		endTextView.setText(getResources().getString(R.string.txt_curr_loactoin));
                	endPoint=new LatLonPoint(AsEnv.Location.getLocation().pos.lat, 
                			AsEnv.Location.getLocation().pos.lon);
            	}else if(passTextView.isFocused())
            	{
            		String text3=startTextView.getText().toString().trim();
            		if(text3!=null && text3.equals(getResources().getString(R.string.txt_curr_loactoin)))
                    {
            			startTextView.setText("");
            			startPoint=null;
                    }
            		String endtext3=endTextView.getText().toString().trim();
            		if(endtext3!=null && endtext3.equals(getResources().getString(R.string.txt_curr_loactoin)))
                    {
            			endTextView.setText("");
            			endPoint=null;
                    }
            		passTextView.setText(getResources().getString(R.string.txt_curr_loactoin));
            		passPoint=new LatLonPoint(AsEnv.Location.getLocation().pos.lat, 
                			AsEnv.Location.getLocation().pos.lon);
            	}
            	
            	break;
            case R.id.route_add_point:
            	// Turning the pass field off clears its point and text and hides it; turning it on
            	// only shows it, so the pass field starts empty.
            	if(isHasPassPoint)
            	{
            		isHasPassPoint=false;
            		passPoint=null;
            		passTextView.setText("");
            		passTextView.setVisibility(View.GONE);
            		pass_edit_del.setVisibility(View.GONE);
            		// The button rotates between 0 and 90 degrees over 300 ms and swaps its
            		// drawable to show the current add or delete state.
            		route_add_point.startAnimation(PathMenuAnimations.getRotateAnimation(90f,0f, 300));
            		route_add_point.setBackgroundResource(R.drawable.add_passpoint);
            	}
            	else
                {
                	isHasPassPoint=true;
                	passTextView.setVisibility(View.VISIBLE);
                	pass_edit_del.setVisibility(View.VISIBLE);
                	route_add_point.startAnimation(PathMenuAnimations.getRotateAnimation(0f,90f, 300));
                	route_add_point.setBackgroundResource(R.drawable.delete_passpoint);
                }
            	break;
            case R.id.route_mappoint:
            	// Opens the map picker with task_type 1; the request code records which focused
            	// field will receive the result.
            	Intent intent_map = new Intent(this,ActvyMapShow.class);
                intent_map.putExtra("task_type", 1);
                if(startTextView.isFocused())
            	{
                	startActivityForResult(intent_map,SELECT_START_POINT);
            	}else if(endTextView.isFocused())
            	{
            		startActivityForResult(intent_map, SELECT_END_POINT);
            	}else if(passTextView.isFocused())
            	{
            		startActivityForResult(intent_map, SELECT_PASS_POINT);
            	}
            	break;
            case R.id.route_favoritespoint:  
                // Favorites need a login. Without one, a dialog offers to open ActvyLogin, and no
                // picker starts.
                if (!AsEnv.User.isLogin())
                {
                    new AlertDialog.Builder(this)
                    .setTitle(AsEnv.App.getResources().getString(R.string.dialog_tip_title))
                    .setMessage(AsEnv.App.getResources().getString(R.string.dialog_login))
                    .setPositiveButton(AsEnv.App.getResources().getString(R.string.dialog_Ok), new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface arg0, int arg1) 
        				{
        					Intent i = new Intent(ActvySearch.this, ActvyLogin.class);
        					startActivity(i);
        				}
    				})
    				.setNegativeButton(AsEnv.App.getResources().getString(R.string.dialog_Cancel),  null)
    				.show();
                }else
                {
                	// The favorites list opens with a request code chosen by the focused field;
                	// with no route field focused, nothing opens.
                	Intent intent_favorit = new Intent(this, ActvyFavoritesList.class);
                	if(startTextView.isFocused())
                	{
                		startActivityForResult(intent_favorit, FAVORITES_START_POINT);
                	}else if(endTextView.isFocused())
                	{
                		startActivityForResult(intent_favorit, FAVORITES_END_POINT);
                	}else if(passTextView.isFocused())
                	{
                		startActivityForResult(intent_favorit, FAVORITES_PASS_POINT);
                	}
                }          	
            	break;
                            
            case R.id.btn_get_result_by_voice:
                getVoiceReRecognizerDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Forwards key events from the keyword and end fields to onKeyUp and returns false, so the
        // text view still handles the key itself.
        onKeyUp(keyCode, event);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // 搜索
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == 0)
        {
            // Only the Enter down event, action 0, gets here, so a press that arrives as both down
            // and up triggers one search. The keyboard is hidden using the keyword field's window
            // token.
            imm.hideSoftInputFromWindow(mHistoryTextView.getWindowToken(), 0);
            if (mSearchBtn.isChecked())// 搜索设置标签
            {
                // Same keyword flow as the search button, but the checks run empty first, then
                // p.a, then network, and each refusal returns false.
                String key = mHistoryTextView.getText().toString().trim();
                if (key.equals(""))
                {
                    Toast.makeText(
                            getBaseContext(),
                            AsEnv.App
                                    .getResources()
                                    .getString(
                                            R.string.dialog_Input_label_text),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if (p.a(key))
                {
                    Toast.makeText(
                            getBaseContext(),
                            AsEnv.App
                                    .getResources()
                                    .getString(
                                            R.string.txt_poi_type_not_find),
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if ("".equals(AsBase
                        .getNetworkType(AsEnv.App)))
                {
                    ToastUtil.show(ActvySearch.this, "网络连接异常，请稍后重试");
                    return false;
                }

                search_adapter.save(key);
                his.setSearchHistory(key);
                updateHistory();
                intentPoiList(key.trim());
                mHistoryTextView.clearFocus();
            }
            else if (mRouteBtn.isChecked())// 路线搜索
            {
                // The route checks here omit the p.a tests the button applies; the point-dropping
                // rules and the chain start are the same.
                String start = startTextView.getText().toString().trim();
                String end = endTextView.getText().toString().trim();
                String pass=passTextView.getText().toString().trim();
                if (start == null || start.length() == 0)
                {
                    Toast.makeText(this, "请选择起点", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if (end == null || end.length() == 0)
                {
                    Toast.makeText(this, "请选择终点", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if(isHasPassPoint&&(pass==null||pass.length() == 0))
                {
                	 Toast.makeText(this, "请选择途经点", Toast.LENGTH_SHORT).show();
                     return false;
                }             
                // Same rule as in onClick: a point survives only for a placeholder label or while
                // route_map_point is set.
                if (!start.equals("当前地点")&&!route_map_point&&
                		!start.equals("已选停车场")&&!start.equals("收藏选点")&&
                		!start.equals("已选加油站"))
                    startPoint = null;
                if (!end.equals("当前地点")&&!route_map_point&&
                		!end.equals("已选停车场")&&!end.equals("收藏选点")&&
                		!end.equals("已选加油站"))
                    endPoint = null;
                if (isHasPassPoint&&!pass.equals("当前地点")&&!route_map_point&&
                		!pass.equals("已选停车场")&&!pass.equals("收藏选点")&&
                		!pass.equals("已选加油站"))
                	passPoint=null;
                startSearchResult();
            }
        }
        // After a search, or for any other key, the event still goes to the base onKeyUp.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onAsInitControls()
    {
        // Gives the keyword field focus, then binds the search button and the nine category
        // buttons to onClick.
        findViewById(R.id.history_text).requestFocus();
        bg_route_search = (Button) findViewById(R.id.btn_get_search_result); // 搜索

        btn_sc_ms = (LinearLayout) findViewById(R.id.btn_sc_ms);
        btn_sc_qcjy = (LinearLayout) findViewById(R.id.btn_sc_qcjy);
        btn_sc_dlrk = (LinearLayout) findViewById(R.id.btn_sc_dlrk);
        btn_sc_jyz = (LinearLayout) findViewById(R.id.btn_sc_jyz);
        btn_sc_tcc = (LinearLayout) findViewById(R.id.btn_sc_tcc);
        btn_sc_chaoshi = (LinearLayout) findViewById(R.id.btn_sc_chaoshi);
        btn_sc_cesuo = (LinearLayout) findViewById(R.id.btn_sc_cesuo);
        btn_sc_atm = (LinearLayout) findViewById(R.id.btn_sc_atm);
        btn_sc_binguan = (LinearLayout) findViewById(R.id.btn_sc_binguan);

        // 搜索路线
        bg_route_search.setOnClickListener(this);

        btn_sc_ms.setOnClickListener(this);
        btn_sc_qcjy.setOnClickListener(this);
        btn_sc_dlrk.setOnClickListener(this);
        btn_sc_jyz.setOnClickListener(this);
        btn_sc_tcc.setOnClickListener(this);
        btn_sc_chaoshi.setOnClickListener(this);
        btn_sc_cesuo.setOnClickListener(this);
        btn_sc_atm.setOnClickListener(this);
        btn_sc_binguan.setOnClickListener(this);
        

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The tab toggles are found and the search tab checked before any updateHistory call,
        // because updateHistory reads both toggles.
        super.onCreate(savedInstanceState);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.as_actvy_layout_search_center);
        mSearchBtn = (ToggleButton) findViewById(R.id.btn_sc_edl); // 搜索
        mRouteBtn = (ToggleButton) findViewById(R.id.btn_sc_lxss); // 路线搜索

        mSearchBtn.setOnClickListener(this);
        mRouteBtn.setOnClickListener(this);

        mSearchBtn.setChecked(true); // 搜索设为默认状态
        mRouteBtn.setChecked(false);

        search_layout = (RelativeLayout) findViewById(R.id.rl_search_layout); // 搜索标签

        route_layout = (RelativeLayout) findViewById(R.id.route_yuyin_layout);// 路线

        // Starts on the keyword tab with the route layout hidden, matching the toggle states set
        // above.
        search_layout.setVisibility(View.VISIBLE);
        route_layout.setVisibility(View.GONE);
        getNaviBar().showBar(false);

        mImgVoice = (ImageButton) findViewById(R.id.btn_get_result_by_voice);
        mImgVoice.setOnClickListener(this);

        // 输入搜索历史
        search_adapter = new PoiHistoryAdapter(getApplication(),
                "poi_query_history");
        mHistoryTextView = (AutoCompleteTextView) findViewById(R.id.history_text);
        edittext_del = (ImageView) findViewById(R.id.poi_clear_text);
        edittext_del.setOnClickListener(this);
        // Suggestions come from the persisted keyword store, separate from the in-memory history
        // shown in the list.
        mHistoryTextView.setAdapter(search_adapter);
        mHistoryTextView
                .setDropDownBackgroundResource(R.color.auto_comple_back);
        // Enter in the keyword field runs the keyword search through onKey.
        mHistoryTextView.setOnKeyListener(this);
      //历史记录下拉点击事件
        mHistoryTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) 
			{
				// Picking a suggestion removes that position from the in-memory history, then adds
				// the picked text back through setSearchHistory and opens the POI list for it.
				his.getSearchHistory().remove(position);
				ArrayAdapter adapter=(ArrayAdapter)arg0.getAdapter();
				if(adapter != null)
				{
					String item=(String) adapter.getItem(position);
					mHistoryTextView.setText(item);
					search_adapter.save(item);
					his.setSearchHistory(item);
					updateHistory();
					intentPoiList(item.trim()); 
					
					// The drop-down is closed and focus removed so the list does not reappear over
					// the screen.
					mHistoryTextView.dismissDropDown();
					mHistoryTextView.clearFocus();
				}
			}
        });

        // 搜索历史记录
        history_list = (ListView) findViewById(R.id.history_list);

        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3)
            {
            	
            	// Same flow for taps in the history list under the field.
            	his.getSearchHistory().remove(position);
            	ArrayAdapter searchadapter = (ArrayAdapter)arg0.getAdapter();
            	if(searchadapter != null)
            	{
            		String item = (String) searchadapter.getItem(position);
            		mHistoryTextView.setText(item);
            		search_adapter.save(item);
            		his.setSearchHistory(item);
            		updateHistory();
            		intentPoiList(item.trim());
            		mHistoryTextView.clearFocus();
            	}
            }
        });

        // Safe before init because the search tab is checked and history_list is already assigned;
        // init then wires the route tab and refreshes again.
        updateHistory();
        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // getIntentData runs on every resume, and onActivityResult is delivered before onResume. A
        // start point from the launching intent is therefore reapplied each time the screen
        // returns to the foreground.
        SetActvyName("搜索类");
        getIntentData();
        updateHistory();
    }
    
    private void getIntentData(){
    	Intent intent = getIntent();
    	// A type of 0 means no preset start, and nothing is changed.
    	int type = intent.getIntExtra(START_INTENT_TYPE, 0);
    	if(type != 0){
    		// Missing latitude or longitude extras default to 0.0.
    		double latitude = intent.getDoubleExtra("poi_data_latitude",0.0);
        	double longitude = intent.getDoubleExtra("poi_data_longitude",0.0);
        	startPoint = new LatLonPoint(latitude,longitude);
        	String title = "";
        	// A nonzero type other than the three codes leaves the title empty, so the start field
        	// is cleared while startPoint is still set.
        	switch(type){
        		case START_POINT_OTHER:
        			title = getResources().getString(R.string.txt_poi_start_point_other);
        			break;
        		case START_POINT_GAS:
        			title = getResources().getString(R.string.txt_poi_start_point_gas);
        			break;
        		case START_POINT_PARKING:
        			title = getResources().getString(R.string.txt_poi_start_point_parking);
        			break;
        	}
        	startTextView.setText(title);
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves every field as it was.
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    // Map picks carry a parcelable "point" and a "name". They set route_map_point,
                    // so the next route search keeps these points even though the names are not
                    // placeholder labels.
                    case SELECT_START_POINT:// 地图选点
                        Bundle active_start_point = data.getExtras();
                        startPoint = active_start_point
                                .getParcelable("point");
                        startTextView.setText(active_start_point
                                .getString("name"));
                        route_map_point = true;
                        break;
                    case SELECT_END_POINT:// 地图选点
                        Bundle active_end_point = data.getExtras();
                        endPoint = active_end_point.getParcelable("point");
                        endTextView.setText(active_end_point.getString("name"));
                        route_map_point = true;
                        break;
                    case SELECT_PASS_POINT:
                    	Bundle active_pass_point = data.getExtras();
                    	passPoint = active_pass_point.getParcelable("point");
                    	passTextView.setText(active_pass_point.getString("name"));
                    	route_map_point = true;
                    	break;
                    // Favorites carry a serializable record under "favor_browse". The field gets
                    // the fixed favorites label, which the route search treats as a kept point
                    // without needing route_map_point.
                    case FAVORITES_START_POINT:// 收藏选点
                        Bundle favorites_start_point = data.getExtras();
                        TRet_Archive_Favorites_Browse.Favor_Browse start = (TRet_Archive_Favorites_Browse.Favor_Browse) favorites_start_point
                                .getSerializable("favor_browse");
                        startPoint = new LatLonPoint(start.f_latitude,
                                start.f_longitude);
                        startTextView.setText("收藏选点");
                        break;
                    case FAVORITES_END_POINT:// 收藏选点
                        Bundle favorites_end_point = data.getExtras();
                        TRet_Archive_Favorites_Browse.Favor_Browse end = (TRet_Archive_Favorites_Browse.Favor_Browse) favorites_end_point
                                .getSerializable("favor_browse");
                        endPoint = new LatLonPoint(end.f_latitude,
                                end.f_longitude);
                        endTextView.setText("收藏选点");
                        break;
                    // Same handling for the pass field; it only takes effect in a route search
                    // when the pass field is enabled.
                    case FAVORITES_PASS_POINT:
                    	Bundle favorites_pass_point = data.getExtras();
                    	TRet_Archive_Favorites_Browse.Favor_Browse pass = (TRet_Archive_Favorites_Browse.Favor_Browse) favorites_pass_point
                        .getSerializable("favor_browse");
                    	passPoint = new LatLonPoint(pass.f_latitude,
                                pass.f_longitude);
                    	passTextView.setText("收藏选点");
                    	break;
                    default:
                        break;
                }
                break;
        }
    }
}
