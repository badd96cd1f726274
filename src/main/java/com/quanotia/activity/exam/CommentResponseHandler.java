/*
 * Handles the JSON reply to a comment or reply request sent from SimulationActivity. A failure
 * shows HttpHelper's error text. A success first decrypts the internal field into a payload, then
 * branches on result. Result 1000 shows a toast chosen by the tag of the view passed in and
 * reloads the current question's comments. Result 1002 sends the user to login. Any other result
 * shows the payload's errorMessage in a ConfirmDialog stored on the activity.
 */
package com.quanotia.activity.exam;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.res.ViewIds;
import com.app.res.StyleIds;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentResponseHandler extends JsonHttpResponseHandler
{

    CommentResponseHandler(SimulationActivity activity, View view)
    {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onFailure(int statusCode, Header headers[], Throwable throwable, JSONObject errorResponse)
    {
        Toast.makeText(activity, HttpHelper.errorMessage, 3000).show();
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], JSONObject response)
    {
        try
        {
            // Decryption and parsing run before the result check, so a throw here, or a missing
            // internal or result key, is caught below and none of the branches runs.
            JSONObject payload = new JSONObject(PrefsHelper.decrypt(response.getString("internal"), activity.context));
            Log.i("测试---2.1.15学员对问题和习题评论、回复的接口", payload.toString());
            if (response.getString("result").equals("1000"))
            {
                // A tag of "1" gets the comment-success toast; any other tag gets the
                // reply-success toast.
                if (view.getTag().toString().equals("1"))
                {
                    Toast.makeText(activity, "评论成功", 2000).show();
                } else
                {
                    Toast.makeText(activity, "回复成功", 2000).show();
                }
                ((PageState)((View)activity.pViews.get(activity.currentIndex)).getTag()).pageCount = 1;
                ((LinearLayout)((View)activity.pViews.get(activity.currentIndex)).findViewById(ViewIds.user_comments)).removeAllViews();
                // The page's PageState.pageCount is first set back to 1 and its user_comments list
                // emptied, so the reload starts from an empty list and page 1.
                activity.loadQuestionComments(activity.currentIndex);
            } else if (response.getInt("result") == 1002)
            {
                activity.goToLogin();
            } else
            {
                activity.warningDialog = new ConfirmDialog(activity, StyleIds.mydialog, payload.getString("errorMessage"));
                activity.warningDialog.show();
                Log.i("2.1.15学员对问题和习题评论、回复的接口", payload.getString("errorMessage"));
            }
        }
        catch (JSONException jsonexception)
        {
        }
        catch (Exception exception)
        {
        }
    }

    final SimulationActivity activity;
    private final View view;
}
