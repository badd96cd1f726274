/*
 * Receives login results posted as Messages with what 100 and a Bundle holding the server reply
 * (res) and a status flag (nFlag). On flag 0 it parses res and stores the user name, icon and id
 * plus the primary API address in preferences. It then derives the root URL for relative file
 * paths, opens IndexActivity and finishes the hosting activity. Any other what, a non-zero flag, a
 * null bundle or a parse error leaves the screen as it is.
 */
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

	final ActivityHandlerHolder autoLogin;
	
	LoginResultHandler(ActivityHandlerHolder autoLogin)
	{
		this.autoLogin = autoLogin;
	}
	
	
	
	@Override
	public final void handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		
		switch (msg.what)
		{
			case 100 : // Received the login result
			{	
				if (bundle != null)
				{
					try
					{
						String res = bundle.getString("res"); // The login result information returned from the server
						int flag = bundle.getInt("nFlag"); // 0: success
						
						if (flag == 0)
						{// Login succeeded
							Logger.log("------getLoginRes-------" + res);
							
							JSONObject data = new JSONObject(res);
							
							// Get the user's nickname, photo, and login name
							String userName = data.getString("userName"); // User nickname
							String userIcon = data.getString("userIcon"); // User profile picture
							String userId = data.getString("userId"); // User login name
							
							// Save the information in the preferences to facilitate global calls
							PrefsHelper.putPref(autoLogin.activity, "userName", userName);
							PrefsHelper.putPref(autoLogin.activity, "userIcon", userIcon);
							PrefsHelper.putPref(autoLogin.activity, "userId", userId);
							PrefsHelper.putPref(autoLogin.activity, "address", HttpHelper.apiUrlPrimary);
							// replaceAll removes every /jpv2 occurrence, so an address ending in
							// /jpv2 yields the same string without that segment. ReplyListAdapter
							// prefixes avatar and image paths with this value.
							HttpHelper.rootUrl = HttpHelper.apiUrlPrimary.replaceAll("/jpv2", ""); // Root address used for relative file paths
							
							// Enter the index page
							Intent indexActivityIntent = new Intent(autoLogin.activity, IndexActivity.class);
							ApplicationContext.currentActivity = autoLogin.activity; // Save the current page
							
							// Jump
							autoLogin.activity.startActivity(indexActivityIntent);

							// Finishing after startActivity takes the login screen off the back
							// stack, so Back from the index page does not return to it.
							autoLogin.activity.finish(); // Close the current Activity
						}
					}
					catch (Exception ex)
					{
					}
				}
				
				break;
			}
			
			// Messages other than 100 are ignored.
			default :
			{
				break;
			}
		}
	}

}
