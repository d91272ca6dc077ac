/*
 * Runs DataProcess end to end on small delimited inputs and checks the JSON file it writes: a list
 * of entries, each with a tableName and a dataList of rows. Template blocks start and end at lines
 * matched by regular expressions, take fields by column and may nest. A missing required field is
 * reported in an ERRORMSG entry instead of stopping the run.
 */
package com.cs.software.engine.dataprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Text input to a JSON file through DataProcess, and the engine's block rules.
 */
public class DataProcessTest {

	@TempDir
	Path dir;

	/**
	 * Writes the config (single quotes stand for double quotes) and input, runs DataProcess and
	 * returns the JSON file it wrote.
	 */
	static JsonNode run(Path aDir, String aConfig, String anInput, String anOutputName) throws Throwable {
		Path config = aDir.resolve("config.json");
		// "DIR" in the config becomes the temporary folder, so OutputDir points into it.
		Files.writeString(config, aConfig.replace('\'', '"').replace("DIR", aDir.toString()));
		Path input = aDir.resolve("input.csv");
		Files.writeString(input, anInput);
		new DataProcess().run(new String[] {"-config", config.toString(), "-input", input.toString()});
		return new ObjectMapper().readTree(aDir.resolve(anOutputName).toFile());
	}

	@Test
	public void convertsCsvToJsonWithNestedBlocks() throws Throwable {
		// "Acme, Ltd" stays one field thanks to its quotes and comes out as "Acme,Ltd", while
		// order 2 has no customer. Four entries result: Bolt and Nut as separate Item entries,
		// orders 1 and 2 as one entry of two rows, then order 3.
		JsonNode json = run(dir, "{'templateName': 'orders', 'outputMap': {'OutputDir': 'DIR', 'OutputFileName': 'out', 'BulkRows': '2'},"
				+ " 'template': {'blocks': [{'name': 'Order', 'outputName': 'orders', 'token': ',', 'startMatch': '^ORDER',"
				+ "   'fields': [{'name': 'id', 'match': 'COLUMN:2'}, {'name': 'customer', 'match': 'COLUMN:3', 'required': true}],"
				+ "   'blocks': [{'name': 'Item', 'token': ',', 'startMatch': '^ITEM', 'endMatch': '^ORDER',"
				+ "     'fields': [{'name': 'item', 'match': 'COLUMN:3'}]}]}]}}",
				"TYPE,ID,NAME\nORDER,1,\"Acme, Ltd\"\nITEM,1,Bolt\nITEM,1,Nut\nORDER,2,\nITEM,2,Washer\nORDER,3,Smith\n", "out.json");
		assertEquals(4, json.size());
		assertEquals("Item", json.get(0).get("tableName").asText());
		assertEquals("Bolt", json.get(0).get("dataList").get(0).get("item").asText());
		assertEquals("Nut", json.get(1).get("dataList").get(0).get("item").asText());
		JsonNode orders = json.get(2).get("dataList");
		assertEquals("orders", json.get(2).get("tableName").asText());
		assertEquals(2, orders.size());
		assertEquals("Acme,Ltd", orders.get(0).get("customer").asText());
		// The row without its required customer is still written, carrying "customer=Is Required"
		// in ERRORMSG.
		assertTrue(orders.get(1).get("ERRORMSG").asText().contains("customer=Is Required"));
		assertEquals("3", json.get(3).get("dataList").get(0).get("id").asText());
	}

	@Test
	public void blocksFollowTheirMatchRules() throws Throwable {
		// useParentLine makes Same read the line Start matched, so its column 1 is "A". End stops
		// before the ^C line, while EndKept with processEndMatch also takes it, which is why only
		// EndKept has 3.
		JsonNode json = run(dir, "{'templateName': 't', 'outputMap': {'OutputDir': 'DIR', 'OutputFileName': 'out'},"
				+ " 'template': {'blocks': ["
				+ "  {'name': 'Start', 'token': ',', 'startMatch': '^A', 'fields': [{'name': 'v', 'match': 'COLUMN:2'}],"
				+ "   'blocks': [{'name': 'Same', 'token': ',', 'useParentLine': true, 'fields': [{'name': 'v', 'match': 'COLUMN:1'}]}]},"
				+ "  {'name': 'End', 'token': ',', 'endMatch': '^C', 'fields': [{'name': 'v', 'match': 'COLUMN:2'}]},"
				+ "  {'name': 'EndKept', 'token': ',', 'endMatch': '^C', 'processEndMatch': true, 'fields': [{'name': 'v', 'match': 'COLUMN:2'}]}]}}",
				"H,h\nA,1\nB,2\nA,1\nC,3\nA,4\n", "out.json");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < json.size(); i++)
			rows.append(json.get(i).get("tableName").asText()).append("=").append(json.get(i).get("dataList").get(0).get("v").asText()).append(" ");
		assertEquals("Start=1 Same=A Start=4 Same=A End=1 End=2 EndKept=1 EndKept=2 EndKept=3 ", rows.toString());
	}

	@Test
	public void splitsLinesAtTheTokenAsWritten() throws Throwable {
		// The '|' token splits as a plain character, not as a regular expression, so the second
		// line gives A and 1.5.
		JsonNode json = run(dir, "{'templateName': 't', 'outputMap': {'OutputDir': 'DIR', 'OutputFileName': 'out'},"
				+ " 'template': {'blocks': [{'name': 'Row', 'token': '|', 'fields': [{'name': 'v', 'match': 'COLUMN:2'}]}]}}",
				"H|h\nA|1.5\n", "out.json");
		assertEquals("1.5", json.get(0).get("dataList").get(0).get("v").asText());
	}

	@Test
	public void blockNumberAndBulkOutputRowsLimitTheOutput() throws Throwable {
		// With OutputFileName USE_DEFAULT, the file name starts with the template name as "limit_"
		// and ends in .json. number 3 keeps rows 1 to 3 of the five, and bulkOutputRows 2 groups
		// them into entries of two rows and one. The helper reads config.json only because the
		// output name is not known in advance.
		run(dir, "{'templateName': 'limit', 'outputMap': {'OutputDir': 'DIR', 'OutputFileName': 'USE_DEFAULT', 'BulkRows': '5'},"
				+ " 'template': {'blocks': [{'name': 'Row', 'token': ',', 'number': 3, 'bulkOutputRows': '2',"
				+ "   'fields': [{'name': 'v', 'match': 'COLUMN:1'}]}]}}", "H\n1\n2\n3\n4\n5\n", "config.json");
		File[] files = dir.toFile().listFiles((d, aName) -> aName.startsWith("limit_") && aName.endsWith(".json"));
		assertEquals(1, files.length);
		JsonNode json = new ObjectMapper().readTree(files[0]);
		assertEquals(2, json.size());
		assertEquals(2, json.get(0).get("dataList").size());
		assertEquals("3", json.get(1).get("dataList").get(0).get("v").asText());
	}

	@Test
	public void commandLineErrorsStopTheRun() {
		// Each of these argument lists makes run throw rather than return: one lacks -config, one
		// adds -output, and one has no option tag.
		assertThrows(Exception.class, () -> new DataProcess().run(new String[] {"-input", "x.csv"}));
		assertThrows(Exception.class, () -> new DataProcess().run(new String[] {"-config", "c.json", "-output", "x"}));
		assertThrows(Exception.class, () -> new DataProcess().run(new String[] {"c.json"}));
	}
}
