package com.cs.software.engine.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting helpers.
 */
public class DateUtil {

	private static final int DEF_ERROR_CODE  	= -9119;

	public static final String DATE_TIME_23 = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * The date as "yyyy-MM-dd HH:mm:ss.SSS", 23 characters.
	 */
	public String getDateTime23(Date aDate){

		return new SimpleDateFormat(DATE_TIME_23).format(aDate);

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
