/*
 * Receives the reply to the key request made from the province screen. The internal field is
 * DES-decrypted with the app key and saved under the key preference. Only after that is the
 * province list requested, so the stored value is in place before that request starts. On a
 * network failure the loading indicator is hidden and a generic error is shown.
 */
package com.quanotia.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// Data information return after requesting key value
final class  InitKeyResponseHandler extends JsonHttpResponseHandler
{
	
	final ProvinceActivity provinceActivity;
	
	InitKeyResponseHandler(ProvinceActivity provinceActivity)
	{
		this.provinceActivity = provinceActivity;
	}
	
	
	
	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		provinceActivity.hideLoading(); // Key request failed
		ToastUtil.show(provinceActivity, HttpHelper.errorMessage);
	}
		
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		try 
	    {
			// Extract the key value and store it in the preferences and use it as the key value for subsequent transactions
			
			String strKey = response.getString("internal");
			// Unlike the other handlers, this uses CryptoUtils with the fixed app key rather than
			// PrefsHelper.decrypt.
			strKey = CryptoUtils.decryptDes(strKey, AppConstants.appKey);
			
			// Save the key value
			PrefsHelper.putPref(provinceActivity.context, "key", strKey); // Save the key value
			
			// Then ask for the province list
			provinceActivity.loadProvinceList();
	    } 
	    catch (JSONException e) 
	    {
	        // On a parse or decrypt error the key is not saved and the province list is not
	        // requested. This path does not hide the loading indicator.
	        e.printStackTrace();
	    }
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
					
	}
}
