/*
 * Screen for picking a subject and starting a practice run or a simulated exam. onCreate reads
 * catypeId and type from the intent extras, then sets the start button label and the visibility of
 * noteLayout according to type. It attaches SubjectCheckedListener and StartClickListener, and
 * each of them receives this activity. startExercise either asks HomePageRequester for the test
 * paper, with replies sent to ExerSimuHandler, or passes catypeId, type and subId to
 * LoadTestActivity; it finishes this screen in both cases. onResume loads the profile image each
 * time the screen returns.
 */
package com.quanotia.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.activity.BaseActivity;
import com.quanotia.application.ApplicationContext;
import com.quanotia.request.HomePageRequester;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExerSimuActivity extends BaseActivity
{	
	ImageButton leftButton;
	ImageButton rightButton;
	
	TextView userNameView;
	TextView titleView;
	ImageView profileImage;
	
	RadioGroup subjectGroup;
	RadioButton subjectOneButton;
	RadioButton subjectFourButton;
	Button startButton;
	LinearLayout noteLayout;
	TextView infoText;
	
	int catypeId;
	int type;
	
	/**
	 * The defaults stand for the first subject. subId is the value that startExercise passes on.
	 */
	String subject = "SUBJECT_ONE";
	int subId = 1;
	
	HomePageRequester examHelper;	
	
	// Type 5 requests the simulated exam directly; other types open the download screen
	static void startExercise(ExerSimuActivity activity)
	{
		if (activity.type == 5)
		{
			// The button is made unclickable before the request goes out, so a second press cannot
			// send another request.
			activity.startButton.setText("\u5728\u83b7\u5f97\u6a21\u62df\u8003\u8bd5\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
			activity.startButton.setClickable(false);
			activity.examHelper.getTestPaperInfoBySubject(activity.catypeId, activity.subId);
		}
		else
		{
			Intent intent = new Intent(activity, LoadTestActivity.class);
			intent.putExtra("catypeId", activity.catypeId);
			intent.putExtra("type", activity.type);
			intent.putExtra("subId", activity.subId);
			activity.startActivity(intent);
		}
		// Runs after both branches.
		activity.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	// Any failure is swallowed and leaves the screen partly set up. For example, with no extras
	// getExtras() returns null and the reads below throw.
	try {
			
			super.onCreate(savedInstanceState);			
			setContentView(LayoutIds.activity_exer_simu);
			
			// handler is a field initialiser, so it exists before onCreate runs and the requester
			// never receives null.
			examHelper = new HomePageRequester(this, handler);
			
			// ImageButton
			leftButton = (ImageButton) findViewById(ViewIds.btnNavLeft);
			titleView = (TextView) findViewById(ViewIds.tv_nav_title);	
			rightButton = (ImageButton) findViewById(ViewIds.btnNavRight);
			
						
			profileImage=(ImageView) findViewById(ViewIds.profile_image);
			userNameView= (TextView) findViewById(ViewIds.tv_user_name);
			
			subjectGroup=(RadioGroup) findViewById(ViewIds.rg_kemu);
			subjectOneButton=(RadioButton)findViewById(ViewIds.rb_kemu1);
			subjectFourButton=(RadioButton)findViewById(ViewIds.rb_kemu4);
			startButton=(Button) findViewById(ViewIds.btnStartSimulation);
			
			infoText=(TextView) findViewById(ViewIds.number);
			
			noteLayout=(LinearLayout) findViewById(ViewIds.lay_bz);
			
			// This fixed info text is set whatever the type.
			infoText.setText("100\u9898,45\u5206\u949f");
			
			subjectGroup.setOnCheckedChangeListener(new SubjectCheckedListener(this));
			startButton.setOnClickListener(new StartClickListener(this));
			
			// type chooses the label. Types 4 and 3 each set their own text and hide noteLayout;
			// any other value, 5 included, keeps noteLayout and sets a third text.
			catypeId=getIntent().getExtras().getInt("catypeId");
			type=getIntent().getExtras().getInt("type");
						
			if (type==4)
			{
				startButton.setText("\u5f00\u59cb\u987a\u5e8f\u7ec3\u4e60");
				noteLayout.setVisibility(View.GONE);
			}
			else if (type==3)
			{
				startButton.setText("\u5f00\u59cb\u968f\u673a\u7ec3\u4e60");
				noteLayout.setVisibility(View.GONE);
			}
			else
				startButton.setText("\u5f00\u59cb\u6a21\u62df\u8003\u8bd5");
			
		} catch (Exception ex) {

		}
			
	}
	
	/**
	 * Created together with the activity instance, ahead of its use in onCreate.
	 */
	private Handler handler = new ExerSimuHandler(this);
	
	@Override
	protected void onResume()
	{
		try 
		{ 
			super.onResume();
			
			// The icon path stored under the userIcon preference is appended to
			// HttpHelper.rootUrl, and the result is logged before loading.
			String url=HttpHelper.rootUrl + PrefsHelper.getPref("userIcon",this);
    		Logger.log("ExamSimuActivity-url:"+url);
    		// Uses the shared ApplicationContext.imageOptions. Errors here are swallowed, so a
    		// failed load only leaves the image unset.
    		ImageLoader.getInstance().displayImage(url, profileImage,ApplicationContext.imageOptions);
			
		} catch (Exception ex) {			
		
		}
	}		
}
