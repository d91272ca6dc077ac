package com.cs.software.engine.schema;

import java.util.Map;

/**
 * The data of one save: its table and its values by column.
 */
public interface SchemaDataConfigIntf {
	void setTableName(String aTableName);

	void setDataMap(Map<String, Object> aDataMap);
}
