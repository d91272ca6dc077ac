package com.cs.software.engine.schema;

import com.cs.software.engine.util.JSONUtil;

import java.util.List;

/**
 * Gives the table definitions to the data store writer; a subclass may give others.
 */
public class SchemaData {
	private static final int DEF_ERROR_CODE = -2838;

	/**
	 * Adds the tables of the loaded schema config to the list.
	 */
	public void createTableInfoJSON(List<TableInfo> aTableInfoList) throws Exception {
		aTableInfoList.addAll(JSONUtil.schemaConfigIntf.getTableInfo());
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
