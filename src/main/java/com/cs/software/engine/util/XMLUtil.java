package com.cs.software.engine.util;

/**
 * XML text helpers.
 */
public class XMLUtil {

	private static final int DEF_ERROR_CODE  	= -9119;

	/**
	 * Control characters other than tab, CR and LF become hex references, e.g. "&#x1F;".
	 * Other text, and null, come back unchanged.
	 */
	public static String convertCharToHex(String aData){

		if(aData == null)return aData;

		StringBuilder buf = new StringBuilder();

		for(int i = 0; i < aData.length(); i++){

			char ch = aData.charAt(i);

			if((ch < 0x20) && (ch != '\t') && (ch != '\r') && (ch != '\n')){

				buf.append("&#x").append(Integer.toHexString(ch).toUpperCase()).append(";");

			}else{

				buf.append(ch);

			}

		}

		return buf.toString();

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
