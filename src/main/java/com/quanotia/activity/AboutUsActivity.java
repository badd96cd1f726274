/*
 * Shows the bundled aboutus.htm asset in a WebView under a title chosen from AppConstants. It
 * reports page start and end to StatService in onResume and onPause, using the same title string
 * for both.
 */
package com.quanotia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.quanotia.util.AppConstants;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_about_us);
		
		WebView webView = (WebView)findViewById(ViewIds.webview);
		
		webView.loadUrl("file:///android_asset/aboutus.htm");
		
		TextView textView = (TextView)findViewById(ViewIds.tv_title);
		if (AppConstants.appCode.equals("cy")) {
			textView.setText("关于继续教育-安驾365");
		}
		// This is checked after the appCode test, so when both match this title wins.
		if (AppConstants.defaultText.equals("YN")) {
			textView.setText("关于安驾365");
		}
	}
	  
    /**
     * Passed to both StatService calls, so start and end carry the same page name.
     */
    String title = "关于";
  	@Override
  	protected void onPause() {
  		super.onPause();
  		StatService.onPageEnd(this, title);
  	}

  	@Override
  	protected void onResume() {
  		super.onResume();
  		StatService.onPageStart(this, title);
  	}
	
	public void do_back(View v) {
		finish();
	}
}
