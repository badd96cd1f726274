/*
 * Handles the server's answer to a like or unlike request on one reply of the question details
 * screen. On result 1000 it flips the reply's isAgree flag, moves agreeNum by one and repaints the
 * like icon, count and colour inside the reply's row view. Result 1002 sends the user to login,
 * and any other code toasts the payload's errorMessage. The reply JSONObject is changed in place,
 * so any list holding the same object shows the new values when it is redrawn.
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

final class AgreeResponseHandler extends JsonHttpResponseHandler
{
    private final View rootView;
	final ProblemDetailsActivity problemDetailsActivity;
    private final JSONObject reply;
	
	AgreeResponseHandler(ProblemDetailsActivity activity, JSONObject reply, View view)
	{
		problemDetailsActivity = activity;
		this.reply = reply;
		rootView = view;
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
			// The payload arrives encrypted in the internal field and is decrypted with the
			// activity's context. Only errorMessage is read from the decrypted data; the result
			// code comes from the outer response.
			String info = response.getString("internal");
			info = PrefsHelper.decrypt(info, problemDetailsActivity.context);
			
			JSONObject data = new JSONObject(info);

Log.i("2.1.20点赞的接口", data.toString()); // Test printing

			
			int result = response.getInt("result");
			if (result == 1000) 
			{// Successfully changed the like status of the reply
				// The flag is toggled locally rather than read from the payload, so the branch
				// below sees the new state. Example: isAgree false with agreeNum 4 becomes true
				// with 5.
				reply.put("isAgree", !reply.getBoolean("isAgree")); // Toggle the like status of the reply
				
				if (reply.getBoolean("isAgree"))
				{
					((ImageView)rootView.findViewById(ViewIds.agree_ico)).setImageResource(DrawableRes.icon_e1);
					
					reply.put("agreeNum", reply.getInt("agreeNum") + 1); // The number of likes increases by 1
						
					((TextView)rootView.findViewById(ViewIds.agree_num)).setText(reply.getString("agreeNum"));
					((TextView)rootView.findViewById(ViewIds.agree_num)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.blue));
				}
				else
				{
					reply.put("agreeNum", reply.getInt("agreeNum") - 1); // The number of likes decreases by 1
					
					((ImageView)rootView.findViewById(ViewIds.agree_ico)).setImageResource(DrawableRes.icon_e);
					
					((TextView)rootView.findViewById(ViewIds.agree_num)).setText(reply.getString("agreeNum"));
					((TextView)rootView.findViewById(ViewIds.agree_num)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.lightGrey));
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
			// Both catch blocks end in the same generic toast. Any values already put into reply
			// stay changed.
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
