package com.cs.software.engine.datastore;

/**
 * A field of a metadata: its name and number.
 */
public interface TypeBaseIntf {
	String getFieldName();

	int getFieldNumber();

	void setFieldNumber(int aFieldNumber);
}
