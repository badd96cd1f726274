/*
 * Shows a test reminder screen titled from the test_title extra. show_test then starts the test
 * itself: MPlayerTestActivity with ware and title when the type extra is 2, otherwise
 * MPlayerExamActivity with the person, time, paper, plan and exam-list extras. Both paths also
 * pass type and catypeId.
 */
package com.quanotia.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.activity.BaseActivity;

public class MPlayerTestRemindActivity extends BaseActivity{
    
	TextView titleView;
	TextView wareNameView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutIds.activity_test_remind);
			titleView=(TextView) findViewById(ViewIds.test_title);
			wareNameView=(TextView) findViewById(ViewIds.test_wareName);
			titleView.setText(getIntent().getStringExtra("test_title"));
		} catch (Exception e) {
		
		}
		
	}
	public void show_test(View view){
		Intent intent = null;
		if(getIntent().getExtras().getInt("type")==2){
			intent=new Intent(MPlayerTestRemindActivity.this,MPlayerTestActivity.class);
			intent.putExtra("ware", getIntent().getExtras().getString("ware"));
			intent.putExtra("test_title", getIntent().getStringExtra("test_title"));
		}else{
			intent = new Intent(MPlayerTestRemindActivity.this,MPlayerExamActivity.class);
			intent.putExtra("personId", getIntent().getExtras().getString("personId"));
			intent.putExtra("testTime", getIntent().getExtras().getString("testTime"));
			intent.putExtra("testpaperId", getIntent().getExtras().getString("testpaperId"));
			intent.putExtra("personPlanId", getIntent().getExtras().getString("personPlanId"));
			intent.putExtra("examIdList", getIntent().getExtras().getString("examIdList"));
		}
		intent.putExtra("type", getIntent().getExtras().getInt("type"));
		intent.putExtra("catypeId", getIntent().getExtras().getInt("catypeId"));
		startActivity(intent);
		// Finishing here removes the reminder from the back stack, so backing out of the started
		// test does not return to it.
		finish();
		
	}
	public void do_back(View view){
		finish();
	}
}
