package com.cs.software.engine.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes objects by class name; each class is looked up once and kept.
 */
public class ClassCache {

	private static final int DEF_ERROR_CODE  	= -9119;

	protected Map<String,Class<?>> classMap = new ConcurrentHashMap<String,Class<?>>();

	/**
	 * A new instance each call, or null, with the error printed, when it cannot be made.
	 */
	public Object generateObject(String aClassName){

		try{

			Class<?> cls = classMap.get(aClassName);

			if(cls == null){

				cls = Class.forName(aClassName);

				classMap.put(aClassName, cls);

			}

			return cls.getDeclaredConstructor().newInstance();

		}catch(Exception e){

			e.printStackTrace();

			return null;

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
