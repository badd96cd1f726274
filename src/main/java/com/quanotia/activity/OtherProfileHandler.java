/*
 * Fills FriendActivity's header with another user's profile. On result 1000 the decrypted reply
 * supplies UserName and UserSchool to their text views and is then passed to showPersonImage.
 * Result 1002 goes to login, other results toast the decrypted errorMessage, and a network failure
 * toasts HttpHelper.errorMessage.
 */
package com.quanotia.activity;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.ViewIds;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class OtherProfileHandler extends JsonHttpResponseHandler {

	final FriendActivity activity;

	OtherProfileHandler(FriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, JSONObject response) {
		try {
			// Decryption happens only in the branches that need it, so result 1002 goes to login
			// even when internal is absent.
			if (response.getInt("result") == 1000) {
				String info = response.getString("internal");
				info = PrefsHelper.decrypt(info, this.activity.context);
				JSONObject jsonResponse = new JSONObject(info);
				Log.i("2.1.38个人中心进入其他人主页",
						jsonResponse.toString());
				((TextView) activity.findViewById(ViewIds.username))
						.setText(jsonResponse.getString("UserName"));
				((TextView) activity.findViewById(ViewIds.UserSchool))
						.setText(jsonResponse.getString("UserSchool"));
				// Name and school are set directly above; showPersonImage gets the whole response for
				// the rest.
				activity.showPersonImage(jsonResponse);

			} else if (response.getInt("result") == 1002) {
				activity.goToLogin();
			} else {
				// A JSON or decryption error here is caught below, so no toast appears.
				JSONObject jsonResponse = new JSONObject(PrefsHelper.decrypt(response.getString("internal"), this.activity.context));
				Toast.makeText(activity, jsonResponse.getString("errorMessage"),
						3000).show();
			}
		} catch (JSONException e1) {
		} catch (Exception e) {
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Toast.makeText(
				activity,
				HttpHelper.errorMessage,
				3000).show();
	};

}
