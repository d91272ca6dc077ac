/*
 * Builds a CommandLine with required, defaulted, any-count, two-value and switch arguments. It
 * checks that setArgs returns 0 on good input and 1 on usage, version and malformed input.
 * commandLine() gives each case a fresh instance, since getParam on a multi-value tag returns its
 * values one after another.
 */
package com.cs.software.engine.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Command line parsing: tags, values, multi-value and switch arguments, usage, version and errors.
 */
public class CommandLineTest {

	static CommandLine commandLine() {
		CommandLine cl = new CommandLine("Test", "1.0");
		// The count is the number of values a tag takes, and -1 lets "files" take any number. The
		// overloads without a count declare switches.
		cl.initArg("arg", true, 1, null, "Required");
		cl.initArg("opt", false, 1, "dflt", "Optional");
		cl.initArg("files", false, -1, null, "Files");
		cl.initArg("pair", false, 2, null, "Pair");
		cl.initArg("switch", false, "Switch");
		cl.initArg("off", false);
		return cl;
	}

	@Test
	public void parsesTagsValuesAndSwitches() {
		CommandLine cl = commandLine();
		// The surrounding blanks of " test " are dropped, the absent "opt" gets its default, and
		// an unknown name reads as "".
		assertEquals(0, cl.setArgs(new String[] {"-files", "a", "b", "c", "-switch", "-arg", " test ", "-pair", "x", "y"}));
		assertEquals("test", cl.getParam("arg"));
		assertEquals("dflt", cl.getParam("opt"));
		assertEquals(3, cl.getParamCount("files"));
		assertEquals("a", cl.getParam("files"));
		assertEquals("b", cl.getParam("files"));
		assertEquals(2, cl.getParamCount("pair"));
		assertTrue(cl.getParamSwitch("switch"));
		assertFalse(cl.getParamSwitch("off"));
		assertEquals("", cl.getParam("none"));
		assertDoesNotThrow(() -> CommandLine.main(new String[0]));
	}

	@Test
	public void returnsOneForUsageVersionAndErrors() {
		// Each case returns 1: "?", "@", an unknown tag, the required "arg" missing, a value
		// before any tag, two values for "arg", "arg" given twice, three values for "pair", a
		// value after a switch, and a blank value.
		for (List<String> args : List.of(List.of("?"), List.of("@"), List.of("-nosuch", "-arg", "a"), List.of("-opt", "o"),
				List.of("value", "-arg", "a"), List.of("-arg", "a", "b"), List.of("-arg", "a", "-arg", "b"),
				List.of("-arg", "a", "-pair", "x", "y", "z"), List.of("-switch", "v", "-arg", "a"), List.of("-arg", " ")))
			assertEquals(1, commandLine().setArgs(args.toArray(new String[0])), args.toString());
		// A null value also returns 1.
		assertEquals(1, commandLine().setArgs(new String[] {"-arg", null}));
	}
}
