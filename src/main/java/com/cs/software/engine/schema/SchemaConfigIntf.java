package com.cs.software.engine.schema;

import java.util.List;
import java.util.Map;

/**
 * The schema config: the database map, the cloud file map and the table definitions.
 */
public interface SchemaConfigIntf {
	Map<String, String> getDatabaseMap();

	Map<String, String> getCloudFileMap();

	List<TableInfo> getTableInfo();

	void setTableInfo(List<TableInfo> aTableInfoList);

	void buildTableMap();
}
