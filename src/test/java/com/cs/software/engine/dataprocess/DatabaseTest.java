package com.cs.software.engine.dataprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cs.software.engine.util.JSONUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads and reads through DataProcess against the MariaDB that scripts/mariadb-start.sh runs.
 */
public class DatabaseTest {

	static final String URL = "jdbc:mariadb://localhost:3306/backend";

	@TempDir
	Path dir;

	@BeforeAll
	static void createTables() throws Exception {
		execute("DROP TABLE IF EXISTS dp_codes", "DROP TABLE IF EXISTS dp_load", "DROP TABLE IF EXISTS dp_customer",
				"DROP TABLE IF EXISTS dp_other",
				"CREATE TABLE dp_codes (CODE VARCHAR(10), NAME VARCHAR(50))",
				"INSERT INTO dp_codes VALUES ('A', 'Apple'), ('A', 'Apricot'), ('B', 'Banana'), ('X', 'None')",
				"CREATE TABLE dp_load (ID VARCHAR(10), NAME VARCHAR(50), FILENAME VARCHAR(100))",
				"CREATE TABLE dp_customer (ID VARCHAR(10), NAME VARCHAR(50))",
				"CREATE TABLE dp_other (ID VARCHAR(10), NOTE VARCHAR(50))");
	}

	static void execute(String... aSqls) throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, "backend", "backend"); Statement st = conn.createStatement()) {
			for (int i = 0; i < aSqls.length; i++)
				st.execute(aSqls[i]);
		}
	}

	static String query(String aSql) throws Exception {
		StringBuilder buf = new StringBuilder();
		try (Connection conn = DriverManager.getConnection(URL, "backend", "backend"); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(aSql)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					buf.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? "," : ";");
			}
		}
		return buf.toString();
	}

	/**
	 * Runs DataProcess with a schema config for the test database; single quotes in the config
	 * stand for double quotes.
	 */
	String run(String aConfig, String anInput) throws Throwable {
		Path schema = dir.resolve("schema.json");
		Files.writeString(schema, ("{'databaseMap': {'MyTest': '" + URL + "', 'User': 'backend', 'Password': 'YmFja2VuZA=='},"
				+ " 'tableInfo': [{'tableName': 'dp_customer', 'columns': ['ID', 'NAME']}]}").replace('\'', '"'));
		Path config = dir.resolve("config.json");
		Files.writeString(config, aConfig.replace('\'', '"').replace("DIR", dir.toString()));
		Path input = dir.resolve("input.csv");
		Files.writeString(input, anInput);
		JSONUtil.schemaConfigIntf = null;
		new DataProcess().run(new String[] {"-config", config.toString(), "-input", input.toString(), "-schema", schema.toString()});
		return input.toString();
	}

	JsonNode rows() throws Exception {
		return new ObjectMapper().readTree(dir.resolve("out.json").toFile()).get(0).get("dataList");
	}

	@Test
	public void readsTheRowsOfATemplateSql() throws Throwable {
		JsonNode json;
		run("{'templateName': 'sql', 'readerMap': {'SQLName': 'codes'}, 'outputMap': {'OutputDir': 'DIR', 'OutputFileName': 'out', 'BulkRows': '9'},"
				+ " 'template': {'sql': [{'name': 'codes', 'sqlStr': 'SELECT CODE, COUNT(*) AS N FROM dp_codes WHERE CODE <> ?',"
				+ "   'params': ['X'], 'groupBy': 'GROUP BY CODE ORDER BY CODE'}],"
				+ "  'blocks': [{'name': 'Code', 'token': '\\u0000', 'fields': [{'name': 'code', 'match': 'COLUMN:1'}, {'name': 'n', 'match': 'COLUMN:2'}]}]}}", "");
		json = rows();
		assertEquals(2, json.size());
		assertEquals("A", json.get(0).get("code").asText());
		assertEquals("2", json.get(0).get("n").asText());
		assertEquals("B", json.get(1).get("code").asText());
	}

	@Test
	public void loadsRowsIntoATableInBatches() throws Throwable {
		StringBuilder input = new StringBuilder("ID,NAME\n");
		for (int i = 1; i <= 60; i++)
			input.append(i).append(",Name ").append(i).append("\n");
		String file = run("{'templateName': 'load', 'outputMap': {'OutputType': 'database', 'OutputTable': 'dp_load'},"
				+ " 'template': {'blocks': [{'name': 'Database', 'token': ',', 'startMatch': '^[0-9]', 'fields': [{'name': 'ID', 'match': 'COLUMN:1'}, {'name': 'NAME', 'match': 'COLUMN:2'}]}]}}",
				input.append("TOTAL,60\nEND\n").toString());
		assertEquals("60,60;", query("SELECT COUNT(*), COUNT(DISTINCT ID) FROM dp_load WHERE FILENAME = 'input.csv'"));
		assertEquals("Name 60;", query("SELECT NAME FROM dp_load WHERE ID = '60'"));
		assertTrue(file.endsWith("input.csv"));
	}

	@Test
	public void savesRowsIntoTheSchemaTablesElseTheBlocksTable() throws Throwable {
		run("{'templateName': 'store', 'outputMap': {'OutputType': 'datastore'},"
				+ " 'template': {'blocks': [{'name': 'Customer', 'outputName': 'dp_customer', 'token': ',', 'startMatch': '^C',"
				+ "   'fields': [{'name': 'ID', 'match': 'COLUMN:2'}, {'name': 'NAME', 'match': 'COLUMN:3'}, {'name': 'EXTRA', 'match': 'COLUMN:4'}]},"
				+ "  {'name': 'Other', 'outputName': 'dp_other', 'token': ',', 'startMatch': '^O',"
				+ "   'fields': [{'name': 'ID', 'match': 'COLUMN:2'}, {'name': 'NOTE', 'match': 'COLUMN:3'}]}]}}",
				"T,ID,NAME,EXTRA\nC,1,Ann,x\nO,2,Note\n");
		assertEquals("1,Ann;", query("SELECT * FROM dp_customer"));
		assertEquals("2,Note;", query("SELECT * FROM dp_other"));
	}

	@Test
	public void validatesAFieldWithATemplateSql() throws Throwable {
		run("{'templateName': 'v', 'outputMap': {'OutputDir': 'DIR', 'OutputFileName': 'out', 'BulkRows': '9'},"
				+ " 'template': {'sql': [{'name': 'checkCode', 'sqlStr': 'SELECT 1 FROM dp_codes WHERE CODE = ?', 'params': ['code']}],"
				+ "  'blocks': [{'name': 'Row', 'token': ',', 'fields': [{'name': 'code', 'match': 'COLUMN:1', 'validate': 'checkCode'}]}]}}",
				"CODE\nB\nZ\nB,again\n");
		JsonNode json = rows();
		assertEquals(3, json.size());
		assertEquals(null, json.get(0).get("ERRORMSG"));
		assertTrue(json.get(1).get("ERRORMSG").asText().contains("code=Validation failure"));
		assertEquals(null, json.get(2).get("ERRORMSG"));
	}

	@Test
	public void looksAFieldUpWithATemplateSql() throws Throwable {
		run("{'templateName': 'f', 'outputMap': {'OutputDir': 'DIR', 'OutputFileName': 'out', 'BulkRows': '9'},"
				+ " 'template': {'sql': [{'name': 'codeName', 'sqlStr': 'SELECT NAME FROM dp_codes WHERE CODE = ?', 'params': ['code']}],"
				+ "  'blocks': [{'name': 'Row', 'token': ',', 'fields': [{'name': 'code', 'match': 'COLUMN:1', 'function': 'codeName'}]}]}}",
				"CODE\nB\nX\n");
		JsonNode json = rows();
		assertEquals("Banana", json.get(0).get("code").asText());
		assertEquals("None", json.get(1).get("code").asText());
	}
}
