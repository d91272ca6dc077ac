/*
 * Generates identifier strings from a counter, a random number, a tag and the local host name, all
 * held in static fields. init sets these once, and getId and getEmailId each increment the shared
 * counter under the class lock and build a string from the current values.
 */
package com.cs.software.engine.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

public class UniqueId {

	private static final int DEF_ERROR_CODE  	= -9119;

	private static String  inetAddr     = null;

	private static String  tag          = "BSS";

	private static long    randomNumber = 0;

	private static long    idNumber = 0;

	private UniqueId() {
	}

	public static long getRandomNumber(){
		return(randomNumber);
	}

	public static void init(long aNumber,String aTag){

		// A non-zero randomNumber marks init as done, so later calls change nothing.
		if(randomNumber != 0)return;

		idNumber = aNumber;

		tag = aTag;

		try{

			// Falls back to "local" when the host name cannot be resolved.
			inetAddr = InetAddress.getLocalHost().getHostName();

		}catch(UnknownHostException uhe){

			inetAddr = new String("local");

		}

		randomNumber = new Random(System.currentTimeMillis()).nextLong();

	}

	public static synchronized String getId(){

		idNumber++;

		// Just before the counter would reach Long.MAX_VALUE it restarts at 1 with a freshly drawn
		// random number, so the restart also changes the random part of each id.
		if(idNumber == Long.MAX_VALUE){

			randomNumber = new Random(System.currentTimeMillis()).nextLong();

			idNumber = 1;

		}

		// With tag BSS, random number 42, host h and counter 7, the result is "ID:BSS-42-h-7".
		return(new String(new StringBuilder("ID:").append(tag).append("-").append(randomNumber).append("-").append(inetAddr).append("-").append(idNumber).toString()));

	}

	public static synchronized String getEmailId(String aTag,Long anQueueId,Long anEventTypeId,Long anEventKeyId){

		idNumber++;

		if(idNumber == Long.MAX_VALUE){

			randomNumber = new Random(System.currentTimeMillis()).nextLong();

			idNumber = 1;

		}

		// The event type id, event key id, random number and counter are appended with no
		// separators between them.
		return(new String(new StringBuilder("[").append(aTag).append(":").append(anQueueId).append("]").append(anEventTypeId).append(anEventKeyId).append(randomNumber).append(idNumber).append("]").toString()));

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
