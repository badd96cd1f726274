/*
 * Pull-to-refresh callback for the question details reply list. ReplyListResponseHandler ends the
 * refresh animation on both success and failure.
 */
package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//Called when the reply list is refreshed by the user
 final class ProblemRefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final ProblemDetailsActivity problemDetailsActivity;
	
	ProblemRefreshListener(ProblemDetailsActivity activity)
	{
		problemDetailsActivity = activity;
	}
	
	
	
	@Override
	public final void onRefresh(PullToRefreshBase refreshView)
	{	
		problemDetailsActivity.loadReplies(); // Load the next page of question replies	
	}

}
