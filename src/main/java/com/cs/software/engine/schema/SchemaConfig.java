/*
 * Holds the schema config as Jackson reads it, filling the fields directly because getters are
 * hidden from it. tableMap is transient, so Jackson leaves it out and it stays empty after loading
 * until buildTableMap runs. setTableInfo rebuilds it whenever the list is replaced.
 */
package com.cs.software.engine.schema;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The schema config file: databaseMap, cloudFileMap and tableInfo, the tables and their columns.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class SchemaConfig implements SchemaConfigIntf {
	private static final int DEF_ERROR_CODE = -2838;

	protected Map<String, String> databaseMap;
	protected Map<String, String> cloudFileMap;
	protected List<TableInfo> tableInfo = new ArrayList<TableInfo>();
	protected transient Map<String, TableInfo> tableMap = new HashMap<String, TableInfo>();

	@Override
	public Map<String, String> getDatabaseMap() {
		return databaseMap;
	}

	@Override
	public Map<String, String> getCloudFileMap() {
		return cloudFileMap;
	}

	@Override
	public List<TableInfo> getTableInfo() {
		return tableInfo;
	}

	/**
	 * Replaces the tables, and their index by name.
	 */
	@Override
	public void setTableInfo(List<TableInfo> aTableInfoList) {
		tableInfo = aTableInfoList;
		buildTableMap();
	}

	@Override
	public void buildTableMap() {
		// Clearing first drops the tables of a replaced list; when two tables share a name, the
		// later one in the list wins, since put overwrites.
		tableMap.clear();
		for (int i = 0; i < tableInfo.size(); i++)
			tableMap.put(tableInfo.get(i).getTableName(), tableInfo.get(i));
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
