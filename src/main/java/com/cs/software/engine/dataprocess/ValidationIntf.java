/*
 * Declares a validator set up once with the config and engine; doValidation returns false when the
 * value fails.
 */
package com.cs.software.engine.dataprocess;

/**
 * Checks a field's value.
 */
public interface ValidationIntf {
	void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception;

	boolean doValidation(String aValue, DataProcessField aField, String aValidate) throws Exception;

	void shutdown() throws Exception;
}
