/*
 * Handles the reply to the authentication request. On success it decrypts the "internal" string
 * with AppConstants.appKey and stores it under the preference "key". It then asks for the
 * department list through the owner's ServiceCaller with request code 9001. On failure it sends -1
 * to the activity's handler.
 */
package com.quanotia.activity.pys;

import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class AuthResponseHandler extends JsonHttpResponseHandler {
	final AuthRequester owner;
	
	AuthResponseHandler(AuthRequester authRequester) {

		owner = authRequester;
	}

	public final void onSuccess(int statusCode, Header[] headers, JSONObject response){
		try{
			String strKey = response.getString("internal");
			
			strKey = CryptoUtils.decryptDes(strKey, AppConstants.appKey);
			
			PrefsHelper.putPref(owner.context, "key", strKey);
		} catch (JSONException e) {
			// Any parse or decryption failure returns before the list request, so no message
			// reaches the activity's handler from this path.
			e.printStackTrace();
			return;
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			String url = HttpHelper.apiUrlSecondary+"/app/allDeptList.do";
			
			JSONObject object = new JSONObject();
			object.put("type", AppConstants.appCode);

			// ResponseRelayHandler forwards only code 9001, and SortCityHandler reads that same
			// code as the city list.
			owner.requestClient.callService(url, 9001, object);
		} catch (Exception e) {
			// a failed department list request is ignored
		}
	}
	
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
		Logger.log("---appAuthenticateAction-onFailure----");
		owner.handler.sendEmptyMessage(-1);
	}
}
