/*
 * Handles the reply to posting an answer. The payload is decrypted and logged. Result 1000 shows a
 * success toast, sets ProblemDetailsActivity's refresh flag and closes the reply screen; 1002
 * calls goToLogin; any other result makes the reply button clickable again.
 */
package com.quanotia.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ProgressResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ReplyCallback extends ProgressResponseHandler {
    final ReplyActivity activity;

    ReplyCallback(ReplyActivity replyActivity, Context context) {
        super(context, false);
        activity = replyActivity;
    }

    //失败
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(activity, HttpHelper.errorMessage, 3000).show();
        // The button is made clickable again so the user can resend after a network failure.
        activity.replyButton.setClickable(true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String internal = response.getString("internal");
            String data = PrefsHelper.decrypt(internal, context);
            JSONObject obj = new JSONObject(data);
            Log.i("测试---2.1.15问题回复的接口", obj.toString());

            // getString returns a numeric result as text, so a result of 1000 compares equal to
            // "1000" here.
            if (response.getString("result").equals("1000")) {
                Toast.makeText(activity, "回复成功", 3000).show();
                // The static flag is set before finish, so it is already true once the reply
                // screen closes.
                ProblemDetailsActivity.needRefresh = true;
                activity.finish();
            } else if (response.getInt("result") == 1002) {
                activity.goToLogin();
            } else {
                activity.replyButton.setClickable(true);
            }
        } catch (JSONException e1) {
        } catch (Exception e2) {
        }
    }

}
