/*
 * Makes sure the question bank file for a category is on external storage before the exam or its
 * reminder screen opens. onCreate builds the file key from the type extra; if the stored version
 * flags match and the file exists, it goes straight to launchNextScreen, and otherwise it shows
 * the download layout. down_load starts the request at once on Wi-Fi, or first shows
 * orange_dialog, whose confirm button, hide_orange, starts it. handleDownloadResult takes the
 * reply bundle and, on success, downloads the file from examFileUrl to temp-<key> through
 * MPlayerDownloadHandler.
 */
package com.quanotia.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.StorageUtils;
import com.quanotia.util.Logger;

import java.io.File;

import org.json.JSONObject;

/**
 * 先检测本地版本标记及当前试卷文件,都满足则直接跳转,否则显示下载界面.<br/>
 * 然后根据进入的类型数,跳到测试提醒页或直接考试<br/>
 * 其中当前教学计划题库文件的下载，还需在非wifi环境下给用户提示，根据选择跳到下一页。
 * 
 */
public class MPlayerLoadTestActivity extends BaseActivity{
	Context activityContext;
	int retryLimit = 10;
	ProgressBar progressBar;
	TextView remindText;
	ExamRequester downloader;
	String examFileKey = "";//试题标识
	int catypeId ;

	/*处理题库下载请求结果,成功则下载题库文件*/
	static void handleDownloadResult(MPlayerLoadTestActivity activity, Bundle bundle) {
		if (bundle != null) {
			String result = bundle.getString("res");
			int what = bundle.getInt("nFlag");
			try {
				if (what == 0) {
					JSONObject resultJson = new JSONObject(result);
					try {
						// The directory is created first because the download target lies inside
						// it.
						String dirPath = StorageUtils.getExternalDir() + "/jsjp/exam";
						File dir = new File(dirPath);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// Written under the same temp-<key> name that onCreate checks and that
						// MPlayerExamActivity reads for type 1.
						HttpHelper.downloadFile(activity, resultJson.getString("examFileUrl"),
								new MPlayerDownloadHandler(activity, new File(StorageUtils.getExternalDir(), "/jsjp/exam/temp-" + activity.examFileKey)));
					} catch (Exception e) {
						Logger.log(e.getMessage());
					}
				} else if (what == 2) {
					activity.goToLogin();
				} else {
					Logger.log("13题库下载：" + result);
				}
			} catch (Exception e) {
				Logger.log("13题库下载Exception：" + result);
			}
		}
	}

	/*更新下载界面*/
	private void initViews() {
		setContentView(LayoutIds.activity_loadtest);
		progressBar = (ProgressBar) findViewById(ViewIds.progressbar);
		remindText = (TextView) findViewById(ViewIds.remindtext);
	}

	/*下载完毕开始，跳入考试详情*/
	final void launchNextScreen() {
		Intent nextIntent = new Intent();
		// Type 2 goes to MPlayerTestRemindActivity with the title and ware; type 1 goes to
		// MPlayerExamActivity with the time, paper and id extras it reads. type and catypeId are
		// added in both cases.
		if (getIntent().getExtras().getInt("type") == 2) {
			Log.i("test-MediaLoadTestActivity" , "-------MediaLoadTestActivity---TestRemindActivity-----");
			nextIntent = new Intent(this, MPlayerTestRemindActivity.class);
			nextIntent.putExtra("test_title", getIntent().getStringExtra("test_title"));
			nextIntent.putExtra("ware", getIntent().getExtras().getString("ware"));
		} else if(getIntent().getExtras().getInt("type") == 1) {
			Log.i("test-MediaLoadTestActivity" , "-------MediaLoadTestActivity---ExamActivity-----");
			nextIntent = new Intent(this, MPlayerExamActivity.class);
			nextIntent.putExtra("personId", getIntent().getExtras().getString("personId"));
			nextIntent.putExtra("testTime",getIntent().getExtras().getString("testTime"));
			nextIntent.putExtra("testpaperId",getIntent().getExtras().getString("testpaperId"));
			nextIntent.putExtra("personPlanId",getIntent().getExtras().getString("personPlanId"));
			nextIntent.putExtra("examIdList", getIntent().getExtras().getString("examIdList"));
		}
		nextIntent.putExtra("type", getIntent().getExtras().getInt("type"));
		nextIntent.putExtra("catypeId", this.catypeId);
		startActivity(nextIntent);
		// Finishing removes this screen, so going back from the next screen does not return here.
		this.finish();
	}

	/*开始获取试卷文件*/
	private void startDownload() {
		downloader.loadExam(examFileKey);
	}

	/*返回按钮*/
	public void do_back(View view) {
		finish();
	}

	/*开始下载*/
	public void down_load(View view) {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean isWifi = false;
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Only an active Wi-Fi connection counts; a missing connectivity service or no active
			// network is treated as not Wi-Fi.
			if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isWifi = true;
			}
		} 
		if (isWifi) {
			startDownload();
		} else {
			// Off Wi-Fi the prompt is shown and the download waits for hide_orange.
			findViewById(ViewIds.orange_dialog).setVisibility(View.VISIBLE);
		}
	}

	/*开始下载页面*/
	public void hide_orange(View view) { 
		findViewById(ViewIds.orange_dialog).setVisibility(View.GONE);
		startDownload();
	}

	/*处理过程*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityContext = this;
		// Created before the key is set; startDownload reads examFileKey only when the user taps,
		// after onCreate has built it.
		downloader = new ExamRequester(this, downloadHandler); 
		catypeId = getIntent().getExtras().getInt("catypeId");
		/* type为1时文件标识不加-test后缀 */
		if (getIntent().getExtras().getInt("type") == 1) {
			if (AppConstants.appCode.equals("cx")) {
				examFileKey=AppConstants.appCode+"-"+catypeId;
			} else if (AppConstants.appCode.equals("cy")) {
				examFileKey = AppConstants.appCode+"-"+catypeId;
			} 
		}else{
			if (AppConstants.appCode.equals("cx")) {
				examFileKey=AppConstants.appCode+"-"+catypeId+"-test";
			} else if (AppConstants.appCode.equals("cy")) {
				examFileKey = AppConstants.appCode+"-"+catypeId+"-test";
			} 
		}

		// The download is skipped only when the stored version equals AppState.version, the stored
		// flag for this key equals "<version>-<key>", and the file exists.
		String strVersion = PrefsHelper.getPref("version",this.activityContext);
		String strVerFlag=PrefsHelper.getPref(examFileKey,this.activityContext);
		Logger.log("strVersion"+strVersion+",strVerFlag="+strVerFlag);
		if (AppState.version.equals(strVersion)) {
			if(strVerFlag.equals(AppState.version+"-"+examFileKey)){
				String filePath=StorageUtils.getExternalDir() + "/jsjp/exam/temp-" +examFileKey;
				File examFileTest = new File(filePath);
				if(examFileTest.exists()){
					// On this path no content view is set, because the activity finishes right
					// away.
					launchNextScreen();
				}else{
					initViews();
				}
			}else{
				initViews();
			}
		}else{
			initViews();
		}

	}

	/*任务处理*/
	private Handler downloadHandler = new MPlayerLoadTestHandler(this);
}
