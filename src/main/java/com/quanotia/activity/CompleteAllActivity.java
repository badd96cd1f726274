/*
 * Opens the URL from the intent's url extra in a WebView with JavaScript enabled; do_back just
 * closes the screen.
 */
package com.quanotia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;

public class CompleteAllActivity extends BaseActivity {

	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_completeall);

		webView = (WebView)findViewById(ViewIds.webview);

		webView.getSettings().setJavaScriptEnabled(true);
		
		// 页面打开
		String url = getIntent().getStringExtra("url");
		webView .loadUrl(url);
	}
	
	public void do_back(View v) {
		finish();
	}
}
