/*
 * Holds process-wide static settings: data-source names, a shutdown flag and the
 * password-generator class name. setEnv overrides the default source names from environment
 * properties once, and only when properties are available. The read-write and read-only getters
 * resolve lazily from the same properties and fall back to DS_MYSQL. setEnv should therefore run
 * first, or the fallback caches the default name.
 */
package com.cs.software.api;

import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.EnvironmentVariables;

import java.util.Properties;

public class Variables {
	
	private static final int DEF_ERROR_CODE = -8118;
	public static boolean SYSTEM_SHUTDOWN = false;
	private static boolean envLoaded = false;

	private Variables() {
	}

	public static String DS_MYSQL = "MyTest";							// default
	public static String DS_NONSQL = "NonSqlTest";						// default

	public static String PASSWORD_CLASS = "com.cs.software.engine.util.key.DatabasePWDEncryption";
	private static ClassCache classCache;
	
	// read write if for all non read types
	public static final String DATASOURCE_WRITE = "DataSourceReadWrite";
	public static final String DATASOURCE_READ = "DataSourceRead";
	public static String DS_MYSQL_READWRITE = null;
	public static String DS_MYSQL_READONLY = null;

	public int getDefError() {
		return DEF_ERROR_CODE;
	}

	/**
	 * Get the SQL datasource related to read write
	 * @return String
	 */
	public static String getMySqlSource() {
		// Both names are resolved together here, so whichever getter runs first also fills the
		// other. If getEnvVars returns null, both stay null and this method returns null, and the
		// next call tries again.
		if (DS_MYSQL_READWRITE == null) {
			try {
				Properties prop = EnvironmentVariables.getEnvVars();
				if (prop != null) {
					String envValue = prop.getProperty(DATASOURCE_WRITE);
					if (envValue != null && !envValue.isEmpty())
						DS_MYSQL_READWRITE = envValue;
					else
						DS_MYSQL_READWRITE = DS_MYSQL;
					
					envValue = prop.getProperty(DATASOURCE_READ);
					if (envValue != null && !envValue.isEmpty())
						DS_MYSQL_READONLY = envValue;
					else
						DS_MYSQL_READONLY = DS_MYSQL;
				}
			} catch (Throwable e) {
				// Failures are only printed; the method then returns whatever value is already
				// set, possibly null.
				e.printStackTrace();
			}
		}
		return DS_MYSQL_READWRITE;
	}

	/**
	 * Get the SQL datasource related to read only
	 * @return String
	 */
	public static String getMySqlReadOnlySource() {
		// Same resolution block as getMySqlSource, keyed on the read-only name being unset.
		if (DS_MYSQL_READONLY == null) {
			try {
				Properties prop = EnvironmentVariables.getEnvVars();
				if (prop != null) {
					String envValue = prop.getProperty(DATASOURCE_WRITE);
					if (envValue != null && !envValue.isEmpty())
						DS_MYSQL_READWRITE = envValue;
					else
						DS_MYSQL_READWRITE = DS_MYSQL;
					
					envValue = prop.getProperty(DATASOURCE_READ);
					if (envValue != null && !envValue.isEmpty())
						DS_MYSQL_READONLY = envValue;
					else
						DS_MYSQL_READONLY = DS_MYSQL;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return DS_MYSQL_READONLY;
	}

	public static GenPasswordIntf getPasswordClass() {
		if (classCache == null)
			classCache = new ClassCache();
		// Loads PASSWORD_CLASS through the lazily created cache; the cast fails if that class does
		// not implement GenPasswordIntf.
		return (GenPasswordIntf)classCache.generateObject(PASSWORD_CLASS);
	}

	public static synchronized void setEnv() throws Throwable {
		if (envLoaded)
			return;

		Properties prop = EnvironmentVariables.getEnvVars();
		if (prop != null) {
			String var = prop.getProperty("DS_MYSQL");
			if (var != null && !var.isEmpty())
				DS_MYSQL = var;

			var = prop.getProperty("DS_NONSQL");
			if (var != null && !var.isEmpty())
				DS_NONSQL = var;

			// Set only when properties were found, so a call made while they are absent is retried
			// on the next call.
			envLoaded = true;
		}
	}
}
