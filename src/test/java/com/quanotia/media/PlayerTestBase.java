package com.quanotia.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotia.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Opens the player as the home screen does; videos last 5 s on the host. */
public abstract class PlayerTestBase extends AppTestBase {

	@Before
	public void videos() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The player for a plan, on a mobile network: it waits behind the Wi-Fi notice and asks nothing. */
	static ActivityController<MPlayerActivity> player(int isFace, int chapterId) {
		network(ConnectivityManager.TYPE_MOBILE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class)
				.putExtra("personPlanId", "1").putExtra("notes", "说明").putExtra("planName", "计划")
				.putExtra("courseName", "课程").putExtra("videoTitle", "章节").putExtra("isFace", isFace)
				.putExtra("chapterId", chapterId).putExtra("catypeId", 1).putExtra("IsFinish", false);
		return Robolectric.buildActivity(MPlayerActivity.class, intent).setup();
	}

	static android.os.Bundle reply(int nFlag, String res) {
		android.os.Bundle b = new android.os.Bundle();
		b.putString("res", res);
		b.putInt("nFlag", nFlag);
		return b;
	}

	public static View byText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = byText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
