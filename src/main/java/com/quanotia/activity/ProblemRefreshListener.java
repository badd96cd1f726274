package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

//Called when the reply list is refreshed by the user
 final class ProblemRefreshListener implements h
{
	final ProblemDetailsActivity problemDetailsActivity;
	
	ProblemRefreshListener(ProblemDetailsActivity _problemDetailsActivity)
	{
		problemDetailsActivity = _problemDetailsActivity;
	}
	
	
	
	@Override
	public final void a(PullToRefreshBase refreshView)
	{	
		problemDetailsActivity.loadReplies(); // Load the next page of question replies	
	}

}
