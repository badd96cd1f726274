/*
 * Checks LoadTestActivity, which fetches a subject's question bank into external storage, records
 * its version and key in prefs, then forwards to ExerciseActivity with the same type, catypeId and
 * subId. A second start finds the saved file and a matching version and forwards at once without a
 * progress bar. A changed AppState.version or a deleted file brings the download screen back.
 */
package com.quanotia.activity.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The question bank is downloaded with loadExam.do, or reused when version and key match. */
public class BankDownloadTest extends ExamFixture {

	@Before
	public void setUp() throws Exception {
		// The saved version is compared with AppState.version, so each test pins it to "1".
		AppState.version = "1";
	}

	static LoadTestActivity start(int type) {
		Intent intent = new Intent(context(), LoadTestActivity.class).putExtra("catypeId", 1).putExtra("subId", 1)
				.putExtra("type", type);
		return Robolectric.buildActivity(LoadTestActivity.class, intent).setup().get();
	}

	/** Storage without the app's folder: the empty folders the app made at start are removed. */
	static void dropAppFolder() {
		// bankFile("") sits in jsjp/exam, so two parents up is jsjp. File.delete removes only
		// empty folders, so every asserted delete requires the folders to hold no files.
		java.io.File folder = bankFile("").getParentFile().getParentFile();
		for (java.io.File f : folder.listFiles())
			assertTrue(f.delete());
		assertTrue(folder.delete());
	}

	@Test
	public void mobileNetworkWarnsFirstThenTheBankIsDownloadedAndReused() throws Exception {
		dropAppFolder();
		network(ConnectivityManager.TYPE_MOBILE);
		final LoadTestActivity a = start(3);
		a.down_load(null);
		// On a mobile network down_load first shows the warning panel and writes nothing;
		// hide_orange lets the download go on.
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.orange_dialog).getVisibility());
		assertFalse(bankFile("cx-1-1").exists());
		a.hide_orange(null);
		assertTrue(waitFor(() -> a.isFinishing()));
		assertTrue(bankFile("cx-1-1").length() > 0);
		assertEquals("1", PrefsHelper.getPref("version", context()));
		// The key's pref holds the version joined to the bank key, "1-cx-1-1".
		assertEquals("1-cx-1-1", PrefsHelper.getPref("cx-1-1", context()));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("type", 0));
		assertEquals(1, next.getIntExtra("catypeId", 0));
		assertEquals(1, next.getIntExtra("subId", 0));

		LoadTestActivity again = start(4);
		assertNull(again.findViewById(ViewIds.progressbar));
		assertTrue(again.isFinishing());
		assertEquals(4, shadowOf(again).getNextStartedActivity().getIntExtra("type", 0));
	}

	@Test
	public void aNewBankVersionOrAMissingFileAsksForTheDownloadAgain() throws Exception {
		final LoadTestActivity a = start(3);
		a.down_load(null);
		assertTrue(waitFor(() -> a.isFinishing()));
		AppState.version = "2";
		assertNotNull(start(3).findViewById(ViewIds.progressbar));
		AppState.version = "1";
		assertTrue(bankFile("cx-1-1").delete());
		assertNotNull(start(3).findViewById(ViewIds.progressbar));
	}
}
