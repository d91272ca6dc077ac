/*
 * Tests that the read-write and read-only data source names come from the environment entries
 * Variables names, falling back to DS_MYSQL, and that Variables gives a password class which
 * decodes Base64.
 */
package com.cs.software.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.cs.software.engine.util.EnvironmentVariables;
import com.cs.software.engine.util.key.DatabasePWDEncryption;

import org.junit.jupiter.api.Test;

/**
 * Data source names and the password class from the environment.
 */
public class VariablesTest {

	/** The environment's value, or DS_MYSQL when it has none. */
	static String source(String aName) {
		// Gives the value the test expects: an unset or empty entry yields DS_MYSQL.
		String value = System.getenv(aName);
		return value == null || value.isEmpty() ? Variables.DS_MYSQL : value;
	}

	@Test
	public void dataSourcesComeFromTheEnvironmentOrDsMysql() {
		String readWrite = Variables.DS_MYSQL_READWRITE;
		String readOnly = Variables.DS_MYSQL_READONLY;
		// The static fields are saved first and restored in finally, because the test overwrites
		// them and statics outlive the test.
		try {
			assertEquals(System.getenv("PATH"), EnvironmentVariables.getEnvVars().getProperty("PATH"));
			Variables.DS_MYSQL_READWRITE = null;
			Variables.DS_MYSQL_READONLY = null;
			// Read after getMySqlSource, DS_MYSQL_READONLY is filled too, so one getter sets both
			// names; the mirrored checks below show the read-only getter does the same.
			assertEquals(source(Variables.DATASOURCE_WRITE), Variables.getMySqlSource());
			assertEquals(source(Variables.DATASOURCE_READ), Variables.DS_MYSQL_READONLY);
			Variables.DS_MYSQL_READWRITE = null;
			Variables.DS_MYSQL_READONLY = null;
			assertEquals(source(Variables.DATASOURCE_READ), Variables.getMySqlReadOnlySource());
			assertEquals(source(Variables.DATASOURCE_WRITE), Variables.DS_MYSQL_READWRITE);
			// Once the fields hold values, the getters return them as set, whatever the
			// environment holds.
			Variables.DS_MYSQL_READWRITE = "ReadWrite";
			Variables.DS_MYSQL_READONLY = "ReadOnly";
			assertEquals("ReadWrite", Variables.getMySqlSource());
			assertEquals("ReadOnly", Variables.getMySqlReadOnlySource());
		} finally {
			Variables.DS_MYSQL_READWRITE = readWrite;
			Variables.DS_MYSQL_READONLY = readOnly;
		}
	}

	@Test
	public void passwordClassDecodesBase64() throws Exception {
		GenPasswordIntf password = Variables.getPasswordClass();
		assertInstanceOf(DatabasePWDEncryption.class, password);
		assertEquals("backend", password.decrypt("YmFja2VuZA=="));
	}
}
