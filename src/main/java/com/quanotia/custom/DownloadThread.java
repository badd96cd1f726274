/*
 * Downloads the update APK on a background thread. It writes the response body to the downloader's
 * save path in 1 KiB chunks, and after each read it stores a percentage and posts message 1. End
 * of stream posts message 2. The loop also stops without any message once the downloader's
 * cancelled flag is set.
 */
package com.quanotia.custom;

import com.quanotia.util.TextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Streams from TextHolder.updateUrl, which the version check sets before the dialog opens, not
 * from the dialog's downloadUrl.
 */
final class DownloadThread extends Thread {
		final ApkDownloader downloader;
  
		DownloadThread(ApkDownloader downloader)
		{
			this.downloader = downloader;
		}

		public final void run()
		{
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(TextHolder.updateUrl);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();
				
  
				// mkdir creates only the last folder, so the external directory itself must
				// already exist.
				File file = new File(this.downloader.saveDir);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(this.downloader.saveDir, this.downloader.apkName);
				fos = new FileOutputStream(apkFile);
				int count = 0;

				byte[] buffer = new byte[1024];
				do {
					int numread = is.read(buffer);
					count += numread;
  
					// For example, 51200 bytes read of 102400 gives 51200/102400*100 = 50; the
					// float division keeps the result from truncating to 0.
					this.downloader.progress = ((int)((float) count / length * 100.0F));
  
					this.downloader.handler.sendEmptyMessage(1);
					// A read of zero or less counts as the end of the stream, and nothing more is
					// written.
					if (numread <= 0) {
						System.out.println("下载完成!");
						this.downloader.handler.sendEmptyMessage(2);
						break;
					}                  
					fos.write(buffer, 0, numread);
				}while(this.downloader.cancelled == false);
			}
			catch (Exception e) {
				// Any failure, including a bad URL, sends message 3, which puts the dialog back to
				// its offer.
				System.out.println("IOException:" + e.getMessage());
				e.printStackTrace();
				this.downloader.handler.sendEmptyMessage(3);
			}
			finally {
				// Close errors are ignored. Both streams are closed whether the loop ended
				// normally, by cancel or by exception.
				try {
					if (fos != null) fos.close();
					if (is != null) is.close();
				} catch (Exception e) {
				}
			}
		}
 }
