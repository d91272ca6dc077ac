package com.cs.software.engine.util;

import java.util.Properties;

/**
 * The process environment as properties.
 */
public class EnvironmentVariables {

	private static final int DEF_ERROR_CODE  	= -9119;

	public static Properties getEnvVars(){

		Properties prop = new Properties();

		prop.putAll(System.getenv());

		return prop;

	}

	/**
	 *
	 * getDefError returns the default error
	 *
	 * @return int
	 */
	public int getDefError(){
		return DEF_ERROR_CODE;
	}

}
