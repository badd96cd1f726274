/*
 * Collects a feedback message and phone number, checks them locally, and posts them encrypted to
 * the server, with the reply going to FeedbackResponseHandler. A failed check shows its message in
 * a ConfirmDialog and nothing is sent. pageName is reported to StatService on resume and pause.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    ConfirmDialog resultDialog;
    EditText contentInput;
    EditText phoneInput;
	String pageName = "意见反馈";

    @Override
    protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);    
        setContentView(LayoutIds.activity_feedback);       
        
        contentInput = (EditText) findViewById(ViewIds.userMessage);
        phoneInput = (EditText) findViewById(ViewIds.userTel);
    }
    
    public void do_back(View v)
    {
    	this.finish();
    }
    
    /**
     * Returns "" when all checks pass; otherwise it returns the message of the first rule broken,
     * in this order: empty content, more than 200 characters, phone rejected by
     * CryptoUtils.isMobile. A 201-character message with a bad phone number reports only the
     * length.
     */
    private String validateInput()
    {
    	String msg = "";
    	
    	if(contentInput.getText().toString().length() == 0)
    		msg = "请输入内容后再发表";
    	else if(contentInput.getText().toString().length() > 200)
    		msg = "输入的字数最多为200字";
    	else if(!CryptoUtils.isMobile(phoneInput.getText().toString()))
    		msg = "请输入11位手机号";
    	return msg;
    }
    
    public void do_feed_back(View v)
    {
    	String validate = validateInput();
    	
    	// A non-empty result means a rule failed, so the dialog replaces the request.
    	if(validate.length() > 0)
    	{
    		resultDialog = new ConfirmDialog(this, StyleIds.mydialog, validate);
    		resultDialog.show();
    	}    		
    	else
    	{
    		RequestParams requestParams = new RequestParams();
    		
    		JSONObject objJson = new JSONObject();
    		JSONObject reqParams = new JSONObject();
    		
    		try
    		{
    			// userId comes from the "jsjp_info" preferences; when none is stored, put with
    			// null leaves the key out.
    			objJson.put("userId", getSharedPreferences("jsjp_info", Activity.MODE_PRIVATE).getString("userId", null) );
    			objJson.put("userMessage", contentInput.getText().toString());
    			objJson.put("userTel", phoneInput.getText().toString());
    			Log.i("request", objJson.toString());
    			String encodeReq = PrefsHelper.encrypt(objJson.toString(), this);
    			reqParams.put("internal", encodeReq);
    			reqParams.put("ts", "1413791674");
    		}
    		catch (JSONException ex)
    		{
    		}
    		catch (Exception ex) { }
    		
    		// Same envelope as ExchangeActivity's requests: encrypted JSON under "internal" plus a
    		// fixed "ts", sent as form field "data".
    		requestParams.put("data", reqParams.toString());
    		
    		String feedbackUrl = HttpHelper.apiUrlPrimary + "/app/mailForServer.do";
    		HttpHelper.postWithParams(this, feedbackUrl, requestParams, new FeedbackResponseHandler(this));  
    	}
    }
    
	@Override
	protected void onPause() 
	{
        super.onPause();
        StatService.onPageEnd(this, pageName);   
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		StatService.onPageStart(this, pageName);
	}
}
