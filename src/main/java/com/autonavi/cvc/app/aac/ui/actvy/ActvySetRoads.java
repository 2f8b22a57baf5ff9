/*
 * Lets the user pick up to three roads for the current city and saves their IDs to config.
 * onCreate starts RoadNameTask, which queries traffic config by the city's ad code, fills
 * mListRoadNameIDs with hot roads and then business entries, and builds the grid adapter. That
 * step relies on onAsInitControls having created mListRoadNameIDs and found mGridView. The adapter
 * copies the entries into roadlist, restores saved checks, and its checkbox listeners update the
 * flags. Confirm, the back image button and system back all call saveRoads before closing.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice._CmdRet;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Traffic_Status_Fonfig;
import com.autonavi.cvc.lib.tservice.type.TRet_Traffic_Status_Fonfig;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.util.ArrayList;
import java.util.List;

public class ActvySetRoads extends ActvyBase {
	
	/**
	 * Stays null until the task's result arrives and the adapter is built.
	 */
	RoadNameAdapter mRoadAdapter = null;
	/**
	 * Holds RoadNameID entries filled by the task and read once by the adapter constructor.
	 */
	List mListRoadNameIDs;
	GridView mGridView = null;
	RoadNameTask mRoadNameTast;
	/**
	 * Holds RoadNameList entries whose index equals the grid position; it is null until the
	 * adapter exists.
	 */
	ArrayList roadlist ;
	/**
	 * Built by saveRoads as IDs each followed by a comma, e.g. checked roads 12 and 40 give
	 * "12,40,".
	 */
	String  mSelectRoad = "";
	
	String cityName;
	/**
	 * Sent as the city parameter of the traffic config query in onExecTask.
	 */
	String cityadCode;
	
	private ImageButton back = null;		//返回键
	private Button rightBtn = null;			//菜单键
	private TextView title = null;          //标题

	@Override
	public void onAsInitControls() {
        back 		= (ImageButton)findViewById(R.id.iBtn_back);
        back.setOnClickListener(this);
        
        title 		= (TextView)findViewById(R.id.tv_current_page_name);
        title.setText("设置");
		
         
		mGridView = (GridView) findViewById(R.id.gridview);
		
		// The confirm button saves the current checks before closing, like the back paths.
		getNaviBar().setButton(1, getResources().getString(R.string.acty_default_right_btn_confirm),new View.OnClickListener(){
							   public void onClick(View v) {
								   saveRoads();
					  			   finish();
					  		   }
	    });
		cityName = AsEnv.Location.getCityName();
		cityadCode = AsEnv.Location.getCityadCode();
		mListRoadNameIDs = new ArrayList();

	}
	
 

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.iBtn_back:
				saveRoads();
				this.finish();
				break;
			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_roads);
		getNaviBar().showBar(false);
		// The result comes back in RoadNameTask.onPostTask, which fills the lists and sets the
		// grid adapter.
		mRoadNameTast  = new RoadNameTask(this);
		startNewTask(mRoadNameTast);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 设定该Activity的名称
		SetActvyName("道路设置类");
		
	}
	
	@Override
	public void onBackPressed() {
		saveRoads();
		super.onBackPressed();
	}
	
	
    /*
     * 保存所选的道路id到sp
     */
	
	 public void saveRoads()
	  {
		  // Nothing is written while roadlist is null or empty, so leaving before the data loads
		  // keeps the previously saved selection.
		  if(roadlist!=null&&roadlist.size()>0)
		  {
			  for(int i=0;i<roadlist.size();i++)
				{
					if(((RoadNameList)roadlist.get(i)).bChecked) //获取所选的道路id
					{
						mSelectRoad +=((RoadNameList)roadlist.get(i)).roadID +",";
					}
				}
				// The city is read from the location again at save time and stored next to the ID
				// string.
				AsEnv.CfgW.putString("SelectedRoadsCity", AsEnv.Location.getCityName());
				AsEnv.CfgW.putString("SelectedRoadsName", mSelectRoad);
				AsEnv.CfgW.commit();
		  }

	  }
	
	/**
	 * onExecTask runs the config command; onPostTask then uses the result on the owning activity.
	 */
	static class RoadNameTask implements ITaskDefine {
        final ActvySetRoads owner;

        RoadNameTask(ActvySetRoads activy) {
            owner = activy;
        }

        public boolean isShowLoading() {
            return true;
        }

        public boolean onPreTask(_Ptr data) {
            return false;
        }

        public void onPostTask(_CmdRet ret) {
            if (ret.IsDataUseable()) {
            
                TRet_Traffic_Status_Fonfig data = (TRet_Traffic_Status_Fonfig) ret.data;
                
                // Only the first host entry is used. Hot roads are added before business entries,
                // so they take the first grid positions.
                if(data.f_hostlist.size() > 0)
                {
	                for( int i=0;i<data.f_hostlist.get(0).f_hotroads.size();i++)
	                {
		                RoadNameID rd = new RoadNameID(owner);
		                rd.roadID = data.f_hostlist.get(0).f_hotroads.get(i).f_id;
		                rd.roadName = data.f_hostlist.get(0).f_hotroads.get(i).f_name;
		                owner.mListRoadNameIDs.add(rd);
	                }
	               
                
	                for( int i=0;i<data.f_hostlist.get(0).f_business.size();i++)
	                {
		                RoadNameID rd = new RoadNameID(owner);
		                rd.roadID = data.f_hostlist.get(0).f_business.get(i).f_id;
		                rd.roadName = data.f_hostlist.get(0).f_business.get(i).f_name;
		                owner.mListRoadNameIDs.add(rd);
	                }
                }
                else
                 {
                	// With an empty host list an error toast is shown and the activity finishes,
                	// yet the adapter below is still built on the empty list.
                	AsAAcBase.AsToast(owner.getResources().getString(R.string.road_set_error));
                    owner.finish();
                 }
                // The adapter constructor reads mListRoadNameIDs and the saved selection, so it
                // must be created after both loops.
                owner.mRoadAdapter = new RoadNameAdapter(owner);
				owner.mGridView.setAdapter(owner.mRoadAdapter);
                
            } else {
            	 AsAAcBase.AsToast(AsAAcBase.getErrDesc(ret.getErrorCode()));
                 owner.finish();
            }
        }

        /**
         * The untyped overload casts to _CmdRet and delegates.
         */
        public void onPostTask(Object o) {
            onPostTask((_CmdRet) o);
        }

        public void onCancel() {
		}

        public _CmdRet onExecTask() {
            cmd_Traffic_Status_Fonfig config= new cmd_Traffic_Status_Fonfig();
            config.putParams(owner.cityadCode, "0");
            return config.exec(AsEnv.TServer);
        }
    }
	
	
	/**
	 * A road name and ID pair as read from the server result.
	 */
	static class  RoadNameID
	{
		String roadName;
		String roadID;
		final ActvySetRoads owner;

	    RoadNameID(ActvySetRoads activy) {
	            owner = activy;
	        }
	}


	/**
	 * The same pair plus a checked flag, which the checkbox listener writes and saveRoads reads.
	 */
	static class  RoadNameList
	{
		String roadName;
		String roadID;
		boolean bChecked;
		final ActvySetRoads owner;

	    RoadNameList(ActvySetRoads activy) {
	            owner = activy;
	        }
	}


	static class RoadNameAdapter extends BaseAdapter {
        final ActvySetRoads owner;
        /**
         * Road names in the same order as owner.roadlist, so one position indexes both.
         */
        List cityList; //用于存储道路标题的list
        String selectroads = "";
        public RoadNameAdapter(ActvySetRoads act) {
            owner = act;
            // Each new adapter replaces roadlist with fresh, unchecked entries.
            owner.roadlist = new ArrayList();
            cityList = new ArrayList<String>();
            for(int i = 0;i<owner.mListRoadNameIDs.size();i++)    //获取道路集合中的道路名称
            {
            	cityList.add(((RoadNameID)owner.mListRoadNameIDs.get(i)).roadName);
            	RoadNameList rd = new RoadNameList(owner);
            	rd.roadName = ((RoadNameID)owner.mListRoadNameIDs.get(i)).roadName;
            	rd.roadID = ((RoadNameID)owner.mListRoadNameIDs.get(i)).roadID;
            	rd.bChecked = false;
            	owner.roadlist.add(rd);
            }
          //恢复已保存的选中道路
            selectroads = AsEnv.CfgR.getString("SelectedRoadsName", "");
            if(!selectroads.equals(""))
            {
            	// A saved "12,40," splits into "12" and "40" because String.split drops trailing
            	// empty strings. Each part checks every road with an equal ID, and IDs missing
            	// from the current list are ignored.
            	String[] roadarray = selectroads.split(",");
	            for(int i = 0;i<roadarray.length;i++)
	            {
	            	for(RoadNameList rdl:(ArrayList<RoadNameList>)owner.roadlist)
	            	{
	            		if(rdl.roadID.equals(roadarray[i]))
	            		{
	            			rdl.bChecked = true;
	            		}
	            	}
	            }
            }
        
        }
        
        public int getCount() {
            return cityList.size();
        }

        public Object getItem(int position) {
            return cityList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(owner).inflate(R.layout.item_grid_roads, null);
            final CheckBox box = (CheckBox) convertView.findViewById(R.id.ischeck);
            
            box.setText(cityList.get(position).toString());
            // The box id is replaced by its position so the listener can find its roadlist entry.
            box.setId(position);
            box.setChecked((((RoadNameList)owner.roadlist.get(position)).bChecked));

            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	
        		int id = buttonView.getId();
        		int nCount = 0;
        		boolean bCheck = false;
        		
        		// Flags are counted before this change is applied, so a box being checked is not
        		// yet included in nCount.
        		for(int i = 0;i<owner.roadlist.size();i++) // 获取已选道路的个数
        		{
        			if( ((RoadNameList)owner.roadlist.get(i)).bChecked )
        			{
        				nCount++;
        			}
        		}
        		if(isChecked)
        		{
        			// With three roads already flagged, checking a fourth reverts the box and
        			// leaves its flag false. The setChecked(false) call fires this listener again
        			// with isChecked false, which only clears the flag once more.
        			if(nCount<3) //已经选择的道路小于3 
        			{
        				bCheck = isChecked;
        				((RoadNameList)owner.roadlist.get(id)).bChecked = bCheck;
        			}
        			else
        			{
        				box.setChecked(false);
        				((RoadNameList)owner.roadlist.get(id)).bChecked = false;
        			}
        		}
        		else
                 {
        		   // Unchecking always clears the flag, whatever the count.
        		   box.setChecked(false);
        		   ((RoadNameList)owner.roadlist.get(id)).bChecked = false;
                 }

            }
            });
            
            return convertView;
        }
    }
}
