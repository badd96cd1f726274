/*
 * Pull-to-refresh callback for the personal centre's comment list. It reads commentType at each
 * pull, so a type chosen before pulling is the one reloaded.
 */
package com.quanotia.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// Called when the comment list is refreshed by the user
final class PersonalBottomRefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final PersonalActivity personalActivity;
	
	PersonalBottomRefreshListener(PersonalActivity activity)
	{
		personalActivity = activity;
	}
	
	
	
	@Override
	public final void onRefresh(PullToRefreshBase refreshView)
	{	
		PersonalActivity.loadComments(personalActivity, personalActivity.commentType); // Refresh reply list
	}

}
