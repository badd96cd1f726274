package com.quanotia.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

/**
 * Pads the device IMEI with zeros to 32 characters to form the UUID. A device without one (no
 * telephony) gets a random UUID, whose dashes the caller removes.
 *
 */
public final class DeviceUuid {

	public static String getUuid(Context pCtx) {

		String randomId = UUID.randomUUID().toString();
		TelephonyManager tm = (TelephonyManager) pCtx.getSystemService(Context.TELEPHONY_SERVICE);
		
		String devIMEI = tm.getDeviceId();
		if (devIMEI == null) {
			devIMEI = randomId;
		}

		String pad = "";
		// Right-pads with '0' to 32 characters; an ID of 32 or more characters is returned
		// unchanged.
		for (int i = 0; i < (32 - devIMEI.length()); i++) {
			pad += "0";
		}
		String uuid = devIMEI + pad; // Fill with the last

		Log.i("test-getUUID:", uuid);
		Log.i("test-strc-length:", uuid.length() + "");
		return uuid;
	}
}
