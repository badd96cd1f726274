/*
 * Holder pairing a view with a path string for a ProblemActivity item; both fields start null.
 */
package com.quanotia.activity;

import android.view.View;

// Provide values for the controls in the item
final class ProblemViewHolder
{	
	View view;
	String path;
	
	final ProblemActivity problemActivity;
	
	ProblemViewHolder(ProblemActivity activity)
	{
		problemActivity = activity;
	}
	
}
