/*
 * Makes sure an exam file is stored locally and then opens the matching exam or exercise screen.
 * onCreate builds examKey from the app code, catypeId and subId, and calls openExam at once when
 * the saved version, the flag stored under examKey and the temp file all agree; otherwise it shows
 * the download layout. down_load starts the request right away on Wi-Fi and otherwise shows the
 * orange_dialog view; hide_orange hides that view and starts the request. ExamRequester gets
 * handler, a LoadTestHandler. handleDownloadResult reads the reply's res and nFlag and downloads
 * examFileUrl into the temp file named after examKey.
 */
package com.quanotia.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.activity.BaseActivity;
import com.quanotia.request.ExamRequester;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.StorageUtils;

import java.io.File;

import org.json.JSONObject;

public class LoadTestActivity extends BaseActivity {

	TextView remindText;
	ProgressBar progressBar;
	/**
	 * Set in onCreate only for the app codes cx and cy.
	 */
	String examKey = "";

	int type;
	int catypeId;
	int subId;

	ExamRequester downloader;
	int limit = 10;

	private Handler handler = new LoadTestHandler(this);
	
	// Handles the exam request result: flag 0 downloads the exam file, flag 2 logs in again
	static void handleDownloadResult(LoadTestActivity activity, Bundle bundle) {
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			try {
				if (flag == 0) {
					// res is parsed only when the flag is 0. A JSON error skips the inner catch,
					// and the outer catch logs it together with res.
					JSONObject object = new JSONObject(res);
					try {
						// mkdirs also creates the parent folder when it is missing.
						String dirName = StorageUtils.getExternalDir() + "/jsjp/exam";
						File dir = new File(dirName);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// The target is temp-examKey under that folder, the same path onCreate
						// checks. For example, key cx-7-1 gives .../jsjp/exam/temp-cx-7-1.
						HttpHelper.downloadFile(activity, object.getString("examFileUrl"),
								new LoadTestDownloadHandler(activity, new File(StorageUtils.getExternalDir(), "/jsjp/exam/temp-" + activity.examKey)));
					} catch (Exception ex) {
						Logger.log(ex.getMessage());
					}
				} else if (flag == 2) {
					// Flag 2 sends the user to log in. Any other flag is only logged.
					activity.goToLogin();
				} else {
					Logger.log("13\u9898\u5e93\u4e0b\u8f7d\uff1a" + res);
				}
			} catch (Exception ex) {
				Logger.log("13\u9898\u5e93\u4e0b\u8f7dException\uff1a" + res);
			}
		}
	}
	
	private void initView() {             
		setContentView(LayoutIds.activity_loadtest);
		progressBar = (ProgressBar) findViewById(ViewIds.progressbar);
		remindText = (TextView) findViewById(ViewIds.remindtext);
	}

	/**
	 * Types 3 and 4 open ExerciseActivity with the same extras. Any other type opens
	 * SimulationActivity and also forwards the internal extra from this screen's intent.
	 */
	final void openExam() {
		Intent localIntent;
		if (type == 3) 
		{
			localIntent = new Intent(this, ExerciseActivity.class);
			localIntent.putExtra("subId", subId);
			localIntent.putExtra("catypeId", catypeId);
		} else if (type == 4) 
		{
			localIntent = new Intent(this, ExerciseActivity.class);
			localIntent.putExtra("subId", subId);
			localIntent.putExtra("catypeId", catypeId);
		} else
		{
			localIntent = new Intent(this, SimulationActivity.class);
			localIntent.putExtra("subId", subId);
			localIntent.putExtra("catypeId", catypeId);
			localIntent.putExtra("internal", this.getIntent().getExtras().getString("internal"));
		}
		// Added on every path, along with subId and catypeId.
		localIntent.putExtra("type", type);
		startActivity(localIntent);
		// Finishing removes the loader, so pressing back on the next screen does not return to it.
		finish();
	}

	private void downloadExam() 
	{
		downloader.loadExam(examKey);	
	}

	public void do_back(View view) 
	{
		finish();
	}

	public void down_load(View view) 
	{
		boolean isWifi = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, isWifi stays false and the prompt is
		// shown.
		NetworkInfo activeNetInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) 
		{
			isWifi = true;
		}
		if (isWifi == false)
			findViewById(ViewIds.orange_dialog).setVisibility(View.VISIBLE);
		else
			downloadExam();
	}

	/**
	 * Hides the prompt and then starts the same request that Wi-Fi starts directly.
	 */
	public void hide_orange(View view) {
		findViewById(ViewIds.orange_dialog).setVisibility(View.GONE);
		downloadExam();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Exceptions are swallowed. If one happens before initView or openExam, no layout is set.
		try {
			super.onCreate(savedInstanceState);

			// handler is a field initialiser, so the requester gets a live LoadTestHandler.
			downloader = new ExamRequester(this, handler);

			type = this.getIntent().getExtras().getInt("type");

			catypeId = this.getIntent().getExtras().getInt("catypeId");

			// cx keys include subId, which defaults to 1 when absent, as in cx-7-1. cy keys leave
			// it out, as in cy-7, and subId stays 0.
			if (AppConstants.appCode.equals("cx")) 
			{
				subId = this.getIntent().getExtras().getInt("subId", 1);
				examKey = AppConstants.appCode + "-" + catypeId + "-" + subId;
			} else if (AppConstants.appCode.equals("cy")) 
			{
				examKey = AppConstants.appCode + "-" + catypeId;
			}

			String strVersion = PrefsHelper.getPref("version", context);
			String strVerFlag = PrefsHelper.getPref(examKey, context);

			Logger.log("strVersion=" + strVersion + ",strVerFlag=" + strVerFlag);

			// The stored file is reused only when the saved version equals AppState.version, the
			// flag under examKey equals version-examKey, and temp-examKey exists. For example,
			// version 3 with key cx-7-1 needs the flag 3-cx-7-1.
			if (AppState.version.equals(strVersion)) {
				if (strVerFlag.equals(AppState.version + "-" + examKey)) {
					String fileName = StorageUtils.getExternalDir()+ "/jsjp/exam/temp-" + examKey;
					if (!new File(fileName).exists()) {
						// A matching flag with a missing file still shows the download screen.
						initView();
					} else
						openExam();
				} else
					initView();
			} else {
				initView();
			}

		} catch (Exception ex) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
