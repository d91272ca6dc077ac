package com.cs.software.api;

/**
 * A message carried by a transport; its text is its toString().
 */
public interface MessageIntf {
	Object getParam(String aName);
}
