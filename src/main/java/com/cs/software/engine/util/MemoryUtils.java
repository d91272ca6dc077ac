package com.cs.software.engine.util;

import java.util.Properties;
import java.util.Set;

/**
 * Static helpers over the JVM Runtime, plus a memory-use threshold.
 */
public class MemoryUtils {

	private static final int DEF_ERROR_CODE  	= -9119;

	/**
	 * Held as a fraction, 0.01 to 0.99. The default is 75 percent.
	 */
	private static double threshold = 0.75;

	private static Runtime runTime = Runtime.getRuntime();

	/**
	 *
	 * The constructor for creating a new MemoryUtils. This type
	 * of object can not be created or referenced external to the class.
	 *
	 */

	private MemoryUtils() {
	}

	/**
	 *
	 * getSystemInfo retrieves the names of the system properties
	 * and displays them.
	 *
	 */
	public void getSystemInfo(){

		// Prints the property names only, not their values.
		Properties prop = System.getProperties();

		Set<Object> keys = prop.keySet();

		for(Object obj:keys){

			System.out.println(new StringBuilder("System: ").append(obj.toString()).toString());

		}

	}

	/**
	 *
	 * getTotalMemory retrieves the total memory currently held by the Runtime instance.
	 * This is the total memory held by the running system.
	 *
	 * @return  long
	 */
	public static long getTotalMemory(){
		return(runTime.totalMemory());
	}

	/**
	 *
	 * getUsedMemory retrieves the total memory currently being used by the Runtime instance.
	 *
	 * @return  long
	 */
	public static long getUsedMemory(){
		return(runTime.totalMemory() - runTime.freeMemory());
	}

	/**
	 *
	 * getAvailableMemory retrieves the available memory held by the Runtime instance.
	 *
	 * @return  long
	 */
	public static long getAvailableMemory(){
		return(runTime.freeMemory());
	}

	/**
	 *
	 * setThreshold sets the threshold between limits 1 and 99.
	 * Values outside this range are ignored.
	 *
	 * @param aThreshold int value between 1-99
	 */
	public static synchronized void setThreshold(int aThreshold){

		if((aThreshold > 0) && (aThreshold < 100)){

			// For example, 80 is stored as 0.8.
			threshold = aThreshold * 0.01;

		}

	}
	/**
	 *
	 * getThreshold retrieves the current threshold as a percentage.
	 *
	 * @return int as threshold
	 */
	public static synchronized int getThreshold(){

		return((int) Math.round(threshold * 100));

	}
	/**
	 *
	 * isThreshold retrieves whether the threshold is exceeded.
	 * This is determined by the current amount of memory being used compared to the threshold value specified
	 *
	 * @return boolean
	 */
	public static synchronized boolean isThreshold(){

		long tm = runTime.totalMemory();

		long fm = runTime.freeMemory();

		// The used share is of the heap currently held, not the maximum heap. For example, total
		// 200 MB with 40 MB free gives 0.8, which exceeds the 0.75 default.
		double um = (double) (tm - fm) / tm;

		if(um > threshold){

			return(true);

		}

		return(false);

	}

	/**
	 *
	 * setMemoryStatsWithGC attempts to free up some memory space by calling the GC.
	 *
	 */
	public static synchronized void setMemoryStatsWithGC(){

		// This is only a request, and the JVM may not collect.
		runTime.gc();

	}
	/**
	 *
	 * startProcess accepts a String value as a command and performs that command using the runtime.
	 *
	 * @param aCmd String value representing the command to be executed by the runtime.
	 * @return Process object
	 * @throws Exception
	 */
	public static synchronized Process startProcess(String aCmd) throws Exception{

		// Runtime.exec(String) splits the command on whitespace and runs it without a shell.
		return(runTime.exec(aCmd));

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
