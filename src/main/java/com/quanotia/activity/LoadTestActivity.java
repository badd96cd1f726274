/*
 * Gate screen run before a test. If the stored "version" in jsjp_info matches AppState.version and
 * "newIP" is false, it forwards at once; otherwise it shows a download screen. down_load asks
 * before using a non-Wi-Fi connection, then loadExamData posts to loadExam.do with a
 * LoadExamCallback. downloadExamFile hands a download to ExamFileHandler along with the external
 * temp folder. startTargetActivity picks the next screen from the "type" extra and passes the
 * matching extras along.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotia.AppState;
import com.quanotia.app.R;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.StorageUtils;

import java.io.File;

public class LoadTestActivity extends Activity {
	TextView remindText;
	ProgressBar progressBar;
	int retryLimit = 10;

	/**
	 * Type 2 opens the reminder, 1 the exam, and 3 or 4 the exercise screen with an int catypeId.
	 * Any other value, including 0 when the key is absent, opens the simulation. The intent must
	 * carry extras, since getExtras() is dereferenced. finish() ends this gate so Back does not
	 * return to it.
	 */
	final void startTargetActivity() {
		Intent intent;
		if (getIntent().getExtras().getInt("type") == 2) {
			intent = new Intent(LoadTestActivity.this, TestRemindActivity.class);
			intent.putExtra("test_title", getIntent().getStringExtra("test_title"));
			intent.putExtra("ware", getIntent().getExtras().getString("ware"));
		} else if (getIntent().getExtras().getInt("type") == 1) {// 考试
			intent = new Intent(LoadTestActivity.this, ExamActivity.class);
			intent.putExtra("personId", getIntent().getExtras().getString("personId"));
			intent.putExtra("testTime", getIntent().getExtras().getString("testTime"));
			intent.putExtra("testpaperId", getIntent().getExtras().getString("testpaperId"));
			intent.putExtra("personPlanId", getIntent().getExtras().getString("personPlanId"));
			intent.putExtra("examIdList", getIntent().getExtras().getString("examIdList"));
		} else if (getIntent().getExtras().getInt("type") == 3) {
			intent = new Intent(LoadTestActivity.this, ExerciseActivity.class);
			intent.putExtra("catypeId", getIntent().getExtras().getInt("catypeId"));
		} else if (getIntent().getExtras().getInt("type") == 4) {
			intent = new Intent(LoadTestActivity.this, ExerciseActivity.class);
			intent.putExtra("catypeId", getIntent().getExtras().getInt("catypeId"));
		} else {
			intent = new Intent(LoadTestActivity.this, SimulationActivity.class);
			intent.putExtra("internal", getIntent().getExtras().getString("internal"));
		}
		intent.putExtra("type", getIntent().getExtras().getInt("type"));
		startActivity(intent);
		finish();
	}

	// 下载题库文件到临时目录
	void downloadExamFile(String url) {
		// File(parent, "/jsjp/temp") resolves under the external directory, not at the filesystem
		// root.
		HttpHelper.downloadFile(this, url,
				new ExamFileHandler(this, new File(StorageUtils.getExternalDir(), "/jsjp/temp")));
	}

	private void loadExamData() {
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/loadExam.do", null,
				new LoadExamCallback(LoadTestActivity.this));
	}

	public void do_back(View v) {
		this.finish();
	}

	// 下载数据
	public void down_load(View v) {
		// Wi-Fi counts only when an active network exists and is TYPE_WIFI, so having no
		// connection at all also shows the dialog.
		ConnectivityManager ct = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean isWifiConnected = false;

		NetworkInfo networkInfo;
		if (ct != null && (networkInfo = ct.getActiveNetworkInfo()) != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			isWifiConnected = true;
		}

		if (!isWifiConnected)
			findViewById(R.id.orange_dialog).setVisibility(View.VISIBLE);
		else
			loadExamData();
	}

	/**
	 * Dismissing the warning continues the load over the current connection.
	 */
	public void hide_orange(View v) {
		findViewById(R.id.orange_dialog).setVisibility(View.GONE);
		loadExamData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing version never equals AppState.version, and a missing newIP defaults to true,
		// so either absence keeps this screen. The return skips setContentView entirely.
		if (AppState.version.equals(getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getString("version", null))
				&& !getSharedPreferences("jsjp_info", Context.MODE_PRIVATE).getBoolean("newIP", true)) {
			startTargetActivity();
			return;
		}
		setContentView(R.layout.activity_loadtest);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		remindText = (TextView) findViewById(R.id.remindtext);
	}
}
