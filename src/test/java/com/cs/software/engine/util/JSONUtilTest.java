package com.cs.software.engine.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cs.software.api.Variables;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.cs.software.engine.schema.TableInfo;
import com.cs.software.engine.util.CloudFactory.CloudTag;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading the schema config, objects to JSON and back, and escaping text for JSON.
 */
public class JSONUtilTest {

	@TempDir
	Path dir;

	String passwordClass;
	SchemaConfigIntf schemaConfig;
	Map<CloudTag, Map<String, String>> cloudServices;

	@BeforeEach
	public void save() {
		CloudFactory.getInstance();
		passwordClass = Variables.PASSWORD_CLASS;
		schemaConfig = JSONUtil.schemaConfigIntf;
		cloudServices = new HashMap<>(CloudFactory.cloudServices);
	}

	@AfterEach
	public void restore() {
		Variables.PASSWORD_CLASS = passwordClass;
		JSONUtil.schemaConfigIntf = schemaConfig;
		CloudFactory.cloudServices.clear();
		CloudFactory.cloudServices.putAll(cloudServices);
	}

	/** Single quotes stand for double quotes. */
	static byte[] config(String anEncryptClass, String aTable) {
		return ("{'databaseMap': {'MyTest': 'jdbc:x', 'EncryptClassName': '" + anEncryptClass + "'},"
				+ " 'cloudFileMap': {'AWS': 'com.cs.software.engine.util.FileUtil'},"
				+ " 'tableInfo': [{'tableName': '" + aTable + "', 'columns': ['A', 'B']}]}").replace('\'', '"').getBytes();
	}

	@Test
	public void loadsTheSchemaConfig() throws Exception {
		JSONUtil.setSchemaConfigFile(config("com.example.Pwd", "T"));
		assertEquals("jdbc:x", JSONUtil.schemaConfigIntf.getDatabaseMap().get("MyTest"));
		TableInfo table = JSONUtil.schemaConfigIntf.getTableInfo().get(0);
		assertEquals("T", table.getTableName());
		assertEquals(List.of("A", "B"), table.getColumns());
		assertEquals("com.example.Pwd", Variables.PASSWORD_CLASS);
		assertEquals("com.cs.software.engine.util.FileUtil", CloudFactory.cloudServices.get(CloudTag.AWS).get(CloudFactory.CLOUD_SERVICE_FILE));
		assertInstanceOf(FileUtil.class, CloudFactory.getInstance().getCloudService(CloudTag.AWS, CloudFactory.CLOUD_SERVICE_FILE));
	}

	@Test
	public void loadsByPathOnlyOnceAndKeepsThePasswordClassWithoutEncryptClassName() throws Exception {
		Files.write(dir.resolve("one.json"), config("", "ONE"));
		Files.write(dir.resolve("two.json"), config("com.example.Pwd", "TWO"));
		Variables.PASSWORD_CLASS = "keep";
		JSONUtil.schemaConfigIntf = null;
		JSONUtil.setSchemaConfigFile(dir.resolve("one.json").toString());
		SchemaConfigIntf loaded = JSONUtil.schemaConfigIntf;
		assertEquals("ONE", loaded.getTableInfo().get(0).getTableName());
		assertEquals("keep", Variables.PASSWORD_CLASS);
		JSONUtil.setSchemaConfigFile(dir.resolve("two.json").toString());
		assertSame(loaded, JSONUtil.schemaConfigIntf);
		assertEquals("keep", Variables.PASSWORD_CLASS);
	}

	@Test
	public void turnsObjectsIntoJsonAndBack() throws Exception {
		Map<String, Object> map = Map.of("a", 1, "b", List.of("x", "y"));
		assertEquals(map, JSONUtil.getObjectFromData(JSONUtil.getJSONData(map).getBytes(), Map.class));
		TableInfo table = (TableInfo) JSONUtil.getObjectFromData("{\"tableName\": \"T\", \"columns\": [\"A\"]}".getBytes(), TableInfo.class);
		TableInfo back = (TableInfo) JSONUtil.getObjectFromData(JSONUtil.getJSONData(table).getBytes(), TableInfo.class);
		assertEquals("T", back.getTableName());
		assertEquals(List.of("A"), back.getColumns());
	}

	@Test
	public void escapesTextForJson() throws Exception {
		assertEquals("a\\\"b\\\\c\\nd\\/e\\u00e9\\t", JSONUtil.convertToJSON("a\"b\\c\nd/e\u00e9\t"));
		String control = "bell\u0007 nul\u0000";
		assertEquals(control, new ObjectMapper().readValue("\"" + JSONUtil.convertToJSON(control) + "\"", String.class));
		assertNull(JSONUtil.convertToJSON(null));
	}
}
