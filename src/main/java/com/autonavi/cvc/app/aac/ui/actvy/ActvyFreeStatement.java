/*
 * Shows the disclaimer page from the server in a WebView, with a wait indicator while it loads.
 * The screen closes with a load-failure toast if the WebView reports an error, or if progress has
 * not reached 100 after timeOut milliseconds. Taps on links inside the page open nothing.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;

public class ActvyFreeStatement extends ActvyBase {
	public WebView webView1 = null;
	
	/**
	 * Milliseconds before the load check in initWebView runs, so 20000 gives 20 seconds.
	 */
	private int timeOut = 20000;
	
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;

	/**
	 * webView1 is used right away, so onAsInitControls must already have bound it.
	 */
	public void initWebView(String url) {
		showWait(true);
		webView1.loadUrl(url);
		// 超时仍未加载完成则提示并关闭
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (webView1.getProgress() < 100) {
					Toast.makeText(ActvyFreeStatement.this,
							getResources().getString(R.string.Failure_load),
							Toast.LENGTH_SHORT).show();
					ActvyFreeStatement.this.finish();
				}
			}
		}, timeOut);

		webView1.setBackgroundColor(Color.WHITE);
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the wait indicator that initWebView turned on.
				showWait(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(ActvyFreeStatement.this,
						getResources().getString(R.string.Failure_load),
						Toast.LENGTH_SHORT).show();
				ActvyFreeStatement.this.finish();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app handled the link, so nothing new loads
				// and the disclaimer page stays.
				return true;
			}

		});

		webView1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	@Override
	public void onAsInitControls() {
		webView1 = (WebView) findViewById(R.id.myWebview);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_agreement);
		getNaviBar().showBar(false);

		// The page address is the server base from AsEnv.TServer with the disclaimer path
		// appended.
		String url = AsEnv.TServer.getServerURL()
				+ "/ws/client/disclaimer";
		initWebView(url);
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		title = (TextView) findViewById(R.id.title);
		title.setText("关于软件");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("关于软件");
	}

}
