/*
 * Pull-to-refresh callback for the personal centre's question list. It reads quesType at each
 * pull, so the currently selected type is what gets reloaded.
 */
package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// Called when the question list is refreshed by the user
final class PersonalTopRefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final PersonalActivity personalActivity;
	
	PersonalTopRefreshListener(PersonalActivity activity)
	{
		personalActivity = activity;
	}
	
	
	
	@Override
	public final void onRefresh(PullToRefreshBase refreshView)
	{	
		PersonalActivity.loadQuestions(personalActivity, personalActivity.quesType); // Refresh question list
	}

}
