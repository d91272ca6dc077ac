/*
 * Holds a query result as columns keyed by field name, filled in by the metadata at construction;
 * cell reads and writes turn a column index into its field name through the metadata.
 */
package com.cs.software.engine.datastore;

import com.cs.software.engine.datastore.storage.Metadata;

import java.util.Hashtable;

/**
 * The table a query returns: its metadata and one data column a field.
 */
public class DataView {
	private static final int DEF_ERROR_CODE = -2838;

	protected Metadata metadata;
	protected Hashtable<String, DataIntf> dataFields;
	protected int rowCount;

	public DataView(Metadata aMetadata) {
		metadata = aMetadata;
		dataFields = new Hashtable<String, DataIntf>();
		metadata.initData(dataFields);
	}

	public int getRowCount() {
		return rowCount;
	}

	public String getFieldStr(int aRow, int aCol) throws DataTypeException {
		// A field name with no entry in dataFields makes get() return null and this call throw
		// NullPointerException.
		return dataFields.get(metadata.getType(aCol).getFieldName()).getString(aRow);
	}

	public void setFieldStr(int aRow, int aCol, String aData) throws DataTypeException {
		dataFields.get(metadata.getType(aCol).getFieldName()).setString(aRow, aData);
		// The row count is one past the highest row written; for example, writing row 4 sets it to
		// 5, and a later write to row 2 leaves it at 5.
		if (aRow >= rowCount)
			rowCount = aRow + 1;
	}

	public MetadataIntf getMetadata() {
		return metadata;
	}

	public void clearTableData() {
		metadata.clearTableData(dataFields);
		rowCount = 0;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
