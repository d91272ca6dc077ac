package com.cs.software.engine.util;

import com.cs.software.api.FileUtilIntf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The OS file service: a local file, under the bucket folder when a bucket is set. A stream
 * opened as temporary is written beside the file and moved onto it when closed.
 */
public class FileUtil implements FileUtilIntf {

	private static final int DEF_ERROR_CODE  	= -9119;

	protected String bucketName;

	protected String fileName;

	protected File tmpFile;

	protected BufferedWriter writer;

	public void setBucketName(String aBucketName){
		bucketName = aBucketName;
	}

	public void setFileName(String aFileName){
		fileName = aFileName;
	}

	protected File getFile(){

		if((bucketName == null)||(bucketName.isEmpty()))return new File(fileName);

		return new File(bucketName, fileName);

	}

	/**
	 * Null when no file name is set, as for input that is not a file.
	 */
	public BufferedReader getBufferedReader() throws Exception{

		if(fileName == null)return null;

		return Files.newBufferedReader(getFile().toPath(), StandardCharsets.UTF_8);

	}

	public InputStream getInputStream() throws Exception{
		return Files.newInputStream(getFile().toPath());
	}

	public byte[] getFileBytes() throws Exception{
		return Files.readAllBytes(getFile().toPath());
	}

	public void initFileStream(String aPrefix, String aSuffix, boolean aTempFile) throws Exception{

		File file = getFile();

		if(aTempFile){

			File dir = file.getAbsoluteFile().getParentFile();

			tmpFile = File.createTempFile(aPrefix + "_tmp", aSuffix, dir);

			writer = Files.newBufferedWriter(tmpFile.toPath(), StandardCharsets.UTF_8);

		}else{

			tmpFile = null;

			writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);

		}

	}

	public void writeFileStream(String aData) throws Exception{
		writer.write(aData);
	}

	public void closeFileStream() throws Exception{

		writer.close();

		if(tmpFile != null){

			Files.move(tmpFile.toPath(), getFile().toPath(), StandardCopyOption.REPLACE_EXISTING);

			tmpFile = null;

		}

	}

	/**
	 *
	 * getDefError returns the default error
	 *
	 * @return int
	 */
	public int getDefError(){
		return DEF_ERROR_CODE;
	}

}
