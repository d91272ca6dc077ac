package com.cs.software.engine.util.key;

import com.cs.software.api.GenPasswordIntf;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The database password class: the stored password is Base64 of the plain one.
 */
public class DatabasePWDEncryption implements GenPasswordIntf {

	private static final int DEF_ERROR_CODE  	= -9119;

	public String decrypt(String aPassword) throws Exception{
		return new String(Base64.getDecoder().decode(aPassword), StandardCharsets.UTF_8);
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
