/*
 * Handles the reply to submitting a new question from ProblemActivity. On result 1000 it flags
 * ExchangeActivity and QuestionActivity to reload and shows the received dialog. Result 1002 goes
 * to login. Other codes and network failures show an error and make the ask button clickable
 * again, while success leaves the button as it was.
 */
package com.quanotia.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ProgressResponseHandler;
import com.quanotia.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ProblemSubmitHandler extends ProgressResponseHandler
{
	final ProblemActivity problemActivity;
	
	ProblemSubmitHandler(ProblemActivity activity, Context context)
	{
		// The context used for decryption below is inherited from ProgressResponseHandler and set
		// by this super call.
		super(context, false);
		problemActivity = activity;
	}
	
	
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		Toast.makeText(problemActivity, HttpHelper.errorMessage, 3000).show();
		problemActivity.askButton.setClickable(true);// Allow to send question
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		try
		{
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, context);

			Log.i("测试---2.1.31提问接口", info); // Test printing

		 
			// The result is compared as the string 1000 here and as an int in the next branch;
			// both read the same field.
			if (response.getString("result").equals("1000"))
			{// Question submitted
				ExchangeActivity.needsReload = true; // Refresh all questions
				QuestionActivity.firstLoad = true; // Refresh the selected question
				
				problemActivity.receivedDialog.show(); // Show reminder dialog
				
			}
			else if (response.getInt("result") == 1002)
			{// The user has not signed in
				problemActivity.goToLogin();
			}
			else
			{// Submission failed, show an error
				ToastUtil.show(problemActivity, "问题提交失败！");
				
				problemActivity.askButton.setClickable(true);// Allow to send question
			}
		}
		catch (JSONException ex)
		{
			
		}
		catch (Exception ex)
		{
		}
	}

}
