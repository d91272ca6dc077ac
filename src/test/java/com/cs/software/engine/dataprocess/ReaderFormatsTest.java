/*
 * Drives DataProcess end to end on generated XLSX, PDF and CSV inputs and checks the rows it
 * writes to out.json, then checks the reader's header directly. Each test builds an input file in
 * the per-test temp directory, and run writes a one-block config beside it, calls DataProcess.run
 * with -config and -input plus any extra arguments, and flattens the output into one string for a
 * single assertion. config.json and out.json are overwritten on every run call, so a test that
 * calls run twice only ever sees the second run's output afterwards.
 */
package com.cs.software.engine.dataprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cs.software.engine.dataprocess.reader.DataProcessReaderBase;
import com.cs.software.engine.util.JSONUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XLSX and PDF inputs through DataProcess, a field's date format and the reader's header.
 */
public class ReaderFormatsTest {

	@TempDir
	Path dir;

	/**
	 * Writes the config (single quotes stand for double quotes), runs the data process on the
	 * input and returns each row's values joined by "|", rows ended by ";".
	 */
	String run(DataProcess aDataProcess, String aFields, String aToken, Path anInput, String... anArgs) throws Throwable {
		// OutputDir is the temp directory and OutputFileName is 'out', which puts the output at
		// dir/out.json, the file read back below. Every single quote becomes a double quote, so
		// aToken and aFields cannot carry a literal single quote.
		Path config = dir.resolve("config.json");
		Files.writeString(config, ("{'templateName': 't', 'outputMap': {'OutputDir': '" + dir + "', 'OutputFileName': 'out'},"
				+ " 'template': {'blocks': [{'name': 'Row', 'token': '" + aToken + "', 'fields': [" + aFields + "]}]}}").replace('\'', '"'));
		// The fixed arguments come first and anArgs are appended after them, for example "-limit",
		// "2".
		List<String> args = new ArrayList<String>(List.of("-config", config.toString(), "-input", anInput.toString()));
		args.addAll(List.of(anArgs));
		aDataProcess.run(args.toArray(new String[0]));
		StringBuilder rows = new StringBuilder();
		// Only the first dataList entry of each group is read, with its values taken in the order
		// the JSON object holds them. Each row of the expected strings therefore stands for one
		// group.
		for (JsonNode group : new ObjectMapper().readTree(dir.resolve("out.json").toFile())) {
			for (JsonNode value : group.get("dataList").get(0))
				rows.append(value.asText()).append("|");
			rows.append(";");
		}
		return rows.toString();
	}

	/**
	 * Maps the i-th name to column i + 1. For example, columns("id", "amount") gives {'name':
	 * 'id', 'match': 'COLUMN:1'}, {'name': 'amount', 'match': 'COLUMN:2'}, and run later turns the
	 * quotes into double quotes.
	 */
	static String columns(String... aNames) {
		StringBuilder fields = new StringBuilder();
		for (int i = 0; i < aNames.length; i++)
			fields.append(i > 0 ? ", " : "").append("{'name': '" + aNames[i] + "', 'match': 'COLUMN:" + (i + 1) + "'}");
		return fields.toString();
	}

	@Test
	public void readsXlsxSheetsAsPages() throws Throwable {
		Path input = dir.resolve("in.xlsx");
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(input.toFile())) {
			CellStyle dateStyle = book.createCellStyle();
			dateStyle.setDataFormat(book.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm"));
			XSSFSheet sheet = book.createSheet("one");
			sheet.createRow(0).createCell(0).setCellValue("ID");
			XSSFRow row = sheet.createRow(1);
			row.createCell(0).setCellValue("a");
			row.createCell(1).setCellValue(3.0);
			// GregorianCalendar months start at 0, so month 11 is December. The expected text is
			// therefore 2026-12-25 10:30:00.000.
			row.createCell(2).setCellValue(new GregorianCalendar(2026, 11, 25, 10, 30).getTime());
			row.getCell(2).setCellStyle(dateStyle);
			row.createCell(3).setCellValue(true);
			// The formula sums B2 (3.0) and B3 (2.5). It only reads as 5.5 because evaluateAll
			// below stores the computed result in the file.
			row.createCell(4).setCellFormula("B2+B3");
			row = sheet.createRow(2);
			row.createCell(0).setCellValue("b");
			row.createCell(1).setCellValue(2.5);
			sheet.createRow(3).createCell(0).setCellValue("c");
			sheet = book.createSheet("two");
			sheet.createRow(0).createCell(0).setCellValue("NAME");
			sheet.createRow(1).createCell(0).setCellValue("d");
			book.getCreationHelper().createFormulaEvaluator().evaluateAll();
			book.write(out);
		}
		String fields = columns("id", "amount", "when", "ok", "total");
		// The "ID" and "NAME" first rows of both sheets give no output row. Cells that were never
		// created come out as "null", and 3.0 prints as "3". The Java text "\\t" becomes the JSON
		// escape for a tab.
		assertEquals("a|3|2026-12-25 10:30:00.000|true|5.5|;b|2.5|null|null|null|;c|null|null|null|null|;d|null|null|null|null|;",
				run(new DataProcess(), fields, "\\t", input));
		// With -limit 2, the first row still starts with a|3| and row c never appears.
		String limited = run(new DataProcess(), fields, "\\t", input, "-limit", "2");
		assertTrue(limited.startsWith("a|3|"), limited);
		assertFalse(limited.contains("c|"), limited);
	}

	@Test
	public void readsEachPdfPageOnce() throws Throwable {
		Path input = dir.resolve("in.pdf");
		try (PDDocument pdf = new PDDocument()) {
			// Two pages, each starting with the same "ID NAME" line. The expected output has three
			// data rows and no header rows, so each page's rows appear exactly once.
			for (String[] lines : new String[][] {{"ID NAME", "1 Alpha", "2 Beta"}, {"ID NAME", "3 Gamma"}}) {
				PDPage page = new PDPage();
				pdf.addPage(page);
				try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
					text.beginText();
					text.setFont(PDType1Font.HELVETICA, 12);
					text.newLineAtOffset(50, 700);
					for (String line : lines) {
						text.showText(line);
						// Moving down 20 units puts each string on its own text line, and the
						// space token then splits it into columns.
						text.newLineAtOffset(0, -20);
					}
					text.endText();
				}
			}
			pdf.save(input.toFile());
		}
		assertEquals("1|Alpha|;2|Beta|;3|Gamma|;", run(new DataProcess(), columns("id", "name"), " ", input));
	}

	@Test
	public void dateFormatTurnsDatesAndFailsBadOnes() throws Throwable {
		Path input = dir.resolve("in.csv");
		// 31/13/2026 has month 13, so it cannot be parsed with dd/MM/yyyy, while 25/12/2026 can.
		Files.writeString(input, "ID,WHEN\n1,25/12/2026\n2,31/13/2026\n");
		DataProcess dataProcess = new DataProcess();
		String rows = run(dataProcess, "{'name': 'id', 'match': 'COLUMN:1'}, {'name': 'when', 'match': 'COLUMN:2', 'dateFormat': 'dd/MM/yyyy'}", ",", input);
		// A field that fails keeps its raw text, and its row gains an error value " when=Field
		// level failure". The reader counts both data rows and one error.
		assertTrue(rows.startsWith("1|2026-12-25 00:00:00.000|;2|31/13/2026| when=Field level failure|"), rows);
		assertEquals(2, dataProcess.getReader().getCount());
		assertEquals(1, dataProcess.getReader().getErrorCount());
	}

	@Test
	public void readerGivesTheFirstLineAsHeader() throws Throwable {
		Path input = dir.resolve("in.csv");
		Files.writeString(input, "TYPE,ID\nORDER,1\n");
		DataProcessConfig config = (DataProcessConfig) JSONUtil.getObjectFromData(
				"{\"template\": {\"blocks\": [{\"name\": \"Row\"}]}}".getBytes(), DataProcessConfig.class);
		// The reader is used without DataProcess, so the calls must run in this order before the
		// header exists: setFileData, then openInput, then loadDataFile.
		DataProcessReaderBase reader = new DataProcessReaderBase();
		reader.setFileData(null, input.toString());
		reader.openInput(config, config.getTemplate(), null);
		reader.loadDataFile();
		assertEquals("TYPE,ID", reader.getHeader());
	}
}
