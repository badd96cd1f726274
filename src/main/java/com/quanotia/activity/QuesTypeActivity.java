/*
 * Lets the user choose a question type: the tapped view's tag is sent as quesType to
 * ProblemActivity, or a tips screen opens, and either way this screen finishes so back skips it.
 */
package com.quanotia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanotia.R;

public class QuesTypeActivity extends BaseActivity{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ques_type);
	}
	
	public void show_problem(View v) {
		Intent intent = new Intent(this, ProblemActivity.class);
		intent.putExtra("quesType", v.getTag().toString());
		startActivity(intent);
		finish();
	}
	
	public void show_tips(View v) {
		Intent intent = new Intent(this, TipsActivity.class);
		intent.putExtra("title", "APP使用小贴士");
		startActivity(intent);
		finish();
	}
	
	public void do_back(View v) {
		finish();
	}
	
}
