package com.cs.software.engine.util;

/**
 * One argument of a CommandLine: its values, default, count and usage text.
 */
public interface CmdArgIntf {

	boolean isRequired();

	boolean isSwitch();

	int setValue(Object aObj);

	String getValue();

	String getValue(int anArgNumber);

	int getCount();

	int getMaxCount();

	boolean getValueSwitch();

	int setValueSwitch(boolean aBool);

	String printArg(String aTag);

}
