package com.cs.software.api;

import java.io.BufferedReader;
import java.io.InputStream;

/**
 * A file service: reads a file in a bucket and writes one through a temporary stream.
 */
public interface FileUtilIntf {
	void setBucketName(String aBucketName);

	void setFileName(String aFileName);

	BufferedReader getBufferedReader() throws Exception;

	InputStream getInputStream() throws Exception;

	byte[] getFileBytes() throws Exception;

	void initFileStream(String aPrefix, String aSuffix, boolean aTempFile) throws Exception;

	void writeFileStream(String aData) throws Exception;

	void closeFileStream() throws Exception;
}
