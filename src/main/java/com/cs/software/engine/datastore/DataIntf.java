package com.cs.software.engine.datastore;

/**
 * A column of typed data, one value a row.
 */
public interface DataIntf {
	String getString(int aRow) throws DataTypeException;

	void setString(int aRow, String aData) throws DataTypeException;

	void clearTableData();
}
