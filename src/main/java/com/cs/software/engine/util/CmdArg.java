package com.cs.software.engine.util;

/**
 * An argument that takes one value; the default stands when no value is set.
 */
public class CmdArg implements CmdArgIntf {

	private static final int DEF_ERROR_CODE  	= -9119;

	protected int               count;

	protected int               counter;

	protected Object            defValue;

	protected String            desc;

	protected boolean           reqFlag;

	private Object              value = null;

	public CmdArg(boolean aRequired,int aCount,Object aDef,String aDescription){

		reqFlag = aRequired;

		count = aCount;

		defValue = aDef;

		desc = aDescription;

		counter = 0;

	}

	public boolean isRequired(){
		return reqFlag;
	}

	public boolean isSwitch(){
		return false;
	}

	/**
	 * Returns 1, an error to the caller, once the value is set.
	 */
	public int setValue(Object aObj){

		if(counter >= count)return(1);

		value = aObj;

		counter++;

		return(0);
	}

	public String getValue(){

		if(value != null)return(value.toString());

		if(defValue != null)return(defValue.toString());

		return("");
	}

	public String getValue(int anArgNumber){

		if(anArgNumber != 0)return("");

		return(getValue());
	}

	public int getCount(){
		return counter;
	}

	public int getMaxCount(){
		return count;
	}

	public boolean getValueSwitch(){
		return false;
	}

	/**
	 * Not a switch, so setting it as one is an error.
	 */
	public int setValueSwitch(boolean aBool){
		return(1);
	}

	public String printArg(String aTag){

		String tmpDef;

		if(defValue == null){
			tmpDef = new String(new StringBuilder(" {(").append(count).append(")} Desc: ").append(desc).toString());
		}else{
			tmpDef = new String(new StringBuilder(" {(").append(count).append(") ").append(defValue).append("} Desc: ").append(desc).toString());
		}

		if(reqFlag){
			return(new String(new StringBuilder("-").append(aTag).append(tmpDef).toString()));
		}else{
			return(new String(new StringBuilder("[-").append(aTag).append(tmpDef).append("]").toString()));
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
