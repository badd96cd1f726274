package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

// Called when the question list is refreshed by the user
final class PersonalTopRefreshListener implements h
{
	final PersonalActivity personalActivity;
	
	PersonalTopRefreshListener(PersonalActivity _personalActivity)
	{
		personalActivity = _personalActivity;
	}
	
	
	
	@Override
	public final void a(PullToRefreshBase refreshView)
	{	
		personalActivity.loadQuestions(personalActivity.quesType); // Refresh question list
	}

}
