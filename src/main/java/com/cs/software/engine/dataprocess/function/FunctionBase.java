/*
 * Keeps the config and engine handed to init in fields for subclasses, which supply doFunction;
 * until init runs both fields are null.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;

/**
 * Keeps the config and engine for the functions.
 */
public abstract class FunctionBase implements FunctionIntf {
	/**
	 * Returned by getDefError; nothing else here reads it.
	 */
	private static final int DEF_ERROR_CODE = -9119 ;

	protected DataProcessConfigIntf dataProcessConfigIntf;
	protected DataProcessEngine dataProcessEngine;

	@Override
	public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception {
		dataProcessConfigIntf = aConfig;
		dataProcessEngine = anEngine;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
