package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in for the CC video SDK's local DRM server (a video service that can't be had here): it
 * holds a loopback port from start to stop and decrypts nothing.
 */
public class DRMServer {

	private ServerSocket socket;

	public void start() {
		try {
			// Nothing ever accepts connections on this socket, so a client gets no reply, unlike
			// the SDK's server, which serves the video through this port.
			socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			socket = null;
		}
	}

	public int getPort() {
		return socket == null ? 0 : socket.getLocalPort();
	}

	public void stop() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}
}
