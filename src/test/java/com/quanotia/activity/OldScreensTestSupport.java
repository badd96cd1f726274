/*
 * Base for the older screens' tests: every test starts with user "test" logged in. writeBank
 * copies a bank file from the stub server to jsjp/temp, where those screens read it.
 */
package com.quanotia.activity;

import com.quanotia.AppTestBase;
import com.quanotia.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Before;

/** The older screens' tests: user "test" logged in, and the bank files those screens read. */
abstract class OldScreensTestSupport extends AppTestBase {

	/**
	 * Runs before each subclass test, after the setup inherited from AppTestBase.
	 */
	@Before
	public void logInTest() throws Exception {
		logIn("test", "123456");
	}

	/** Puts the server's bank file of this flag where the older screens read it (jsjp/temp). */
	void writeBank(String flag) throws Exception {
		// The path the older screens read the bank from, under the external storage directory.
		File file = new File(StorageUtils.getExternalDir(), "jsjp/temp");
		// The "jsjp" folder may not exist yet.
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(server.url() + "/files/exam/" + flag + ".json").openStream();
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			// Copies in 8 KB blocks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		}
	}
}
