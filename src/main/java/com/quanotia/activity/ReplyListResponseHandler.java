/*
 * Handles one page of the reply list for the question details screen. On result 1000 it stores the
 * decrypted comment object as the static questionData, which the focus and report handlers later
 * modify. It then appends that page's replyList to the activity's replies, advances pageNum when
 * the page was non-empty, rebinds the question header, refreshes the adapter and scans all loaded
 * replies for the most-liked one. The pull-to-refresh spinner is stopped before anything else, on
 * both success and failure.
 */
package com.quanotia.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.res.ViewIds;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ReplyListResponseHandler extends JsonHttpResponseHandler
{

	final ProblemDetailsActivity problemDetailsActivity;
	
	ReplyListResponseHandler(ProblemDetailsActivity activity)
	{
		problemDetailsActivity = activity;
	}
	
	
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		Toast.makeText(problemDetailsActivity, HttpHelper.errorMessage, 3000).show();
		
		problemDetailsActivity.listView.onRefreshComplete();
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		// Finish the refresh of the list
		problemDetailsActivity.listView.onRefreshComplete();
		
		try
		{
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, problemDetailsActivity.context);
			
			JSONObject data = new JSONObject(info);

			Log.i("2.1.22问题回复浏览接口", data.toString()); // Test printing
			
			int result = response.getInt("result");
			if (result == 1000)
			{// The reply list was loaded
				// Replaced on every page, so questionData holds the latest page's question fields
				// while replies keeps accumulating.
				ProblemDetailsActivity.questionData = data.getJSONObject("comment"); // Save the question and its replies

                // Replies are only appended here, never cleared, so each successful pull adds a
                // page below those already shown.
                for (int i = 0; i < ProblemDetailsActivity.questionData.getJSONArray("replyList").length(); i++)
                {
                	problemDetailsActivity.replies.add(ProblemDetailsActivity.questionData.getJSONArray("replyList").getJSONObject(i)); // Add replies to the problemDetailsActivity.replies
                }
                
                if (ProblemDetailsActivity.questionData.getJSONArray("replyList").length() > 0)
                {// Replies received, advance the current page number
                	problemDetailsActivity.pageNum ++ ;
                	problemDetailsActivity.findViewById(ViewIds.no_reply).setVisibility(View.GONE);
                }
                else
                {// No replies received
                	// Example: an empty first page (pageNum 1) shows the no_reply view, while an
                	// empty later page keeps the list and only toasts that there are no more
                	// replies.
                	if (problemDetailsActivity.pageNum == 1)
                	{// For the first data acquisition page, no data is available
                		problemDetailsActivity.findViewById(ViewIds.no_reply).setVisibility(View.VISIBLE);
                	}
                	else
                	{// There is no more data for subsequent data acquisition
                		Toast.makeText(problemDetailsActivity, "没有更多回复", 2000).show();
                	}
                }
                
                // Bind the question data
                problemDetailsActivity.bindQuestion(ProblemDetailsActivity.questionData);
                
                // Refresh data
                problemDetailsActivity.replyAdapter.notifyDataSetChanged();
                
                // Find the reply with the most likes
                for (int i = 0; i < problemDetailsActivity.replies.size(); i++)
                {
                	// With >=, a tie goes to the later reply, and maxAgreeNum is not reset here,
                	// so it carries over between calls. Example: starting at 0, agreeNum values 3,
                	// 5, 5 leave replyContent from the third reply and maxAgreeNum 5.
                	if (((JSONObject) problemDetailsActivity.replies.get(i)).getInt("agreeNum") >= problemDetailsActivity.maxAgreeNum)
                	{
                		problemDetailsActivity.replyContent = ((JSONObject) problemDetailsActivity.replies.get(i)).getString("replyContent"); // Hot answers
                		
                		problemDetailsActivity.maxAgreeNum = ((JSONObject) problemDetailsActivity.replies.get(i)).getInt("agreeNum"); // The number of likes
                	}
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
			// Replies appended before the failure stay in the list; only the generic toast is
			// shown.
			ex.printStackTrace();
			Toast.makeText(problemDetailsActivity, HttpHelper.errorMessage, Toast.LENGTH_LONG).show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(problemDetailsActivity, HttpHelper.errorMessage, Toast.LENGTH_LONG).show();
		}
		
	}
	
}
