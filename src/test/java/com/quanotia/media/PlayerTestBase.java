/*
 * Shared setup for the player tests. Every video reports a 5000 ms duration through the media
 * shadow, player builds MPlayerActivity with the extras the home screen sends, and reply packs a
 * result bundle the way the player's callbacks read it. In that bundle, res holds the body and
 * nFlag is 0 for a server reply and 1 for a failed call.
 */
package com.quanotia.media;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.quanotia.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Opens the player as the home screen does; videos last 5 s on the host. */
public abstract class PlayerTestBase extends AppTestBase {

	@Before
	public void videos() {
		// The provider applies to every test, and some tests replace it, as the 8 h case does, so
		// it is set again before each test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** The player for a plan, on a mobile network: it waits behind the Wi-Fi notice and asks nothing. */
	static ActivityController<MPlayerActivity> player(int isFace, int chapterId) {
		// The network is set first so that the player sees a mobile connection during setup.
		network(ConnectivityManager.TYPE_MOBILE);
		Intent intent = new Intent(context(), MPlayerActivity.class)
				.putExtra("personPlanId", "1").putExtra("notes", "说明").putExtra("planName", "计划")
				.putExtra("courseName", "课程").putExtra("videoTitle", "章节").putExtra("isFace", isFace)
				.putExtra("chapterId", chapterId).putExtra("catypeId", 1).putExtra("IsFinish", false);
		// setup runs create through resume, so callers can pause and resume the returned
		// controller again.
		return Robolectric.buildActivity(MPlayerActivity.class, intent).setup();
	}

	static android.os.Bundle reply(int nFlag, String res) {
		android.os.Bundle b = new android.os.Bundle();
		b.putString("res", res);
		b.putInt("nFlag", nFlag);
		return b;
	}
}
