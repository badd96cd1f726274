/*
 * Handles the answer to a report or unreport request on the current question. Unlike the like and
 * follow handlers, it takes the new state from the payload's isReport flag rather than toggling it
 * locally. The flag is written into questionData, and into ExchangeActivity.lastSelectedItem or
 * TipsActivity.currentQuestion when the screen came from there. It is then drawn as the report
 * icon, label and colour on this screen and on the Tips reply panel. Result 1002 goes to login,
 * and other codes toast the payload's errorMessage.
 */
package com.quanotia.activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.ViewIds;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportResponseHandler extends JsonHttpResponseHandler
{
	final ProblemDetailsActivity problemDetailsActivity;
	
	ReportResponseHandler(ProblemDetailsActivity activity)
	{
		problemDetailsActivity = activity;
	}
	
	
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		Toast.makeText(problemDetailsActivity, HttpHelper.errorMessage, 3000).show();
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		try
		{
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, problemDetailsActivity.context);
			
			JSONObject data = new JSONObject(info);

		 Log.i("2.1.29问答吧对问题进行举报的接口", data.toString()); // Test printing

			
			int result = response.getInt("result");
			if (result == 1000)
			{// Successfully changed the report status of the question
				ProblemDetailsActivity.questionData.put("isReport", data.getBoolean("isReport")); // Save the report status for the question

				// String.valueOf turns a missing extra into the text null, so contains runs
				// without a null test and such a screen matches neither source.
				if (String.valueOf(problemDetailsActivity.getIntent().getStringExtra("fromActivity")).contains("ExchangeActivity"))
				{// Reported from ExchangeActivity
					ExchangeActivity.lastSelectedItem.put("isReport", data.getBoolean("isReport"));									
				}
								
				// Views here are looked up on the activity itself, not on a row view.
				if (data.getBoolean("isReport"))
				{// The question is now reported
					((ImageView)problemDetailsActivity.findViewById(ViewIds.report_ico)).setImageResource(DrawableRes.icon_a1);
					
					((TextView)problemDetailsActivity.findViewById(ViewIds.report_num)).setText("已举报");
					((TextView)problemDetailsActivity.findViewById(ViewIds.report_num)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.blue));
				}
				else
				{
					((ImageView)problemDetailsActivity.findViewById(ViewIds.report_ico)).setImageResource(DrawableRes.icon_a);
					
					((TextView)problemDetailsActivity.findViewById(ViewIds.report_num)).setText("举报");
					((TextView)problemDetailsActivity.findViewById(ViewIds.report_num)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.grey));
				}
				
				if (String.valueOf(problemDetailsActivity.getIntent().getStringExtra("fromActivity")).contains("TipsActivity"))
			    {// The question is from TipsActivity
			    	    			    	
					// The Tips panel reads the state back from currentQuestion after the put, so
					// icon, label and colour all follow the payload's value.
					TipsActivity.currentQuestion.put("isReport", data.getBoolean("isReport")); // Save the report status of the question
					
					((ImageView)TipsActivity.replyPanel.findViewById(ViewIds.report_ico)).setImageResource(TipsActivity.currentQuestion.getBoolean("isReport") ? DrawableRes.icon_a1 : DrawableRes.icon_a);
					
				
					
					((TextView)TipsActivity.replyPanel.findViewById(ViewIds.report_num)).setText(TipsActivity.currentQuestion.getBoolean("isReport") ? "已举报" : "举报");
					((TextView)TipsActivity.replyPanel.findViewById(ViewIds.report_num)).setTextColor(problemDetailsActivity.getResources().getColor(TipsActivity.currentQuestion.getBoolean("isReport") ? ColorRes.blue : ColorRes.grey));
				}
			}
			else if (result == 1002)
			{// The user has not signed in
				problemDetailsActivity.goToLogin();
			}
			else
			{	
				Toast.makeText(problemDetailsActivity, data.getString("errorMessage"), 3000).show();
			}
		}
		catch (JSONException ex)
		{
			// Errors are only printed with no toast. Values put before the failure remain.
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
