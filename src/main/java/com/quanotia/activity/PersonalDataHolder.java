/*
 * Plain tag object for a question thumbnail. index starts at 0 until the caller sets it to the
 * thumbnail's position in urls.
 */
package com.quanotia.activity;

import org.json.JSONArray;

// Tag of a question thumbnail: its index and the question's image URLs
final class PersonalDataHolder
{	
	int index;
	JSONArray urls;
	
	final PersonalActivity personalActivity;
	
	PersonalDataHolder(PersonalActivity activity)
	{
		personalActivity = activity;
		
		index = 0;
	}
	
}
