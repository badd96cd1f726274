/*
 * Runs the home screen. It starts a DRM server and stores the server's port on the application,
 * asks HomePageRequester for the home page and exam version, and handleHomePageResult fills the
 * course and exercise layouts through CourseViewBuilder from the reply. An ad ViewPager is driven
 * by IndexCarouselHandler, whose loop starts with message 1. onResume refetches data or user
 * details only when AppState's static flags ask for it. Button handlers read NamedValue or
 * CourseInfo tags to open exercise, simulation, video and question screens. Videos that need a
 * face check come back through onActivityResult.
 */
package com.quanotia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.quanotia.AppState;
import com.quanotia.activity.exam.ExerSimuActivity;
import com.quanotia.activity.exam.ExerciseActivity;
import com.quanotia.activity.exam.LoadTestActivity;
import com.quanotia.adapter.CourseViewBuilder;
import com.quanotia.adapter.ImagePagerAdapter;
import com.quanotia.application.ApplicationContext;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.media.MPlayerActivity;
import com.quanotia.model.CourseInfo;
import com.quanotia.model.NamedValue;
import com.quanotia.request.HomePageRequester;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity implements View.OnClickListener {
    ViewPager adViewPager;
    List dataList = new ArrayList();
    ImagePagerAdapter adPagerAdapter = new ImagePagerAdapter(dataList);
    CourseViewBuilder myCourseAdapter;
    LinearLayout exerciseCourseLayout;
    LinearLayout myCourseLayout;
    CancelConfirmDialog serviceDialog;
    CancelConfirmDialog exitDialog;
    HomePageRequester homePageRequester;
    /**
     * Intent of the last video started for a result; onActivityResult copies its extras into the
     * intent the player returns.
     */
    Intent pendingVideoIntent;
    private DRMServer drmServer;
    private ApplicationContext appContext;
    Handler carouselHandler = new IndexCarouselHandler(this);
    /**
     * Passed to HomePageRequester, so request results arrive as messages on this handler.
     */
    private Handler homePageHandler = new IndexMessageHandler(this);
    
    // Fills the course views from the home page response ("res", "nFlag")
    static void handleHomePageResult(IndexActivity activity, Bundle bundle)
    {
    	// Flag 0 parses the reply and hands its "plan" array to showCourses and its "catype" array
    	// to showCatypes. Flag 2 calls onRequestFailed, and any other flag is only logged. Missing
    	// arrays or bad JSON throw, and the views stay as they were.
    	if (bundle != null)
    	{
    		String res = bundle.getString("res");
    		int flag = bundle.getInt("nFlag");
    		Logger.log("----获取首页数据-------" + res);
    		try
    		{
    			if (flag == 0)
    			{
    				JSONObject resJson = new JSONObject(res);
    				JSONArray planArray = resJson.getJSONArray("plan");
    				JSONArray exerciseArray = resJson.getJSONArray("catype");
    				activity.myCourseAdapter.showCourses(planArray);
    				activity.myCourseAdapter.showCatypes(exerciseArray);
    			}
    			else if (flag == 2)
    			{
    				activity.onRequestFailed();
    			}
    			else
    			{
    				Log.i("2.1.4\t获取首页数据response:", res);
    			}
    		}
    		catch (Exception ex) { }
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);    
        setContentView(LayoutIds.activity_index);       
        // Cleared because onCreate fetches the home page itself below; onResume refetches only
        // after something sets it true again.
        AppState.refreshClassInfo = false;
        
        // Start the DRM Server
        drmServer = new DRMServer();
		// The port is known only after start, so start must come before setDrmServerPort. The
		// server is stopped in onDestroy.
		drmServer.start();
		appContext = (ApplicationContext) getApplication();
		appContext.setDrmServerPort(drmServer.getPort());
		
        homePageRequester = new HomePageRequester(this,homePageHandler);
        
        exitDialog = new CancelConfirmDialog(this, "是否退出示例应用", "退出", "取消", new ExitConfirmListener(this));
       
        AppState.classInfo="";
        // Set true so the first onResume fills in the user name and avatar.
        AppState.refreshUserInfo=true;
        
        myCourseLayout = (LinearLayout)findViewById(ViewIds.mycourse_layout);
		exerciseCourseLayout  = (LinearLayout)findViewById(ViewIds.exercise_course);
		myCourseAdapter = new CourseViewBuilder(myCourseLayout,exerciseCourseLayout,this);
       
		// This activity is the dialog's click listener; onClick handles its sure_btn.
		serviceDialog = new CancelConfirmDialog(this, StyleIds.mydialog, "客服电话：400-000-0002", this, "呼叫");
        homePageRequester.getHomePage();
        homePageRequester.loadExamVersion();
        
        adViewPager = (ViewPager)findViewById(ViewIds.ad_images);    
        adViewPager.setAdapter(adPagerAdapter); 
        // Starts the carousel with message 1, the same message that onDestroy removes.
        carouselHandler.sendEmptyMessage(1);
        
        // Any app code other than "cx" or "cy" leaves 0, and setBackgroundResource(0) removes the
        // background.
        int backgroundId = 0;
        if (AppConstants.appCode.equals("cx"))
        {
        	backgroundId = DrawableRes.pic_index_cx;
        }
        else if (AppConstants.appCode.equals("cy"))
        {
        	backgroundId = DrawableRes.pic_index_cy;
        }
        adViewPager.setBackgroundResource(backgroundId);
    }
    
    // Clean up the service when finished
    @Override
	protected void onDestroy() {
		// The DRM server is stopped before super.onDestroy, and the carousel's next message is
		// dropped, which ends its loop.
		if (drmServer != null)
			drmServer.stop();
		carouselHandler.removeMessages(1);
		super.onDestroy();
	}
    
    public void do_call(View v)
    {
    	serviceDialog.show();
    }
    
	@Override
	public void onPause() 
	{
        super.onPause();
        StatService.onPageEnd(this, "主窗口"); 
	}

	public void show_exercise(View v)
	{
		// The button is disabled and loading is shown while the intent is built. startActivity
		// only queues the launch, so both are undone as soon as it returns.
		Button clickBtn = (Button)v;
		clickBtn.setClickable(false);
		showLoading();
		
		Intent intent = new Intent();
		if(AppConstants.appCode.equals("cx"))
		{
			intent = new Intent(IndexActivity.this, ExerSimuActivity.class);
		}
		else if(AppConstants.appCode.equals("cy"))
		{
			intent = new Intent(IndexActivity.this, LoadTestActivity.class);
		}
		// catypeId comes from the NamedValue tag. type is 4 for the shunxu button, 3 for suiji,
		// and left out for any other view.
		intent.putExtra("catypeId", ((NamedValue)v.getTag()).getValue());
		
		if(v.getId() == ViewIds.shunxu)
			intent.putExtra("type", 4);
		else if(v.getId() == ViewIds.suiji)
			intent.putExtra("type", 3);
		
		startActivity(intent);
		clickBtn.setClickable(true);
		hideLoading();
	}
	
	public void show_simulation(View v)
	{
		int catypeId = ((NamedValue)v.getTag()).getValue();
		
		// For "cx" the simulation opens at once with type 5. For "cy" this method only shows
		// loading and requests the paper info.
		if(AppConstants.appCode.equals("cx"))
		{
			Intent intent = new Intent(IndexActivity.this, ExerSimuActivity.class);
			intent.putExtra("catypeId", catypeId);
			intent.putExtra("type", 5);
			startActivity(intent);
		}
		else if(AppConstants.appCode.equals("cy"))
		{
			this.showLoading();
			homePageRequester.getTestPaperInfo(catypeId);
		}
	}
	
	public void show_hide_exercises(View v)
	{
		exerciseCourseLayout.setVisibility(exerciseCourseLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
	
	public void show_more_question(View v)
	{
		startActivity(new Intent(this, QuestionActivity.class));
	}
	
	public void show_person(View v)
	{
		startActivity(new Intent(this, PersonalActivity.class));
	}

	public void show_video(View v)
	{
		Intent intent = new Intent(this, MPlayerActivity.class);
		// The CourseInfo getters are mapped to extras of other names; for example, getName goes
		// out as "personPlanId" and getPageSize as "isFace".
		CourseInfo tag = (CourseInfo)v.getTag();
		intent.putExtra("videoTitle", tag.getDescription());
		intent.putExtra("courseName", tag.getVersion());
		intent.putExtra("personPlanId", tag.getName());
		intent.putExtra("notes", tag.getUrl());
		intent.putExtra("planName", tag.getRemark());
		intent.putExtra("chapterId", tag.getType());
		Logger.log("show_video-人脸:" + tag.getPageSize());
		intent.putExtra("isFace", tag.getPageSize());
		intent.putExtra("lastPlanCode", tag.getCount());
		intent.putExtra("faceTime", tag.getPageIndex());
		
		String endTime = tag.getEndTime();
		String startTime = tag.getStartTime();
		
		boolean IsFinish = false;
		if (endTime.equals(startTime)) {
			IsFinish = true;
		}

		intent.putExtra("IsFinish", IsFinish);
		
		intent.putExtra("catypeId", tag.getStatus());
		intent.putExtra("showImage", tag.getAddress());
		
		// A pageSize of 0 plays at once. Any other value starts the player for a result with
		// request code 0 and keeps its intent for onActivityResult.
		if(tag.getPageSize() == 0){
			startActivity(intent);
		}else{
			Logger.log("------有人脸验证-----");
			pendingVideoIntent = intent;
			startActivityForResult(intent,0);
		}
		
	}
	
	public void show_class_more(View v)
	{		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Each flag is consumed once: the work runs and the flag goes back to false until some
		// screen sets it again.
		if(AppState.refreshClassInfo){
			Log.i("frush_classinfo", "frush_classinfo");
			homePageRequester.getHomePage();
			AppState.refreshClassInfo = false;
		}
		if(AppState.refreshUserInfo){
			
			String userName = PrefsHelper.getPref("userName", this);
			((TextView)this.findViewById(ViewIds.username)).setText(userName);

			// userIcon is stored as a path relative to HttpHelper.rootUrl.
			String userIcon = HttpHelper.rootUrl + PrefsHelper.getPref("userIcon", this);
			
			ImageLoader.getInstance().displayImage(userIcon, (ImageView)findViewById(ViewIds.index_head), ApplicationContext.imageOptions);
			AppState.refreshUserInfo = false;
		}
		StatService.onPageStart(this, "主窗口");	
	}
	
	public void show_setting(View v)
	{
		startActivity(new Intent(this, SettingActivity.class));
	}
	
	public void show_exercise_course(View v)
	{
		Logger.log("------------show_exercise_course----------------" );
		Intent intent = new Intent(this, ExerciseActivity.class);		
		intent.putExtra("catypeId", ((NamedValue)v.getTag()).getValue());
		startActivity(intent);
	}
	
	public void show_question(View v)
	{
		
		// The view tag must be a number as text: 0 opens QuestionActivity, 1 opens TipsActivity,
		// and 2 and 3 open ExchangeActivity with typeId "1" or "2". Other numbers do nothing, and
		// a non-numeric tag throws NumberFormatException. The button text becomes the "title",
		// which ExchangeActivity compares to pick quesType.
		switch(Integer.valueOf(v.getTag().toString()))
		{
			case 0: startActivity(new Intent(this, QuestionActivity.class)); break;
			case 1:		
				Intent intent = new Intent(this, TipsActivity.class);
				intent.putExtra("title", ((Button)v).getText());
				startActivity(intent);
				break;
			case 2: 
				Intent intent2 = new Intent(this, ExchangeActivity.class);
				intent2.putExtra("title", ((Button)v).getText());
				intent2.putExtra("typeId", "1");
				startActivity(intent2);	
				break;
			case 3: 
				Intent intent3 = new Intent(this, ExchangeActivity.class);
				intent3.putExtra("title", ((Button)v).getText());
				intent3.putExtra("typeId", "2");
				startActivity(intent3);	
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
		// permission. Any other clicked view with a tag has its tag string opened as a URI with
		// ACTION_VIEW, and views without a tag are ignored.
		if(v.getId() == ViewIds.sure_btn)
		{
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000002"));
	        this.startActivity(intent);
	        serviceDialog.dismiss();
		}
		else if(v.getTag() != null)
		{
			Uri uri = Uri.parse(v.getTag().toString()); 
	        Intent intent  = new Intent(Intent.ACTION_VIEW, uri); 
	        startActivity(intent);	 		
		}
	}

	/**
	 * The player ends itself with RESULT_OK and the camera's intent when a face check must come
	 * first (codeFace 13, or a study-time save refused for it): the check opens for the plan the
	 * player was started with.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && pendingVideoIntent != null) {
			// putExtras(Intent) copies every extra of the original player intent onto the returned
			// one, so the next screen gets the plan details along with what the player set. Where
			// both intents carry the same name, the original player intent's value wins.
			startActivity(data.putExtras(pendingVideoIntent));
		}
	}

	@Override
    public void onBackPressed() {
		
		try {
			// super.onBackPressed is not called, so Back shows the exit dialog instead of
			// finishing; leaving goes through ExitConfirmListener.
			if (exitDialog != null)
				exitDialog.show();
		} catch (Exception ex) {

		}
	}

}
