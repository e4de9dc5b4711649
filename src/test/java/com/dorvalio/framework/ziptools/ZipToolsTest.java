/*
 * Builds a small tree on Robolectric's external storage and packs it with CompressFiles, as a zip
 * and as a jar. UncompressFile unpacks each archive, and the result is compared with the original
 * file by file. Paths are relative to external storage, with or without leading and trailing
 * slashes. createZipFile adds the .zip extension, and unpacking writes to a folder named after the
 * archive without its extension.
 */
package com.dorvalio.framework.ziptools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;

/** A folder and a single file packed on external storage and unpacked back. */
@RunWith(RobolectricTestRunner.class)
public class ZipToolsTest {

	@Test
	public void packsAndUnpacksTheSameFiles() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File logs = new File(sd, "data/logs");
		write(new File(logs, "a.txt"), "第一行\n".getBytes(StandardCharsets.UTF_8));
		// Bytes including 0 and 255 check that binary content passes through unchanged.
		write(new File(logs, "sub/b.bin"), new byte[] { 0, 1, 2, (byte) 255, 80, 75 });
		// 20000 zero bytes two folders down check a larger file and nested entries.
		write(new File(logs, "sub/deeper/c.txt"), new byte[20000]);

		CompressFiles.getInstance().createZipFile("data", "logs", "/out/z");
		UncompressFile.getInstance().unCompress("out", "z.zip");
		// z.zip under out unpacks into out/z.
		assertEquals(tree(logs, ""), tree(new File(sd, "out/z"), ""));

		CompressFiles.getInstance().createJarFile("/data/", "/logs", "/out/j.jar");
		UncompressFile.getInstance().unCompress("/out/j.jar");
		assertEquals(tree(logs, ""), tree(new File(sd, "out/j"), ""));

		CompressFiles.getInstance().createZipFile("data/logs", "a.txt", "/out/one");
		UncompressFile.getInstance().unCompress("out/one.zip");
		// Packing a single file puts a.txt at the top level of the archive.
		assertEquals(tree(logs, "").get("a.txt"), tree(new File(sd, "out/one"), "").get("a.txt"));
	}

	private static void write(File file, byte[] bytes) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
	}

	/** Relative path to contents of every file under dir. */
	private static Map<String, String> tree(File dir, String prefix) throws Exception {
		Map<String, String> files = new TreeMap<String, String>();
		// listFiles gives null for a missing folder, so a missing output folder fails the test
		// with a NullPointerException.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				files.putAll(tree(f, prefix + f.getName() + "/"));
			} else {
				// ISO-8859-1 maps each byte to one char, so binary files compare exactly as
				// strings.
				files.put(prefix + f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
			}
		}
		return files;
	}
}
