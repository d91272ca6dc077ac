/*
 * One table of the schema config, filled by Jackson from its fields; columns starts as an empty
 * list, so a table without a "columns" entry has no columns rather than null.
 */
package com.cs.software.engine.schema;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the schema: its name and its columns.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class TableInfo {
	private static final int DEF_ERROR_CODE = -2838;

	protected String tableName;
	protected List<String> columns = new ArrayList<String>();

	public String getTableName() {
		return tableName;
	}

	public List<String> getColumns() {
		return columns;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
