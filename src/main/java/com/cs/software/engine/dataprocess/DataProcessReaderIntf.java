/*
 * DataProcess.run calls a reader in this order: setFileData, limitLoadRows, openInput with the
 * template and a null reader, loadDataFile with itself and the data store, getHeader,
 * processTemplate, then getCount and getErrorCount for its totals.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.datastore.DataStoreUtil;

import java.io.BufferedReader;

/**
 * A reader: loads an input into pages of lines and runs the template over them.
 */
public interface DataProcessReaderIntf {
	String getFileToken();

	void setFileData(String aBucketName, String aFilePath);

	void openInput(DataProcessConfigIntf aConfig, DataProcessTemplateIntf aTemplate, BufferedReader aBufferedReader) throws Exception;

	int getCount();

	int getErrorCount();

	void limitLoadRows(int aRows);

	void loadDataFile() throws Exception;

	void loadDataFile(DataProcess aLoader, DataStoreUtil aDataStore) throws Exception;

	String getHeader() throws Exception;

	void processTemplate(DataProcessTemplateIntf aTemplate, DataProcess aDataProcess) throws Exception;

	void shutdown() throws Exception;

	FileUtilIntf getFileUtil();
}
