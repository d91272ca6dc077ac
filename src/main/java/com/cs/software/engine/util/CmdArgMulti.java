/*
 * Holds a command-line argument that may take several values. setValue appends values until count
 * is reached, and a count of -1 means no limit. getValue returns them in order through a cursor or
 * by index, and tags collected through setTag make up the usage text when the argument's own tag
 * is empty.
 */
package com.cs.software.engine.util;

import java.util.ArrayList;
import java.util.List;

public class CmdArgMulti extends CmdArg {

	private static final int DEF_ERROR_CODE  	= -9119;

	private List<Object>      value      = null;

	private int               current;

	private List<String>      tags = new ArrayList<String>();

	public CmdArgMulti(boolean aRequired,int aCount,Object aDef,String aDescription){

		super(aRequired,aCount,aDef,aDescription);

		value = new ArrayList<Object>();

		current = 0;

	}

	public int setValue(Object aObj){

		// Returns 1 once count values are stored, which the parser treats as an error; counter is
		// kept by CmdArg.
		if((count != -1)&&(counter >= count))return(1);

		value.add(aObj);

		counter++;

		return(0);
	}

	public void setTag(String aTag){

		tags.add(aTag);

	}

	public String getTag(int anArgNumber){

		if(tags == null)return("");

		if((anArgNumber < 0)||(anArgNumber >= tags.size()))return("");

		return(tags.get(anArgNumber).toString());

	}

	public String getValue(){

		if(value == null)return("");

		// Each call moves the cursor on, so callers must not read more times than values were
		// stored, or the list lookup throws IndexOutOfBoundsException.
		String str = value.get(current).toString();

		current++;

		return(str);

	}

	public String getValue(int anArgNumber){

		if(value == null)	return("");

		if((anArgNumber < 0)||(anArgNumber >= value.size()))return("");

		return(value.get(anArgNumber).toString());

	}

	public String printArg(String aTag){

		String tmpDef;

		if(defValue == null){
			tmpDef = new String(new StringBuilder(" {(").append(count).append(")} Desc: ").append(desc).toString());
		}else{
			tmpDef = new String(new StringBuilder(" {(").append(count).append(") ").append(defValue).append("} Desc: ").append(desc).toString());
		}

		// An empty tag is the positional-argument slot; its usage text is the collected tag names,
		// each in angle brackets, so tags a and b give "<a> <b> ".
		if(aTag.equals("")){

			StringBuffer tmpTag = new StringBuffer("");

			for(int i=0;i<tags.size();i++){

				tmpTag.append("<");

				tmpTag.append(tags.get(i).toString());

				tmpTag.append("> ");
			}

			return(tmpTag.toString());

		}else if(reqFlag){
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
