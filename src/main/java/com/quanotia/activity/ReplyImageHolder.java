/*
 * Tag object that ReplyListAdapter sets on each reply image. It holds the whole imgList and the
 * image's position in it, so whoever reads the tag gets both.
 */
package com.quanotia.activity;

import org.json.JSONArray;

// Tag for a reply image: its index and the image list
final class ReplyImageHolder
{	
	int index;
	JSONArray imgList;
	
	final ProblemDetailsActivity problemDetailsActivity;
	
	ReplyImageHolder(ProblemDetailsActivity activity)
	{
		problemDetailsActivity = activity;
		
		index = 0;
	}
	
}
