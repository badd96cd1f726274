/*
 * Handles the server reply to a follow or unfollow request for one question row in TipsActivity.
 * It decrypts the reply's internal field and parses it as a JSONObject. When result is 1000, it
 * flips the row's isAttention flag in the backing JSONObject, moves the questionFocus count by one
 * and repaints that row's icon, label and color. The item and view passed in must belong to the
 * same row, because the JSON is changed in place and the same view is redrawn from it. Result 1002
 * calls goToLogin, and any other result shows the payload's errorMessage.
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

/**
 * 关注
 */
final class AttentionHandler extends JsonHttpResponseHandler {
    final TipsActivity activity;
    private final JSONObject item;
    private final View view;

    AttentionHandler(TipsActivity tipsActivity, JSONObject item, View view) {
        activity = tipsActivity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // The payload is decrypted and parsed before result is checked, so a reply whose
            // internal field cannot be decrypted or parsed ends in the catch blocks and shows the
            // generic error even when result is 1000.
            String data = PrefsHelper.decrypt(response.getString("internal"), activity.context);
            JSONObject obj = new JSONObject(data);
            Log.i("2.1.20问答吧对问题进行关注、评论点赞的接口", obj.toString());
            if (response.getInt("result") == 1000) {
                // The new state is the local flag inverted, not a value from the server, so each
                // successful reply toggles the row once.
                item.put("isAttention", !item.getBoolean("isAttention"));
                if (item.getBoolean("isAttention")) {
                    ((ImageView) view.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b1);
                    // The count moves in the same direction as the flag, e.g. 4 becomes 5 on
                    // follow and 5 returns to 4 on unfollow; the label text is built from the
                    // updated value.
                    item.put("questionFocus", (item.getInt("questionFocus") + 1));
                    ((TextView) view.findViewById(ViewIds.questionFocus)).setText("已关注(" + item.getString("questionFocus") + ")");
                    ((TextView) view.findViewById(ViewIds.questionFocus)).setTextColor(activity.getResources().getColor(ColorRes.blue));
                } else {
                    item.put("questionFocus", (item.getInt("questionFocus") - 1));
                    ((ImageView) view.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b);
                    ((TextView) view.findViewById(ViewIds.questionFocus)).setText("关注(" + item.getString("questionFocus") + ")");
                    ((TextView) view.findViewById(ViewIds.questionFocus)).setTextColor(activity.getResources().getColor(ColorRes.grey));
                }
            } else if (response.getInt("result") == 1002) {
                activity.goToLogin();
            } else {
                // The non-success message comes from the decrypted payload, so the payload must
                // carry errorMessage or the JSONException path shows the generic text instead.
                Toast.makeText(activity, obj.getString("errorMessage"), 3000).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, HttpHelper.errorMessage, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, HttpHelper.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(activity, HttpHelper.errorMessage, 3000).show();
    }

}
