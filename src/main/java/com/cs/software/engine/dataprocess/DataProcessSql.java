package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * A template SQL: its name, text, parameters and group by. The parameters are values for the
 * database reader and field names for the field functions and validations.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class DataProcessSql {
	private static final int DEF_ERROR_CODE = -9119;

	protected String name;
	protected String sqlStr;
	protected List<String> params = new ArrayList<String>();
	protected String groupBy;

	public String getName() {
		return name;
	}

	public String getSqlStr() {
		return sqlStr;
	}

	public List<String> getParams() {
		return params;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
