/*
 * Shows the test title passed in "test_title". When the user goes on, it forwards the caller's
 * extras to the test screen chosen by "type" and then closes itself, so going back from the test
 * does not return here.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;

/**
 * Reminder before a course test, opened by LoadTestActivity and MediaLoadTestActivity with type 2:
 * shows the test title, and show_test opens TestActivity with the ware and title (any other type
 * opens ExamActivity with the exam extras).
 */
public class TestRemindActivity extends Activity {
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_test_remind);
		titleView = (TextView) findViewById(ViewIds.test_title);
		titleView.setText(getIntent().getStringExtra("test_title"));
	}

	/**
	 * A type of 2 forwards ware and title to TestActivity. Any other value, including a missing
	 * one that getInt reads as 0, forwards the five exam extras to ExamActivity, and a missing
	 * string extra is passed on as null. type itself is copied to both targets.
	 */
	public void show_test(View view) {
		Intent intent;
		if (getIntent().getExtras().getInt("type") == 2) {
			intent = new Intent(this, TestActivity.class);
			intent.putExtra("ware", getIntent().getExtras().getString("ware"));
			intent.putExtra("test_title", getIntent().getStringExtra("test_title"));
		} else {
			intent = new Intent(this, ExamActivity.class);
			intent.putExtra("personId", getIntent().getExtras().getString("personId"));
			intent.putExtra("testTime", getIntent().getExtras().getString("testTime"));
			intent.putExtra("testpaperId", getIntent().getExtras().getString("testpaperId"));
			intent.putExtra("personPlanId", getIntent().getExtras().getString("personPlanId"));
			intent.putExtra("examIdList", getIntent().getExtras().getString("examIdList"));
		}
		intent.putExtra("type", getIntent().getExtras().getInt("type"));
		startActivity(intent);
		finish();
	}

	public void do_back(View view) {
		finish();
	}
}
