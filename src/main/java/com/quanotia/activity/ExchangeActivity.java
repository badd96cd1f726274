/*
 * Shows a paged list of questions for the typeId and subTypeId given in its Intent, and fetches
 * each page with an encrypted POST whose reply goes to QuestionListHandler. The static needsReload
 * flag decides in onResume whether the list is cleared and reloaded from page 1. onCreate sets
 * that flag, so the next resume loads. A pull at the list's end calls ExchangeRefreshListener.
 * Click handlers read the row's JSONObject or ImageTag from the clicked view's tag to open detail,
 * reply, photo and question screens, or to post report and follow requests.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {
	ExchangeAdapter adapter;
	/**
	 * The same list object the adapter shows, so clearing or filling it and then notifying the
	 * adapter changes the rows.
	 */
	List items;	
	PullToRefreshListView listView;
	TextView titleView;
	ProgressDialog progressDialog;
	int pageNum = 1;
	
	/**
	 * Static and public, so it outlives this instance; onResume reloads only while it is true and
	 * clears it right after posting the request.
	 */
	public static boolean needsReload = true;
	/**
	 * Row object of the question last opened by show_problem_detial or do_reply; onCreate clears
	 * it.
	 */
	public static JSONObject lastSelectedItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(LayoutIds.activity_exchange);
			
	        progressDialog = new ProgressDialog(this);   
	        progressDialog.setMessage("数据加载中...");   
	        progressDialog.setCancelable(true);         
	        // Both statics are reset for each new instance, so state left by an earlier instance
	        // does not carry over.
	        needsReload = true;
	        lastSelectedItem = null;
	        
			listView = (PullToRefreshListView) findViewById(ViewIds.list_exchange);
			
			// Only a pull at the bottom of the list fires ExchangeRefreshListener.
			listView.setMode(Mode.PULL_FROM_END);
			listView.setOnRefreshListener(new ExchangeRefreshListener(this));

			titleView = (TextView) findViewById(ViewIds.title);				
			titleView.setText(getIntent().getStringExtra("title"));			

			//put list data
			items = new ArrayList();
			adapter = new ExchangeAdapter(this, this, items);
			listView.setAdapter(adapter);				
		}
		catch (Exception ex)
		{
			
		}
	}

	/**
	 * The plain JSON is encrypted by PrefsHelper.encrypt and sent with a fixed "ts" as the single
	 * form field "data", and the reply goes to QuestionListHandler asynchronously. An absent extra
	 * gives null, and org.json's put drops a key whose value is null. When opened from
	 * IndexActivity.show_question, which sets no subTypeId, page 1 is sent as
	 * {"typeId":"1","pageNum":1}.
	 */
	final void loadQuestions()
	{
		RequestParams requestParams = new RequestParams();
		
		JSONObject objJson = new JSONObject();
		JSONObject data = new JSONObject();
		
		try
		{
			objJson.put("typeId", this.getIntent().getStringExtra("typeId") );
			objJson.put("subTypeId", this.getIntent().getStringExtra("subTypeId"));
			objJson.put("pageNum", pageNum);
			
			Log.i("test-request", objJson.toString());
			data.put("internal", PrefsHelper.encrypt(objJson.toString(), this));
			data.put("ts", "1413791674");
		}
		catch (JSONException ex)
		{
		}
		catch (Exception ex) { }
		
		requestParams.put("data", data.toString());
		
		String url = HttpHelper.apiUrlPrimary + "/app/questionInfo.do";
		HttpHelper.postWithParams(this, url, requestParams, new QuestionListHandler(this));  	
	}
		
	@Override
	public void onPause() 
	{
        super.onPause();
        StatService.onPageEnd(this, "课程交流");  
	}
	
	@Override
	protected void onResume() 
	{
		try
		{
			super.onResume();
			StatService.onPageStart(this, "课程交流");
			
			if(items.size() > 0)
				adapter.notifyDataSetChanged();
			
			if(needsReload)
			{
				pageNum = 1;
				// Rows of the earlier load are gone before page 1 is fetched, and needsReload is
				// cleared at once rather than when the reply arrives.
				items.clear();
				progressDialog.show();
				loadQuestions();
				needsReload = false;
			}
		}
		catch (Exception ex)
		{
			
		}
	}

	public void do_back(View v)
	{
		finish();
	}
	
	public void show_problem_detial(View v)
	{
		Intent intent = new Intent(this, ProblemDetailsActivity.class);
				
		try
		{
			intent.putExtra("questionId", ((JSONObject)v.getTag()).getString("questionId") );	
			intent.putExtra("typeId", getIntent().getStringExtra("typeId"));
			// Appends this screen to the chain received in "fromActivity"; for example "A;"
			// becomes "A;ExchangeActivity;".
			intent.putExtra("fromActivity", getIntent().getStringExtra("fromActivity") + "ExchangeActivity;");

			lastSelectedItem = (JSONObject)v.getTag();
		}
		catch (JSONException ex) { }
		
		// quesType comes from the title shown, which the caller passes as the "title" extra: one
		// fixed title gives "1", another gives "2", and any other text gives "0". show_problem
		// uses the same mapping.
		if(titleView.getText().toString().equals("课程交流"))
			intent.putExtra("quesType", "1");
		else if(titleView.getText().toString().equals("其他问题"))
			intent.putExtra("quesType", "2");
		else
			intent.putExtra("quesType", "0");
		
		startActivity(intent);
	}
	
	public void show_problem(View v)
	{
		Intent intent = new Intent(this, ProblemActivity.class);
		
		if(titleView.getText().toString().equals("课程交流"))
			intent.putExtra("quesType", "1");
		else if(titleView.getText().toString().equals("其他问题"))
			intent.putExtra("quesType", "2");
		else
			intent.putExtra("quesType", "0");		
		
		startActivity(intent);
	}
	
	/**
	 * Each entry of the ImageTag's images array is a path joined to HttpHelper.rootUrl, and
	 * entries that cannot be read as strings are skipped. tag.index goes along as "index".
	 */
	public void show_photo_more(View v)
	{
		Intent intent = new Intent(this, PhotoActivity.class);
		
		ArrayList<String> urls = new ArrayList<String>();		
		ImageTag tag = (ImageTag) v.getTag();
		JSONArray paths = tag.images;
		
		for(int i = 0; i < paths.length(); i++)
		{
			try 
			{
				urls.add(HttpHelper.rootUrl + paths.getString(i));
			} catch (JSONException e) { }
		}				
		
		intent.putStringArrayListExtra("urls", urls);
		intent.putExtra("index", tag.index);
		startActivity(intent);
	}	
	

	public void do_reply(View v)
	{	
		Intent intent = new Intent(this, ReplyActivity.class);
		
		try
		{
			intent.putExtra("refId", ((JSONObject)v.getTag()).getString("questionId"));
			intent.putExtra("fromActivity", getIntent().getStringExtra("fromActivity") + "ExchangeActivity;");
			Log.i("-----aaaaaaa", getIntent().getStringExtra("fromActivity") + "ExchangeActivity;");
			// The row becomes lastSelectedItem only after both extras are set; a missing
			// questionId throws first and leaves the previous value.
			lastSelectedItem = (JSONObject)v.getTag();
		} catch (JSONException e) { }
		
		intent.putExtra("refType", "1");
		startActivity(intent);
	}
	
	public void do_report(View v)
	{
		RequestParams requestParams = new RequestParams();
		
		JSONObject objJson = new JSONObject();
		JSONObject data = new JSONObject();
		
		try
		{
			// userId comes from the "jsjp_info" preferences, and when none is stored the null
			// value leaves the key out. The clicked view goes to ReportResponseHandler2 with the
			// reply.
			objJson.put("userId", getSharedPreferences("jsjp_info", Activity.MODE_PRIVATE).getString("userId", null));
			objJson.put("typeId", "1");
			objJson.put("quesId", ((JSONObject)v.getTag()).getString("questionId"));			
			
			Log.i("test-request", objJson.toString());
			data.put("internal", PrefsHelper.encrypt(objJson.toString(), this));
			data.put("ts", "1413791674");
		}
		catch (JSONException ex)
		{
		}
		catch (Exception ex) { }
		
		requestParams.put("data", data.toString());
		
		String url = HttpHelper.apiUrlPrimary + "/app/personReport.do";
		HttpHelper.postWithParams(this, url, requestParams, new ReportResponseHandler2(this, v));  		
		
	}	
	
	public void do_focus(View v)
	{
		JSONObject obj = (JSONObject)v.getTag();
		
		RequestParams requestParams = new RequestParams();
		
		JSONObject objJson = new JSONObject();
		JSONObject data = new JSONObject();
		
		boolean isAttention; //0为关注，1为取消关注
		try
		{
			objJson.put("type", "1");
			objJson.put("refId", obj.getString("questionId"));
			// getBoolean throws when the row lacks isAttention, so controlType is then left out. A
			// row followed now (true) sends 1, and a row not followed sends 0.
			isAttention = obj.getBoolean("isAttention");			
			objJson.put("controlType", isAttention ? 1 : 0);
			
			Log.i("test-request", objJson.toString());
			data.put("internal", PrefsHelper.encrypt(objJson.toString(), this));
			data.put("ts", "1413791674");
		}
		catch (JSONException ex)
		{
		}
		catch (Exception ex) { }
		
		requestParams.put("data", data.toString());
		
		String url = HttpHelper.apiUrlPrimary + "/app/foucsQuestion.do";
		HttpHelper.postWithParams(this, url, requestParams, new FocusResponseHandler2(this, obj));  
	}
		

}
