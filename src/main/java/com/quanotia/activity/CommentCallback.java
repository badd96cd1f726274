/*
 * Reached through EnvelopeCallback.onSuccess once SimulationActivity has posted a comment or
 * reply. Before it reloads, it resets the page so that RevertInfoCallback starts a fresh list from
 * page 1.
 */
package com.quanotia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.quanotia.custom.ConfirmDialog;

import org.json.JSONObject;

/**
 * Answer of SimulationActivity's comment or reply (revertInfo.do); view is the send button, tag
 * "1" for a comment. On success the current page's comments are loaded again from the first page;
 * a refusal shows its errorMessage in the activity's commentDialog.
 */
final class CommentCallback extends EnvelopeCallback<SimulationActivity> {
	final View view;

	CommentCallback(SimulationActivity activity, View view) {
		super(activity, "revertInfo.do");
		this.view = view;
	}

	@Override
	void onResult(JSONObject json) {
		// The button's tag tells a comment ("1") from a reply; any other tag gets the reply toast.
		Toast.makeText(activity, view.getTag().toString().equals("1") ? "评论成功" : "回复成功", 2000).show();
		// pageNum goes back to 1 and the old rows are cleared first; otherwise the new first page
		// would be appended below the rows already shown.
		View page = (View) activity.pageViews.get(activity.currentIndex);
		((QuestionTag) page.getTag()).pageNum = 1;
		((LinearLayout) page.findViewById(ViewIds.user_comments)).removeAllViews();
		activity.loadRevertInfo(activity.currentIndex);
	}

	@Override
	void onRefused(JSONObject json) throws Exception {
		// Kept on the activity so CommentConfirmListener or ReplyConfirmListener can dismiss it;
		// each refusal replaces the field with a new dialog.
		activity.commentDialog = new ConfirmDialog(activity, StyleIds.mydialog, json.getString("errorMessage"));
		activity.commentDialog.show();
	}
}
