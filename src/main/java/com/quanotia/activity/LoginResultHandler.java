package com.quanotia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quanotia.application.ApplicationContext;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;

import org.json.JSONObject;

final class LoginResultHandler extends Handler
{

	final ActivityHandlerHolder loginActivity;
	
	LoginResultHandler(ActivityHandlerHolder _loginActivity)
	{
		loginActivity = _loginActivity;
	}
	
	
	
	@Override
	public final void handleMessage(Message msg)
	{
		Bundle data0 = msg.getData();
		
		switch (msg.what)
		{
			case 100 : // Received the login result
			{	
				if (data0 != null)
				{
					try
					{
						String sRes = data0.getString("res"); // The login result information returned from the server
						int nFlag = data0.getInt("nFlag"); // 0: success
						
						if (nFlag == 0)
						{// Login succeeded
							Logger.log("------getLoginRes-------" + sRes);
							
							JSONObject data = new JSONObject(sRes);
							
							// Get the user's nickname, photo, and login name
							String userName = data.getString("userName"); // User nickname
							String userIcon = data.getString("userIcon"); // User profile picture
							String userId = data.getString("userId"); // User login name
							
							// Save the information in the preferences to facilitate global calls
							PrefsHelper.putPref(loginActivity.activity, "userName", userName);
							PrefsHelper.putPref(loginActivity.activity, "userIcon", userIcon);
							PrefsHelper.putPref(loginActivity.activity, "userId", userId);
							PrefsHelper.putPref(loginActivity.activity, "address", HttpHelper.apiUrlPrimary);
							HttpHelper.rootUrl = HttpHelper.apiUrlPrimary.replaceAll("/jpv2", ""); // Root address used for relative file paths
							
							// Enter the index page
							Intent indexActivityIntent = new Intent(loginActivity.activity, IndexActivity.class);
							ApplicationContext.currentActivity = loginActivity.activity; // Save the current page
							
							// Jump
							loginActivity.activity.startActivity(indexActivityIntent);

							loginActivity.activity.finish(); // Close the current Activity
						}
					}
					catch (Exception ex)
					{
					}
				}
				
				break;
			}
			
			default :
			{
				break;
			}
		}
	}

}
