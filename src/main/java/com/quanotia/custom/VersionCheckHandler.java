/*
 * Handles message 32, the reply to the version request, and compares the server's appverson with
 * the installed version code. When the app is current or the reply can't be parsed, it opens the
 * target activity only if actionOnFail is 1. When the server version is newer, it stores appurl in
 * TextHolder.updateUrl and shows the update dialog.
 */
package com.quanotia.custom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quanotia.util.Logger;
import com.quanotia.util.TextHolder;
import com.quanotia.util.VersionUtil;

import org.json.JSONObject;

final class VersionCheckHandler extends Handler {
	final VersionChecker checker;

	VersionCheckHandler(VersionChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 32:
			this.checker.currentVersion = VersionUtil.getVersionCode(this.checker.activity);
			if (data != null) {
				String text = data.getString("res");
				Logger.log("------getCheckVerData-------" + text);
				try {
					JSONObject object = new JSONObject(text);
					int serverVersion = object.getInt("appverson");
					String updateLocation = null;
					// For example, installed 12 and server 12 counts as current, while server 13
					// shows the dialog.
					if (serverVersion <= this.checker.currentVersion) {
						if (this.checker.actionOnFail == 1) {
							this.checker.startTargetActivity();
						}
					} else {
						updateLocation = object.getString("appurl");
						TextHolder.updateUrl = updateLocation;
						this.checker.updateDialog.show();
						try {
							Logger.log("------forciblyupdate-------"
									+ object.getBoolean("forciblyupdate"));
							// showCancelButton is called only when forciblyupdate is present and
							// false; a missing key throws, is caught, and the call is skipped.
							if (!object.getBoolean("forciblyupdate")) {
								this.checker.updateDialog.showCancelButton();
							}
						} catch (Exception e) {
						}
					}

				} catch (Exception e) {
					if (this.checker.actionOnFail == 1) {
						this.checker.startTargetActivity();
					}
				}
			}
			break;
		}
	}
}
