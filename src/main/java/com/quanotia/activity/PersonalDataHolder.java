package com.quanotia.activity;

import org.json.JSONArray;

// Provide data to be displayed
final class PersonalDataHolder
{	
	int index;
	JSONArray list;
	
	final PersonalActivity personalActivity;
	
	PersonalDataHolder(PersonalActivity _personalActivity)
	{
		personalActivity = _personalActivity;
		
		index = 0;
	}
	
}
