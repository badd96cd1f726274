package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

// Called when the comment list is refreshed by the user
final class PersonalBottomRefreshListener implements h
{
	final PersonalActivity personalActivity;
	
	PersonalBottomRefreshListener(PersonalActivity _personalActivity)
	{
		personalActivity = _personalActivity;
	}
	
	
	
	@Override
	public final void a(PullToRefreshBase refreshView)
	{	
		personalActivity.loadComments(personalActivity.commentType); // Refresh reply list
	}

}
