/*
 * Maps each cloud tag to a table of service types and implementation class names, and builds
 * service objects from those class names through a ClassCache. The service table and the active
 * tag are static, so every caller shares them. The constructor sets the active tag to OS when none
 * is set and seeds an OS entry for the file service. setCloudFileService replaces entries from
 * configuration. getCloudService looks up the class name for the given or active tag and asks the
 * cache for an instance, and getInstance hands out one shared factory created under a class lock.
 */
package com.cs.software.engine.util;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudFactory {

	public static final String  CLOUD_SERVICE_FILE = "FileService";

	public static enum CloudTag{OS,
	                            AWS,
	                            GOOGLE,
	                            AZURE};

	/**
	 * Keyed by cloud tag, each inner map goes from a service type, such as CLOUD_SERVICE_FILE, to
	 * a fully qualified class name; both levels are concurrent maps, so static updates can run
	 * alongside lookups.
	 */
	public static Map<CloudTag,Map<String,String>> cloudServices = new ConcurrentHashMap<CloudTag,Map<String,String>>();

	/**
	 * Stays null until a setter or the first constructor call, which fills in OS.
	 */
	public static CloudTag activeCloud;

	private static final int   DEF_ERROR_CODE  	    = -2838;

	private static CloudFactory cloudFactory	= null;

	/**
	 * Created on the first getCloudService call and kept for the life of this instance.
	 */
	private ClassCache               classCache     = null;

	public CloudFactory(){

		if(activeCloud == null){

			activeCloud = CloudTag.OS;

		}

		// The OS entry is seeded only when it is absent, so one registered earlier through
		// setCloudFileService is kept.
		if(!cloudServices.containsKey(CloudTag.OS)){

			Map<String,String> osMap = new ConcurrentHashMap<String,String>();

			osMap.put(CLOUD_SERVICE_FILE, "com.cs.software.engine.util.FileUtil");

			cloudServices.put(CloudTag.OS, osMap);

		}

	}

	/**
	 * Each key names a cloud tag and each value is the class for its file service. Every entry
	 * puts a fresh map holding only the file-service entry under its tag, so any other service
	 * types registered for that tag are dropped. getCloudTag maps unknown names to OS, so a key
	 * such as "IBM" overwrites the OS entry.
	 */
	public static void setCloudFileService(Map<String,String> aData){

		if(aData != null){

			Iterator<String> it = aData.keySet().iterator();

			while(it.hasNext()){

				String key = it.next();

				String className = aData.get(key);

				CloudTag cloudTag = getCloudTag(key);

				if(cloudTag != null){

					Map<String,String> serviceMap = new ConcurrentHashMap<String,String>();

					serviceMap.put(CLOUD_SERVICE_FILE, className);

					cloudServices.put(cloudTag, serviceMap);

				}

			}

		}

	}

	/**
	 * Matching is exact and case-sensitive, so "aws", null or any unknown name selects OS.
	 */
	public static void setActiveCloud(String aCloudTag){

		if(aCloudTag == null){

			activeCloud = CloudTag.OS;

		}else if(aCloudTag.equals("OS")){

			activeCloud = CloudTag.OS;

		}else if(aCloudTag.equals("AWS")){

			activeCloud = CloudTag.AWS;

		}else if(aCloudTag.equals("GOOGLE")){

			activeCloud = CloudTag.GOOGLE;

		}else if(aCloudTag.equals("AZURE")){

			activeCloud = CloudTag.AZURE;

		}else{

			activeCloud = CloudTag.OS;

		}

	}

	public static CloudTag getCloudTag(String aCloudTag){

		if(aCloudTag == null){

			return CloudTag.OS;

		}else if(aCloudTag.equals("OS")){

			return CloudTag.OS;

		}else if(aCloudTag.equals("AWS")){

			return CloudTag.AWS;

		}else if(aCloudTag.equals("GOOGLE")){

			return CloudTag.GOOGLE;

		}else if(aCloudTag.equals("AZURE")){

			return CloudTag.AZURE;

		}else{

			return CloudTag.OS;

		}

	}

	/**
	 * Unlike the String form, this stores the value as given, including null; a later constructor
	 * call would then reset it to OS.
	 */
	public static void setActiveCloud(CloudTag aCloudTag){

		activeCloud = aCloudTag;

	}

	/**
	 * The tag must already have a map in cloudServices, because the lookup is made on that map
	 * directly; only OS is seeded by the constructor. Returns null when the service type has no
	 * class name or an empty one.
	 */
	public Object getCloudService(CloudTag aCloudTag,String aServiceType){

		Map<String,String> activeCloudMap = cloudServices.get(aCloudTag);

		String className = activeCloudMap.get(aServiceType);

		if((className == null)||(className.isEmpty())){

			return null;

		}

		if(classCache == null){

			classCache = new ClassCache();

		}

		Object cloudServiceType = classCache.generateObject(className);

		return cloudServiceType;

	}

	/**
	 * Reads activeCloud at call time, so a setActiveCloud call changes which class later calls
	 * build.
	 */
	public Object getCloudService(String aServiceType){

		Map<String,String> activeCloudMap = cloudServices.get(activeCloud);

		String className = activeCloudMap.get(aServiceType);

		if((className == null)||(className.isEmpty())){

			return null;

		}

		if(classCache == null){

			classCache = new ClassCache();

		}

		Object cloudServiceType = classCache.generateObject(className);

		return cloudServiceType;

	}

	/**
	 *
	 * getInstance returns the singleton CloudFactory.
	 * The routine locks the CloudFactory class and creates a new instance
	 * if the variable cloudFactory is still null.
	 * The variable cloudFactory is then returned.
	 *
	 * @return CloudFactory
	 */
	public static CloudFactory getInstance(){
		synchronized (CloudFactory.class) {
			if(cloudFactory == null){
				cloudFactory = new CloudFactory();
			}
			return cloudFactory;
		}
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
