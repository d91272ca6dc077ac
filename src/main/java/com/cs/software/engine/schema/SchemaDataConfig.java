package com.cs.software.engine.schema;

import java.util.Map;

/**
 * The data of one save: its table and its values by column.
 */
public class SchemaDataConfig implements SchemaDataConfigIntf {
	private static final int DEF_ERROR_CODE = -2838;

	protected String tableName;
	protected Map<String, Object> dataMap;

	@Override
	public void setTableName(String aTableName) {
		tableName = aTableName;
	}

	@Override
	public void setDataMap(Map<String, Object> aDataMap) {
		dataMap = aDataMap;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
