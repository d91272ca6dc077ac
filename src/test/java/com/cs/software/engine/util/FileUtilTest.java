/*
 * Gets the file service from CloudFactory, sets the bucket name to the temp directory and the file
 * name within it, and reads the file three ways. It then writes through a stream that appears
 * under the file name only when closed.
 */
package com.cs.software.engine.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The cloud factory's file service reading and writing a local file.
 */
public class FileUtilTest {

	@TempDir
	Path dir;

	@Test
	public void readsAndWritesALocalFileThroughTheFileService() throws Exception {
		Files.writeString(dir.resolve("in.txt"), "a\nb\n");
		FileUtil fileUtil = (FileUtil) CloudFactory.getInstance().getCloudService(CloudFactory.CLOUD_SERVICE_FILE);
		fileUtil.setBucketName(dir.toString());
		fileUtil.setFileName("in.txt");
		try (BufferedReader reader = fileUtil.getBufferedReader()) {
			assertEquals(List.of("a", "b"), reader.lines().toList());
		}
		try (InputStream in = fileUtil.getInputStream()) {
			assertArrayEquals("a\nb\n".getBytes(), in.readAllBytes());
		}
		assertArrayEquals("a\nb\n".getBytes(), fileUtil.getFileBytes());

		fileUtil.setFileName("out.json");
		// The text goes to a temporary stream first: out.json does not exist until
		// closeFileStream.
		fileUtil.initFileStream("out", ".tmp", true);
		fileUtil.writeFileStream("[1,");
		fileUtil.writeFileStream("2]");
		assertFalse(Files.exists(dir.resolve("out.json")));
		fileUtil.closeFileStream();
		assertEquals("[1,2]", Files.readString(dir.resolve("out.json")));
		try (var files = Files.list(dir)) {
			// Exactly two files remain, in.txt and out.json, so no temporary file is left behind.
			assertEquals(2, files.count());
		}
		// A FileUtil with no bucket or file name set returns a null reader.
		assertNull(new FileUtil().getBufferedReader());
	}
}
