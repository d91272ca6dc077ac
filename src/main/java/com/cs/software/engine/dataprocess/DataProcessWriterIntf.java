/*
 * DataProcess.run opens the writer and writes its header before the template runs; the engine then
 * passes each row to processBlockDetail, and closeOutput comes last.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.api.FileUtilIntf;

/**
 * A writer: takes each row the engine finds.
 */
public interface DataProcessWriterIntf {
	void openOutput(DataProcessConfigIntf aConfig) throws Exception;

	void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception;

	void writeHeaderOutput() throws Exception;

	void writeOutput(String anOutputString) throws Exception;

	void closeOutput() throws Exception;

	FileUtilIntf getFileUtil();
}
