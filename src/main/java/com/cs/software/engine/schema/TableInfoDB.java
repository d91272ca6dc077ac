/*
 * Saves one row of a schema table once setDataStore and setTableInfo have been called: saveData
 * keeps only the entries of aDataMap whose keys are the table's columns and hands that row, with
 * the user id, to the data store.
 */
package com.cs.software.engine.schema;

import com.cs.software.engine.datastore.DataStoreUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves a row into a schema table: only the values of the table's columns are inserted.
 */
public class TableInfoDB {
	private static final int DEF_ERROR_CODE = -2838;

	protected DataStoreUtil dataStore;
	protected TableInfo tableInfo;

	public void setDataStore(DataStoreUtil aDataStore) {
		dataStore = aDataStore;
	}

	public void setTableInfo(TableInfo aTableInfo) {
		tableInfo = aTableInfo;
	}

	public void saveData(String aPoolName, Map<String, Object> aDataMap, Long aUserId, SchemaDataConfigIntf aConfig, String aText) throws Exception {
		Map<String, Object> row = new HashMap<String, Object>();
		List<String> columns = tableInfo.getColumns();
		for (int i = 0; i < columns.size(); i++) {
			// containsKey decides, so a column mapped to null is copied as null, while an absent
			// column is left out of the row.
			if (aDataMap.containsKey(columns.get(i)))
				row.put(columns.get(i), aDataMap.get(columns.get(i)));
		}
		dataStore.SaveData(tableInfo.getTableName(), row, aUserId);
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
