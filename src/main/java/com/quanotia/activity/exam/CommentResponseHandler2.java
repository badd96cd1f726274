/*
 * Handles the JSON answer to a request for one page of comments on the question shown at
 * `position` in SimulationActivity's pViews. On success with result "1000", it inflates one row
 * per commentList entry into that page's user_comments layout. It then advances the page's
 * PageState.pageCount when rows came back, toggles no_remind and ends the pull-to-refresh. Result
 * 1002 sends the user to login, and other codes are only logged. On failure it shows
 * HttpHelper.errorMessage and resets the pull mode. The pViews entry is used both as a
 * PullToRefreshScrollView and as a View whose tag must be a PageState.
 */
package com.quanotia.activity.exam;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentResponseHandler2 extends JsonHttpResponseHandler {
    final SimulationActivity activity;
    /**
     * Index into activity.pViews, fixed when the request is made, so the answer always lands on
     * the page that asked even if the user has moved on.
     */
    private final int position;

    CommentResponseHandler2(final SimulationActivity simulationActivity, final int position) {
        super();
        this.activity = simulationActivity;
        this.position = position;
    }

    @Override
	public final void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        // pageCount is left untouched on failure, so the next pull from the end asks for the same
        // comment page again.
        Toast.makeText(this.activity, HttpHelper.errorMessage, 3000).show();
        ((PullToRefreshScrollView) this.activity.pViews.get(this.position)).setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((PullToRefreshScrollView) this.activity.pViews.get(this.position)).onRefreshComplete();
    }
    

    @Override
	public final void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        // Any exception, such as a missing key, ends the method silently, and in that case
        // onRefreshComplete is not called here.
        try {
            // The payload sits in "internal" and is decrypted before parsing. An answer other than
            // 1000 carries no commentList, so it is read here as null and the result code decides.
            final String result = PrefsHelper.decrypt(response.getString("internal"), this.activity.context);
            final JSONObject jsonObject = new JSONObject(result);
            Log.i("测试---2.1.16问题回复浏览接口", jsonObject.toString());
            final JSONArray jsonArray = jsonObject.optJSONArray("commentList");
            // The result code is read from the outer response, not the decrypted payload. It is
            // compared as the string "1000" here, while 1002 below is read through getInt.
            if (response.getString("result").equals("1000")) {
                final LinearLayout linearLayout = (LinearLayout)((View)this.activity.pViews.get(this.position)).findViewById(ViewIds.user_comments);
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    // Rows are only appended and nothing here clears user_comments, so each loaded
                    // page adds below the rows already shown.
                    final View inflate = this.activity.getLayoutInflater().inflate(LayoutIds.item_exercise_comment, null);
                    // isNull is true both for a missing key and for a JSON null, and either way
                    // the entry is drawn as a plain comment with no reply line.
                    if (jsonArray.getJSONObject(i).isNull("replyUserName")) {
                        ((TextView)inflate.findViewById(ViewIds.content)).setText(jsonArray.getJSONObject(i).getString("content"));
                        ((TextView)inflate.findViewById(ViewIds.time)).setText(jsonArray.getJSONObject(i).getString("time"));
                        ((TextView)inflate.findViewById(ViewIds.comment_username)).setText(jsonArray.getJSONObject(i).getString("userName"));
                        // Avatar URL is rootUrl followed by userImg. The head view's tag carries
                        // userId for later clicks.
                        ImageLoader.getInstance().displayImage(new StringBuilder(String.valueOf(HttpHelper.rootUrl)).append(jsonArray.getJSONObject(i).getString("userImg")).toString(), (ImageView)inflate.findViewById(ViewIds.comment_head), ApplicationContext.imageOptions);
                        inflate.findViewById(ViewIds.comment_head).setTag(jsonArray.getJSONObject(i).getString("userId"));
                    }
                    else {
                        inflate.findViewById(ViewIds.replyUserName).setVisibility(View.VISIBLE);
                        ((TextView)inflate.findViewById(ViewIds.replyUserName)).setText("回复【" + jsonArray.getJSONObject(i).getString("replyUserName") + "】:" + jsonArray.getJSONObject(i).getString("replyContent"));
                        ((TextView)inflate.findViewById(ViewIds.content)).setText(jsonArray.getJSONObject(i).getString("content"));
                        ((TextView)inflate.findViewById(ViewIds.time)).setText(jsonArray.getJSONObject(i).getString("time"));
                        ((TextView)inflate.findViewById(ViewIds.comment_username)).setText(jsonArray.getJSONObject(i).getString("userName"));
                        // In a reply row the avatar and head tag come from replyUserImg and
                        // replyUserId, while the name line still shows userName.
                        ImageLoader.getInstance().displayImage(new StringBuilder(String.valueOf(HttpHelper.rootUrl)).append(jsonArray.getJSONObject(i).getString("replyUserImg")).toString(), (ImageView)inflate.findViewById(ViewIds.comment_head), ApplicationContext.imageOptions);
                        inflate.findViewById(ViewIds.comment_head).setTag(jsonArray.getJSONObject(i).getString("replyUserId"));
                    }
                    // The reply button carries the whole comment object as its tag.
                    inflate.findViewById(ViewIds.replyBtn).setTag(jsonArray.getJSONObject(i));
                    linearLayout.addView(inflate);
                }
                // pageCount starts at 1. Ten rows on the first page make it 2; an empty answer
                // after that leaves it at 2, so the "no more" toast shows.
                if (jsonArray.length() > 0) {
                    ((PageState)((View)this.activity.pViews.get(this.position)).getTag()).pageCount++;
                    ((PullToRefreshScrollView) this.activity.pViews.get(this.position)).setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                else if (((PageState)((View)this.activity.pViews.get(this.position)).getTag()).pageCount != 1) {
                    Toast.makeText(this.activity, "加载完成没有更多评论", 2000).show();
                }
                // no_remind is shown only when the first page came back empty.
                if (((PageState)((View)this.activity.pViews.get(this.position)).getTag()).pageCount == 1 && jsonArray.length() == 0) {
                    ((View)this.activity.pViews.get(this.position)).findViewById(ViewIds.no_remind).setVisibility(View.VISIBLE);
                }
                else {
                    ((View)this.activity.pViews.get(this.position)).findViewById(ViewIds.no_remind).setVisibility(View.GONE);
                }
                ((PullToRefreshScrollView) this.activity.pViews.get(this.position)).onRefreshComplete();
            }
            else if (response.getInt("result") == 1002) {
                this.activity.goToLogin();
            }
            else {
                // errorMessage is read from the decrypted payload. If it is absent, the
                // JSONException is swallowed by the catch below.
                Log.i("测试---2.1.16问题回复浏览接口", jsonObject.getString("errorMessage"));
            }
        }
        catch (JSONException ex) {}
        catch (Exception ex2) {}
    }
}
