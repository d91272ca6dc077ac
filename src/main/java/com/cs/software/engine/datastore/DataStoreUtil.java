package com.cs.software.engine.datastore;

import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.storage.Metadata;
import com.cs.software.engine.datastore.storage.Type;
import com.cs.software.engine.util.JSONUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The engine's database access over JDBC. The connection comes from the database map of the
 * loaded schema config: the pool name's entry is the JDBC URL, with "User" and "Password" (as
 * stored, turned back by the password class). It connects on first use.
 */
public class DataStoreUtil {
	private static final int DEF_ERROR_CODE = -2838;

	protected String dataStorePoolName;
	protected Connection connection;

	public DataStoreUtil(String aPoolName) {
		dataStorePoolName = aPoolName;
	}

	public String getDataStorePoolName() {
		return dataStorePoolName;
	}

	protected Connection getConnection() throws Exception {
		if (connection == null) {
			if (JSONUtil.schemaConfigIntf == null)
				throw new Exception("No schema config loaded for data store " + dataStorePoolName);
			Map<String, String> dbMap = JSONUtil.schemaConfigIntf.getDatabaseMap();
			String password = dbMap.get("Password");
			if (password != null)
				password = Variables.getPasswordClass().decrypt(password);
			connection = DriverManager.getConnection(dbMap.get(dataStorePoolName), dbMap.get("User"), password);
		}
		return connection;
	}

	/**
	 * Runs the SQL with the params bound in order; each column is read as a string.
	 */
	public DataView getData(String aTag, String aSql, List<Object> aParams) throws Exception {
		PreparedStatement ps = getConnection().prepareStatement(aSql);
		try {
			for (int i = 0; aParams != null && i < aParams.size(); i++)
				ps.setObject(i + 1, aParams.get(i));
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			Metadata metadata = new Metadata(aTag);
			for (int i = 0; i < rsmd.getColumnCount(); i++)
				metadata.setupField(i, rsmd.getColumnLabel(i + 1), rsmd.getColumnName(i + 1), Type.FD_STRING, rsmd.getColumnDisplaySize(i + 1), false);
			DataView dataView = new DataView(metadata);
			for (int row = 0; rs.next(); row++) {
				for (int i = 0; i < rsmd.getColumnCount(); i++)
					dataView.setFieldStr(row, i, rs.getString(i + 1));
			}
			return dataView;
		} finally {
			ps.close();
		}
	}

	/**
	 * Inserts one row; the map's keys are the columns.
	 */
	public void SaveData(String aTable, Map<String, Object> aDataMap, Long aUserId) throws Exception {
		SaveDataList(aTable, Collections.singletonList(aDataMap), aUserId);
	}

	/**
	 * Inserts the rows in one batch; the columns are the keys of the first row.
	 */
	public void SaveDataList(String aTable, List<Map<String, Object>> aDataList, Long aUserId) throws Exception {
		if (aDataList.isEmpty())
			return;
		List<String> columns = new ArrayList<String>(aDataList.get(0).keySet());
		StringBuilder sql = new StringBuilder("INSERT INTO " + aTable + " (");
		StringBuilder values = new StringBuilder(") VALUES (");
		for (int i = 0; i < columns.size(); i++) {
			sql.append(i > 0 ? ", " : "").append(columns.get(i));
			values.append(i > 0 ? ", ?" : "?");
		}
		PreparedStatement ps = getConnection().prepareStatement(sql.append(values).append(")").toString());
		try {
			for (int row = 0; row < aDataList.size(); row++) {
				for (int i = 0; i < columns.size(); i++)
					ps.setObject(i + 1, aDataList.get(row).get(columns.get(i)));
				ps.addBatch();
			}
			ps.executeBatch();
		} finally {
			ps.close();
		}
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
