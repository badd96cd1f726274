package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.AppTestBase;
import com.quanotia.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherActivityTest extends AppTestBase {

	@Test
	public void startShowsVersionThenOpensLogin() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertEquals("版本：V1.0.0", ((TextView) launcher.findViewById(ViewIds.tv_ver)).getText().toString());
		assertTrue(PrefsHelper.getPref("impf", launcher).length() > 0);

		idleFor(2000);
		Intent next = startedBy(launcher);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(login.findViewById(ViewIds.btn_ok).isShown());
	}
}
