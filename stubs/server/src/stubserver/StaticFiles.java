/*
 * Stand-in for the app's backend (stubs/server): the files its answers point at, served under
 * /files/ (after any prefix) and made in code from the store: placeholder pictures, a tiny video
 * container, the update apk (a zip), question bank files, uploads and the plan-complete page.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

final class StaticFiles {

	private StaticFiles() {
	}

	static boolean isPng(byte[] b) {
		return b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}

	static String type(String name) {
		return name.endsWith(".json") ? "application/json; charset=utf-8"
				: name.endsWith(".html") ? "text/html; charset=utf-8"
				: name.endsWith(".mp4") ? "video/mp4"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".jpg") ? "image/jpeg" : "image/png";
	}

	/** The file's bytes, or null when there is none. */
	static byte[] get(StubServer server, String name) throws Exception {
		JSONObject data = server.data;
		if (name.startsWith("img/"))
			return picture(name);
		if (name.startsWith("upload/")) {
			String stored = data.has("uploads") ? data.getJSONObject("uploads").optString(name.substring(7), null) : null;
			return stored == null ? null : Base64.getDecoder().decode(stored);
		}
		if (name.startsWith("video/"))
			return video();
		if (name.equals("apk/jsjp.apk"))
			return apk(data.getJSONObject("app").getInt("appverson"));
		if (name.startsWith("exam/") && name.endsWith(".json"))
			return ExamApi.bankFile(server, name.substring(5, name.length() - 5)).toString().getBytes(StandardCharsets.UTF_8);
		if (name.startsWith("complete/") && name.endsWith(".html"))
			return complete(server, name.substring(9, name.length() - 5));
		return null;
	}

	/** A 32x32 PNG of one colour taken from the name, with a white border. */
	private static byte[] picture(String name) {
		int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
		byte[] raw = new byte[32 * (1 + 32 * 3)];
		for (int y = 0, i = 0; y < 32; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < 32; x++) {
				int c = x < 2 || y < 2 || x > 29 || y > 29 ? 0xffffff : rgb;
				raw[i++] = (byte) (c >> 16);
				raw[i++] = (byte) (c >> 8);
				raw[i++] = (byte) c;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] packed = new byte[raw.length + 64];
		int packedLength = deflater.deflate(packed);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(packed, packedLength));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		writeInt(out, body.length);
		byte[] head = type.getBytes(StandardCharsets.ISO_8859_1);
		out.writeBytes(head);
		out.writeBytes(body);
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(body);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** An MP4 container head (ftyp box and an empty mdat): a placeholder, not a playable stream. */
	private static byte[] video() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		box(out, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
		box(out, "mdat", new byte[0]);
		return out.toByteArray();
	}

	private static void box(ByteArrayOutputStream out, String type, byte[] body) {
		writeInt(out, 8 + body.length);
		out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(body);
	}

	/**
	 * A zip in the apk's place, naming the version it stands for (it is not installable), with a
	 * stored 64 KB entry so it downloads in many reads, as an app does.
	 */
	private static byte[] apk(int version) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("versionCode=" + version + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.setLevel(Deflater.NO_COMPRESSION);
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[64 * 1024]);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** The plan-complete page: "<userId>-<personPlanId>". */
	private static byte[] complete(StubServer server, String key) throws Exception {
		int dash = key.indexOf('-');
		if (dash < 0)
			return null;
		JSONObject u = Store.find(server.data.getJSONArray("users"), "userId", key.substring(0, dash));
		JSONObject plan = Store.find(server.data.getJSONArray("plans"), "personPlanId", key.substring(dash + 1));
		if (u == null || plan == null)
			return null;
		String html = "<html><head><meta charset=\"utf-8\"><title>学习完成</title></head><body><h1>恭喜您完成学习计划</h1><p>"
				+ u.getString("userName") + "，您已完成《" + plan.getString("planName") + "》的全部学习。</p></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}
}
