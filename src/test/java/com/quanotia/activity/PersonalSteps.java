/*
 * Helpers that read and change the stub server's data for the personal-centre, friend-page and
 * information tests. user finds a user's live record; beginFirstPlan stores progress for that
 * user's first plan so the course history lists it.
 */
package com.quanotia.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer;

/** Steps of the personal-centre, friend-page and personal-information tests. */
final class PersonalSteps {

	/** The server's record of a user. */
	static JSONObject user(StubServer server, String userId) throws Exception {
		// The objects returned are the server's own, so callers see later changes and can make
		// them.
		JSONArray users = server.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("userId").equals(userId))
				return users.getJSONObject(i);
		// An unknown userId fails the calling test rather than returning null.
		throw new AssertionError("no user " + userId);
	}

	/** Marks the user's first plan as begun at its first chapter, so it is in the course history. */
	static void beginFirstPlan(StubServer server, String userId) throws Exception {
		// Stays null if no plan has the user's first plan id; the chapter lookup then throws
		// NullPointerException.
		JSONObject plan = null;
		JSONArray plans = server.data().getJSONArray("plans");
		// The first entry of the user's "plans" list is taken as the plan id.
		String planId = user(server, userId).getJSONArray("plans").getString(0);
		// The loop does not stop early; with duplicate ids the last match is used.
		for (int i = 0; i < plans.length(); i++)
			if (plans.getJSONObject(i).getString("personPlanId").equals(planId))
				plan = plans.getJSONObject(i);
		// The id of the first child of the first chapter, kept as a string whatever its JSON type.
		String chapter = plan.getJSONArray("chapters").getJSONObject(0).getJSONArray("children").getJSONObject(0).get("id").toString();
		// The "progress" map is created on first use and kept in the server data.
		JSONObject progress = server.data().optJSONObject("progress");
		if (progress == null)
			server.data().put("progress", progress = new JSONObject());
		// Keyed by user and plan joined with a colon; user "7" with plan "11" gives "7:11".
		progress.put(userId + ":" + planId, new JSONObject().put("currentChapter", chapter));
	}

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private PersonalSteps() {
	}
}
