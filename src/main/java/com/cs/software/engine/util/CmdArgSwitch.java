/*
 * Represents a flag argument that takes no value: it registers with count 0 and default false,
 * reports itself as a switch so the parser sets it to true when its tag appears, and prints as
 * true/false.
 */
package com.cs.software.engine.util;

public class CmdArgSwitch extends CmdArg {

	private static final int DEF_ERROR_CODE  	= -9119;

	private boolean switchFlag = true;

	private boolean value	 = false;

	public CmdArgSwitch(boolean aRequired,String aDesc){

		super(aRequired,0,new Boolean(false),aDesc);
	}

	public boolean isSwitch(){
		return switchFlag;
	}

	public int setValueSwitch(boolean aBool){

		value = aBool;

		return(0);
	}

	public String getValue(){
		if(value){
			return("true");
		}
		return("false");
	}

	public boolean getValueSwitch(){
		return(value);
	}

	/**
	 * Optional switches are shown in square brackets, so tag v gives "[-v {(True/False)}] Desc: "
	 * followed by the description.
	 */
	public String printArg(String aTag){
		if(isRequired()){
			return(new String(new StringBuilder("-").append(aTag).append(" {(True/False)} Desc: ").append(desc).toString()));
		}else{
			return(new String(new StringBuilder("[-").append(aTag).append(" {(True/False)}").append("] Desc: ").append(desc).toString()));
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
