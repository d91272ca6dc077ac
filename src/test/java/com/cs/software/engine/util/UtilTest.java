/*
 * Tests static helpers: MemoryUtils reports memory figures, keeps a settable threshold percentage
 * and starts shell processes, while UniqueId returns ids that differ per call. The threshold is
 * shared static state, hence the restore afterward.
 */
package com.cs.software.engine.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * MemoryUtils figures, threshold and process start; UniqueId ids.
 */
public class UtilTest {

	@Test
	public void memoryFiguresAndThreshold() throws Exception {
		long total = MemoryUtils.getTotalMemory();
		assertTrue(MemoryUtils.getUsedMemory() > 0 && MemoryUtils.getUsedMemory() <= total);
		assertTrue(MemoryUtils.getAvailableMemory() <= total);
		// Saved so the finally block can restore the global threshold for other tests.
		int saved = MemoryUtils.getThreshold();
		try {
			MemoryUtils.setThreshold(80);
			// The assertion below expects 0 and 100 to be ignored, leaving 80.
			MemoryUtils.setThreshold(0);
			MemoryUtils.setThreshold(100);
			assertEquals(80, MemoryUtils.getThreshold());
			MemoryUtils.setThreshold(1);
			// Used memory should already exceed a 1 percent threshold.
			assertTrue(MemoryUtils.isThreshold());
			MemoryUtils.setMemoryStatsWithGC();
			MemoryUtils.setThreshold(99);
			assertFalse(MemoryUtils.isThreshold());
			MemoryUtils.setThreshold(29);
			assertEquals(29, MemoryUtils.getThreshold());
		} finally {
			MemoryUtils.setThreshold(saved);
		}
	}

	@Test
	public void startsAProcess() throws Exception {
		Process process = MemoryUtils.startProcess("echo hi");
		// trim drops the newline echo prints after the text.
		assertEquals("hi", new String(process.getInputStream().readAllBytes()).trim());
		assertEquals(0, process.waitFor());
	}

	@Test
	public void givesDistinctIds() {
		UniqueId.init(100, "T");
		String id = UniqueId.getId();
		assertTrue(id.startsWith("ID:"), id);
		assertNotEquals(id, UniqueId.getId());
		String email = UniqueId.getEmailId("T", 1L, 2L, 3L);
		// Prefix built from the arguments: bracketed "T:1", then 2 and 3 run together.
		assertTrue(email.startsWith("[T:1]23"), email);
		assertNotEquals(email, UniqueId.getEmailId("T", 1L, 2L, 3L));
	}
}
