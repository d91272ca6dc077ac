/*
 * Contract for a single data-store parameter. It carries a name, a value that can be read raw or
 * as a string and at a given scale, a data type and SQL data type, a position, an optional Format,
 * and flags for primary key, identity and use.
 */
package com.cs.software.api;

import java.text.Format;

public interface DataStoreParamIntf {
	/**
	 * Upper bound for the scale arguments of getValue and getValueStr; no check against it is made
	 * in this interface.
	 */
	public final static int MAX_SCALE = 18;

	String toString();

	int getDataType();

	void setDataType(int param_dataType);

	DataStoreParamIntf cloneDBParam();

	void setPrimaryKey(boolean param_primaryKey);

	void setIdentity(boolean param_identity);

	boolean isUse();

	void setUse(boolean param_use);

	boolean isPrimaryKey();

	boolean isIdentity();

	String getName();

	Object getValue();

	Object getValue(int scale);

	Object getValueStr();

	Object getValueStr(int scale);

	Format getFormat();

	void setFormat(Format param_format);

	/**
	 * Unlike the two setObject overloads, this setter may throw, so callers must handle a checked
	 * Exception.
	 */
	void setObjectWithHandler(String param_value) throws Exception;

	void setObject(String param_value);

	void setObject(Object param_value);

	void setObjectList(String param_value);

	void setObjectList(Object param_value);

	boolean isBatchMode();

	int getPosition();

	void setPosition(int param_position);

	int getSqlDataType();

	void setSqlDataType(int param_sqlDataType);
}
