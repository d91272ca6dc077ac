/*
 * Declares a field function: after init with the config and engine, doFunction takes a field's
 * value, the function name and the field, and returns the value to use.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;

/**
 * Turns a field's value into another.
 */
public interface FunctionIntf {
	void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception;

	String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception;
}
