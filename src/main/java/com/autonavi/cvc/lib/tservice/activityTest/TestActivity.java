/*
 * Test activity that runs the service layer in order. It does native init and sets the shared
 * context and language first, then builds a server object with a URL and version 20. It then runs
 * a login command and a weather-area command, both executed against that same server instance.
 */
package com.autonavi.cvc.lib.tservice.activityTest;

import android.app.Activity;
import android.os.Bundle;

import com.autonavi.cvc.lib.tservice.AsServer;
import com.autonavi.cvc.lib.tservice.as.AsExportPrarm;
import com.autonavi.cvc.lib.tservice.as.AsJni;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Auth_Login;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Weather_Area_Filter;

public class TestActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        //设置数据
        AsJni.Init(this);
        AsExportPrarm.setContext(this);
        AsExportPrarm.setLanguage("zh_cn");
        
        AsServer server = new AsServer();
        server.setServerURL("http://203.0.113.25:8002");
        server.setServerVersion(20);
        
        cmd_Auth_Login cmdAuth = new cmd_Auth_Login();
        String userName = "test.user";
        cmdAuth.putParams(userName, "PASSWORD_PLACEHOLDER", false);
        cmdAuth.exec(server);
        
        //测试天气接口
        cmd_Weather_Area_Filter cmdTF = new cmd_Weather_Area_Filter();
        
        cmdTF.putParams(116.405285, 39.904, null, 110000, "1");
        cmdTF.exec(server);
    }
}
