/*
 * Handles the gas station modify response. The JSON and XML forms each put a new TRet_Gas_Modify
 * into out_pRet and run the base parse. Each returns a failing base code unchanged and 1
 * otherwise; no fields beyond those the base parse handles are read here.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Modify;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * [加油站修改(ver 2.0)]
 */
class def_Gas_Modify_V20 extends def_Abstract_Base_V20{
	   public def_Gas_Modify_V20()
	    {
	    	this.mRequestPath="/ws/gas/modify";
	    }

	    @Override
	    public int OnParse(JSONObject pJsonObject, _Ptr out_pRet)
	    {
	        TRet_Gas_Modify rst=new TRet_Gas_Modify();
	        out_pRet.p =rst;

	        int first = 0;
	        first = super.OnParse(pJsonObject,out_pRet); 
	    

	        if (!TErrCode.IsFail(first))
	        {
	            // Replaces the non-failing base code with 1.
	            first = 1;
	        }

	        return first;

	        
	    }

		  @Override
		    public int OnParse(Document pXmlObject, _Ptr out_pRet)
		    {
		        TRet_Gas_Modify rst=new TRet_Gas_Modify();
		        out_pRet.p =rst;

		        int first = 0;
		        first = super.OnParse(pXmlObject,out_pRet); 
		    
		        if (!TErrCode.IsFail(first))
		        {
		            first = 1;
		        }

		        return first;

		        
		    }
	    
}
