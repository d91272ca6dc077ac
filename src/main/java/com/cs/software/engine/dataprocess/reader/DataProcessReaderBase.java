/*
 * Base reader for the data-process engine, loading a text input line by line as one page. Callers
 * run setFileData to reset the path and result lists, then openInput to bind the config, template
 * and a line reader, then loadDataFile to fill pages (full text per page) and pageList (lines per
 * page). getHeader and processTemplate pass both lists to the DataProcessEngine, and getCount and
 * getErrorCount report that engine's counts; subclasses replace loadDataFile for other formats.
 */
package com.cs.software.engine.dataprocess.reader;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessReaderIntf;
import com.cs.software.engine.dataprocess.DataProcessTemplateIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.util.CloudFactory;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

public class DataProcessReaderBase implements DataProcessReaderIntf	{

	private final static int DEF_ERROR_CODE = -9119;
	
	protected CloudFactory cloudFactory = null;
	protected FileUtilIntf fileUtil = null;
	protected DataProcessConfigIntf dataProcessConfig = null;
	protected DataProcessTemplateIntf template = null;
	protected DataProcessEngine engine = null;
	protected BufferedReader fileReader = null;
	/**
	 * One list of lines per page, index-aligned with pages.
	 */
	protected List<List<String>> pageList = null;
	protected List<List<List<List<String>>>> pagesTokenData = null;
	protected List<String> pages = null;
	protected String filePath = null;
	protected String bucketName = null;
	protected String fileToken = null;
	protected String scriptPath = null;
	/**
	 * Zero or less means no row limit.
	 */
	protected int limitRows = 0;
	
	/** 
	 * Constructor for this class
	 */
	public DataProcessReaderBase()	{
		this.fileToken = null;
		this.engine = new DataProcessEngine();
	}
	
	@Override
	public String getFileToken()	{
		return (this.fileToken);
	}

	/**
	 * Must run before any load, since it creates the lists the loads append to; calling it again
	 * discards earlier results.
	 */
	@Override
	public void setFileData(String aBucketName, String aFilePath)	{
		this.filePath = aFilePath;
		this.bucketName = aBucketName;
		this.fileToken = null;
		this.pageList = new ArrayList<List<String>>();
		this.pagesTokenData = new ArrayList<List<List<List<String>>>>();
		this.pages = new ArrayList<String>();
	}

	@Override
	public void openInput(DataProcessConfigIntf aConfig, DataProcessTemplateIntf aTemplate, BufferedReader aBufferedReader) throws Exception	{
		
		if (this.cloudFactory == null)	{
			this.cloudFactory = CloudFactory.getInstance();
		}
		this.dataProcessConfig = aConfig;
		this.template = aTemplate;
		// A supplied reader wins; otherwise the cloud file service opens the bucket and path set
		// by setFileData.
		if (aBufferedReader != null)	{
			this.fileReader = aBufferedReader;
		}
		else	{
			this.fileUtil = (FileUtilIntf)this.cloudFactory.getCloudService(CloudFactory.CLOUD_SERVICE_FILE);
			this.fileUtil.setBucketName(this.bucketName);	
			this.fileUtil.setFileName(this.filePath);
			this.fileReader = this.fileUtil.getBufferedReader();
		}
	}
	
	@Override
	public int getCount()	{
		if (this.engine != null)	{
			return(this.engine.getCount());
		}
		return(0);
	}
	
	@Override
	public int getErrorCount()	{
		if (this.engine != null)	{
			return(this.engine.getErrorCount());
		}
		return(0);
	}
	
	@Override
	public void limitLoadRows(int aRows)	{
		this.limitRows = aRows;
	}
	
	@Override
	public void loadDataFile() throws Exception	{
		
		StringBuffer tmp = new StringBuffer();
		List<String> page = new ArrayList<String>();
		pageList.add(page);
		
		String buf = null;
		int rows = 0;
		try	{
			while ((buf = this.fileReader.readLine()) != null)	{
				if (buf.length() != 0)	{
					page.add(buf);
					tmp.append(buf);
					tmp.append("\n");
				}
				// Blank lines are dropped from the page but still count toward limitRows: with a
				// limit of 3 and lines a, empty, b, the loop stops after b and keeps a and b.
				rows++;
				if ((this.limitRows > 0) && (this.limitRows == rows))	{
					break;
				}
			}
		}
		finally	{
			// The reader is closed here, also when a read fails, so this load can run only once per
			// openInput.
			this.fileReader.close();
		}
		// The whole input becomes one page, so pages and pageList each gain one entry.
		pages.add(tmp.toString());			
	}
	
	@Override
	public void loadDataFile(DataProcess aLoader, DataStoreUtil aDataStore) throws Exception	{
		// Both arguments are ignored here; the plain line load runs instead.
		loadDataFile();
	}
	
	@Override
	public String getHeader() throws Exception	{
		
		DataProcessBlock rootBlock = template.getRootBlock();
		rootBlock.setRootBlock(true);
		// The root block's current page indexes pageList, so a load must have filled that page
		// first.
		List<String> pageData = pageList.get(rootBlock.getCurrentPage());
		rootBlock.setPageList(pageData);
		engine.setData(this.pages, this.pageList);
		engine.processHeader(rootBlock);
		return (engine.getHeaderStr());
	}
	
	@Override
	public void processTemplate(DataProcessTemplateIntf aTemplate, DataProcess aDataProcess) throws Exception	{
		// Set before processing so the template can use the input's short name.
		engine.setVariable("InputFileName", aDataProcess.getInputFileShortName());
		engine.setData(this.pages, this.pageList);
		engine.processTemplate(aTemplate, aDataProcess);
	}
	
	@Override
	public void shutdown() throws Exception	{
	}
	
	@Override
	public FileUtilIntf getFileUtil()	{
		return (this.fileUtil);
	}

	public int getDefError()	{
		return (DEF_ERROR_CODE);
	}
}
