package com.cs.software.api;

/**
 * Turns a stored password back into the plain one.
 */
public interface GenPasswordIntf {
	String decrypt(String aPassword) throws Exception;
}
