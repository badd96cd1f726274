/*
 * Handles the server's answer to a follow or unfollow request on the question shown in the details
 * screen. On result 1000 it flips isFoucus in the static ProblemDetailsActivity.questionData,
 * moves focusNum by one and repaints the follow icon and label. If the fromActivity intent extra
 * names TipsActivity or ExchangeActivity, it then copies the new state into that screen's static
 * question object, taking it from the payload's status flag. Result 1002 goes to login, and other
 * codes toast the payload's errorMessage.
 */
package com.quanotia.activity;

import android.util.Log;
import android.view.View;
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

final class FocusResponseHandler extends JsonHttpResponseHandler
{
    private final View rootView;
	final ProblemDetailsActivity problemDetailsActivity;
	
	FocusResponseHandler(ProblemDetailsActivity activity, View rootView)
	{
		problemDetailsActivity = activity;
		this.rootView = rootView;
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
			// The encrypted internal field is decrypted with the activity's context before it is
			// parsed.
			info = PrefsHelper.decrypt(info, problemDetailsActivity.context);
			
			JSONObject data = new JSONObject(info);

		 Log.i("2.1.20问答吧对问题进行关注、评论点赞的接口", data.toString()); // Test printing

			
			int result = response.getInt("result");
			if (result == 1000)
			{// Successfully changed the attention status for the question
				// questionData is the comment object that ReplyListResponseHandler stores. If it
				// lacks isFoucus or focusNum, a JSONException ends the method here before any view
				// changes. The toggle happens first, so the branch below reads the new state.
				ProblemDetailsActivity.questionData.put("isFoucus", !ProblemDetailsActivity.questionData.getBoolean("isFoucus"));
				
				if (ProblemDetailsActivity.questionData.getBoolean("isFoucus"))
				{// The question is now followed
				    ((ImageView)rootView.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b1);
					
					// Example: a focusNum of 7 becomes 8, and the label shows the followed text
					// with (8).
					ProblemDetailsActivity.questionData.put("focusNum", ProblemDetailsActivity.questionData.getInt("focusNum") + 1); // Add 1 to display the attention number	
					
					((TextView)rootView.findViewById(ViewIds.questionFocus)).setText("已关注" + "(" + ProblemDetailsActivity.questionData.getString("focusNum") + ")");
					((TextView)rootView.findViewById(ViewIds.questionFocus)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.blue));
					
				}
				else
				{
					ProblemDetailsActivity.questionData.put("focusNum", ProblemDetailsActivity.questionData.getInt("focusNum") - 1); // Minus 1 to display the attention number	
					
					((ImageView)rootView.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b);
					
					((TextView)rootView.findViewById(ViewIds.questionFocus)).setText("关注" + "(" + ProblemDetailsActivity.questionData.getString("focusNum") + ")");
					((TextView)rootView.findViewById(ViewIds.questionFocus)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.grey));
					
				}
				
				// This null check guards both contains calls below, so a screen opened without
				// fromActivity skips both sync blocks.
				if (problemDetailsActivity.getIntent().getStringExtra("fromActivity") != null)
				{
					if (problemDetailsActivity.getIntent().getStringExtra("fromActivity").contains("TipsActivity"))
				    {// The question is from TipsActivity
				    	    			    	
						// Here the new state comes from the payload's status flag, not the local
						// toggle. questionFocus moves by one in that direction, and the Tips reply
						// panel is repainted to match.
						TipsActivity.currentQuestion.put("isAttention", data.getBoolean("status")); // Whether to follow or not
						TipsActivity.currentQuestion.put("questionFocus", data.getBoolean("status") ? TipsActivity.currentQuestion.getInt("questionFocus") + 1 : TipsActivity.currentQuestion.getInt("questionFocus") - 1); // Number of followers
						
						if (data.getBoolean("status"))
						{
							((ImageView)TipsActivity.replyPanel.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b1);
							((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setText("已关注" + "(" + TipsActivity.currentQuestion.getString("questionFocus") + ")");
							((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.blue));
						}
						else
						{
							((ImageView)TipsActivity.replyPanel.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b);
							((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setText("关注" + "(" + TipsActivity.currentQuestion.getString("questionFocus") + ")");
							((TextView)TipsActivity.replyPanel.findViewById(ViewIds.questionFocus)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.grey));
						}
					}
					
				    // This is a separate if, not an else-if, so a value naming both screens
				    // updates both. For ExchangeActivity only the stored item changes; no views
				    // are touched.
				    if (problemDetailsActivity.getIntent().getExtras().getString("fromActivity").contains("ExchangeActivity"))
					{// The question is from ExchangeActivity
																								
						ExchangeActivity.lastSelectedItem.put("isAttention", data.getBoolean("status")); // Whether to follow or not
						ExchangeActivity.lastSelectedItem.put("questionFocus", data.getBoolean("status") ? ExchangeActivity.lastSelectedItem.getInt("questionFocus") + 1 : ExchangeActivity.lastSelectedItem.getInt("questionFocus") - 1); // Number of followers
						
						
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
			// Errors are only printed and no toast is shown. Values already put into questionData
			// or the source screens remain changed.
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
