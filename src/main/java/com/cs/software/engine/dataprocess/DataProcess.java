/*
 * Starts a run from the command line and loads the JSON config. It picks one reader and one writer
 * from the config and the input's extension, then drives the reader through loading and template
 * processing between opening and closing the writer. The config, reader, writer and data store
 * stay in fields so the reader and engine can reach them back through the getters.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.api.Variables;
import com.cs.software.engine.dataprocess.reader.DataProcessPdfBox;
import com.cs.software.engine.dataprocess.reader.DataProcessReaderBase;
import com.cs.software.engine.dataprocess.reader.DataProcessXlsx;
import com.cs.software.engine.dataprocess.writer.DataProcessDataStore;
import com.cs.software.engine.dataprocess.writer.DataProcessJSON;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.kafka.dataprocess.writer.DataProcessKafka;
import com.cs.software.engine.util.CommandLine;
import com.cs.software.engine.util.FileUtil;
import com.cs.software.engine.util.JSONUtil;

import java.io.File;

/**
 * The program's start: reads an input with the reader the config names, runs the template over
 * it and hands the rows to the writer the config names.
 *
 * Usage: DataProcess -config FILE [-input FILE] [-schema FILE] [-limit ROWS]
 */
public class DataProcess {
	private static final int DEF_ERROR_CODE = -9119;

	protected DataProcessConfig dataProcessConfig;
	protected DataProcessReaderIntf reader;
	protected DataProcessWriterIntf writer;
	protected DataStoreUtil dataStore;
	protected String inputFileName;
	protected String header;

	/**
	 * Any Throwable, including a bad command line or a non-numeric limit, is printed to standard
	 * error and ends the process with status 1.
	 */
	public static void main(String[] args) {
		try {
			new DataProcess().run(args);
		} catch (Throwable e) {
			System.err.println("DataProcess failed: " + e);
			System.exit(1);
		}
	}

	/**
	 * Parses the command line and runs the data process it names.
	 */
	public void run(String[] args) throws Throwable {
		CommandLine commandLine = new CommandLine("DataProcess", "1.0");
		commandLine.initArg("config", true, 1, null, "Data process config file");
		commandLine.initArg("input", false, 1, null, "Input file");
		commandLine.initArg("schema", false, 1, null, "Schema config file");
		commandLine.initArg("limit", false, 1, "0", "Rows to load");
		if (commandLine.setArgs(args, true) != 0)
			throw new Exception("Invalid command line");

		// DataStoreUtil takes its connection settings from the schema config JSONUtil holds and
		// throws when none is loaded, so the schema file goes to JSONUtil before any data store
		// use.
		String schema = commandLine.getParam("schema");
		if (!schema.isEmpty())
			JSONUtil.setSchemaConfigFile(schema);
		FileUtil fileUtil = new FileUtil();
		fileUtil.setFileName(commandLine.getParam("config"));
		dataProcessConfig = (DataProcessConfig) JSONUtil.getObjectFromData(fileUtil.getFileBytes(), DataProcessConfig.class);
		inputFileName = commandLine.getParam("input");
		// An empty input becomes null, the one case the reader choice below and
		// getInputFileShortName test for.
		if (inputFileName.isEmpty())
			inputFileName = null;

		String outputType = dataProcessConfig.getOutputMap().get("OutputType");
		// An SQLName in the reader map wins over the input's extension, which is compared in lower
		// case: report.PDF picks the PDF reader, and data.csv or no input picks the base reader.
		if (dataProcessConfig.getReaderMap().get("SQLName") != null)
			reader = new com.cs.software.engine.dataprocess.reader.DataProcessDatabase();
		else if (inputFileName != null && inputFileName.toLowerCase().endsWith(".xlsx"))
			reader = new DataProcessXlsx();
		else if (inputFileName != null && inputFileName.toLowerCase().endsWith(".pdf"))
			reader = new DataProcessPdfBox();
		else
			reader = new DataProcessReaderBase();
		// equalsIgnoreCase is false for a missing OutputType, so an absent or unknown type falls
		// through to the JSON writer.
		if ("database".equalsIgnoreCase(outputType))
			writer = new com.cs.software.engine.dataprocess.writer.DataProcessDatabase();
		else if ("datastore".equalsIgnoreCase(outputType))
			writer = new DataProcessDataStore();
		else if ("kafka".equalsIgnoreCase(outputType))
			writer = new DataProcessKafka();
		else
			writer = new DataProcessJSON();
		Variables.setEnv();
		// The constructor only keeps the pool name; the connection opens at first use.
		dataStore = new DataStoreUtil(Variables.getMySqlSource());

		reader.setFileData(null, inputFileName);
		reader.limitLoadRows(Integer.parseInt(commandLine.getParam("limit")));
		reader.openInput(dataProcessConfig, dataProcessConfig.getTemplate(), null);
		reader.loadDataFile(this, dataStore);
		// The header is read only after the data is loaded, and the writer writes its header
		// before the template hands it any row, so rows follow the header.
		header = reader.getHeader();
		writer.openOutput(dataProcessConfig);
		writer.writeHeaderOutput();
		reader.processTemplate(dataProcessConfig.getTemplate(), this);
		writer.closeOutput();
		System.out.println("Header: " + header);
		System.out.println("Rows: " + reader.getCount());
		System.out.println("Errors: " + reader.getErrorCount());
	}

	public DataProcessConfig getDataProcessConfig() {
		return dataProcessConfig;
	}

	public DataProcessReaderIntf getReader() {
		return reader;
	}

	public DataProcessWriterIntf getWriter() {
		return writer;
	}

	public DataStoreUtil getDataStore() {
		return dataStore;
	}

	/**
	 * The input's file name without its folder, or null without an input file.
	 */
	public String getInputFileShortName() {
		// For /in/report.pdf this gives report.pdf.
		if (inputFileName == null)
			return null;
		return new File(inputFileName).getName();
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
