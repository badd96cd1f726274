package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;

import java.io.IOException;

/**
 * Stand-in for the CC video SDK's player (a video service that can't be had here): a plain
 * MediaPlayer that plays the video the app names in setVideoPlayInfo from the app's own server
 * (HttpHelper.rootUrl, the server base, + the video id, or the id itself when it is already a
 * URL). The account id, key and DRM port are taken and not used.
 */
public class DWMediaPlayer extends MediaPlayer {

	private int drmServerPort;

	public void setDRMServerPort(int port) {
		this.drmServerPort = port;
	}

	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
		String url = videoId.contains("://") ? videoId : HttpHelper.rootUrl + videoId;
		try {
			setDataSource(url);
		} catch (IOException e) {
			Logger.log("DWMediaPlayer: " + url + " " + e.getMessage());
		}
	}

	public String getVideoStatusInfo() {
		return getCurrentPosition() + "/" + getDuration();
	}
}
