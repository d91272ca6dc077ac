/*
 * Writer that turns blocks into maps from field name to value and loads them into the table named
 * by OutputTable. It counts blocks that succeed in the engine and recurses into sub-blocks only
 * when no field failed. Only a block named "Database" (in any case) becomes a row. For pdf input
 * that row is saved at once; otherwise rows are buffered and saved in batches of BATCH_SIZE or
 * when the block nears the end of its page. closeOutput saves any rows still buffered, so it must
 * be called after the last block.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.datastore.DataStoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataProcessDatabase
  implements DataProcessWriterIntf
{
  private static Logger cat = LoggerFactory.getLogger(DataProcessDatabase.class.getName());
  
  /**
   * The number of buffered rows that triggers a save.
   */
  private static final int BATCH_SIZE = 50;
  protected Map<String, String> outputMap;
  protected DataStoreUtil dataStore;
  protected List<Map<String, Object>> saveList;
  protected Long userId;
  protected String outputType;
  protected String tableName;
  /**
   * Rows buffered since the last save; reset to 0 after each save.
   */
  protected int counter = 0;
  protected int remaining = 0;
  /**
   * Counts the saves made; it is only incremented here.
   */
  protected int batchCount = 0;
  /**
   * Once set, this is never cleared here, so every later non-pdf row is saved on its own as soon
   * as it is added.
   */
  protected boolean finished = false;

  public DataProcessDatabase()
  {
    this.saveList = new ArrayList<Map<String, Object>>();
  }

  @Override
  public void openOutput(DataProcessConfigIntf aConfig) throws Exception
  {
    this.outputMap = aConfig.getOutputMap();
    this.outputType = outputMap.get("OutputType");
    this.tableName = outputMap.get("OutputTable");
  }

  @Override
  public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception
  {
    this.dataStore = anEngine.getDataStore();
    // Every row is saved with user id 1.
    this.userId = new Long(1);
    int i;
    Map<String, Object> dataMap = new HashMap<String, Object>();
    String name = aBlock.getName();
    // The count is raised locally and stored back only when the block has no errors. For example,
    // a stored 3 becomes 4 on success and stays 3 on failure; with nothing stored yet, success
    // stores 1.
    Integer cb = anEngine.getCountBlockMap(name);
    if ( cb == null )
    {
      cb = new Integer(1);
    }
    else
    {
      cb = new Integer(cb.intValue() + 1);
    }
    List<DataProcessField> fields = aBlock.getFields();
    StringBuffer errorBuf = new StringBuffer();
    int size = fields.size();
    for (i=0; i<size; i++)
    {
      anEngine.setSkipDateFormat(false);
      DataProcessField field = fields.get(i);
      if ( !field.isInactive() )
      {
        String val = anEngine.processField(aBlock, field);
        // Keys here are field names rather than output names.
        dataMap.put(field.getName(), val);
        int errorCode = anEngine.getErrorCode();
        if ( errorCode > 0 )
        {
          errorBuf.append(" ");
          errorBuf.append(field.getName());
          if ( errorCode == DataProcessEngine.VALIDATION_ERROR )
          {
            errorBuf.append("=\"Validation failure\"");
          }
          else
          {
            errorBuf.append("=\"Field level failure\"");
          }
        }
        else if ( (val == null || val.equals("")) && field.isRequired() )
        {
          anEngine.setErrorCode(100);
          errorBuf.append(" ");
          errorBuf.append(field.getName());
          errorBuf.append("=\"Is Required\"");
        }
      }
    }
    // Failures are only logged, not thrown; processing continues with the save step below.
    if ( errorBuf.length() > 0 )
    {
      cat.error("Error processing Data capture template: " + errorBuf.toString());
    }
    else
    {
      anEngine.updateCountBlockMap(name, cb);
    }
    List<DataProcessBlock> subBlocks = aBlock.getBlocks();
    size = subBlocks.size();
    int subCount = aCount + 1;
    if ( errorBuf.length() == 0 )
    {
      DataProcessBlock block = null;
      for (i=0; i<size; i++)
      {
        block = subBlocks.get(i);
        block.resetDupValues();
        if ( !block.isInactive() )
        {
          block.setParentCurrentLine(aBlock.getCurrentLine());
          if ( block.isUseParentLine() )
          {
            block.setCurrentLine(aBlock.getCurrentLine());
            block.setCurrentPage(aBlock.getCurrentPage());
          }
          anEngine.processBlock(block, subCount);
        }
      }
    }
    if ( errorBuf.length() > 0 )
    {
      this.writeOutput("-->\n");
    }
    // This runs after the sub-blocks, and also when fields failed. Blocks with any other name add
    // no row. The row also gets FILENAME set to the input file name.
    if ( aBlock.getName().equalsIgnoreCase("Database") )
    {
      dataMap.put("FILENAME", anEngine.getDataInputFileName());
      String fileType = anEngine.getInputFileType();
      if ( fileType != null && fileType.equalsIgnoreCase("pdf") )
      {        
        // pdf input is saved one row at a time, with no batching.
        this.dataStore.SaveData(tableName, dataMap, userId);
      }
      else
      {
        this.saveList.add(dataMap);
        this.counter++;  
        int currentPage = aBlock.getCurrentPage();
        int currentLineNumber = aBlock.getCurrentLine();
        List<String> currentPageList = anEngine.getPageList(currentPage-1);
        int currentPageSize = currentPageList.size();
        this.remaining = currentPageSize - currentLineNumber;
        if ( this.remaining == 1 )
        {
          this.finished = true;
        }
        else if ( (this.remaining == 2) && !aBlock.isProcessEndMatch() )
        {
          this.finished = true;
        }
        try
        {
          // A save happens when 50 rows are buffered or the page end was reached. The buffer and
          // counter are reset only after SaveDataList returns, so rows stay buffered if that call
          // throws.
          if ( this.counter == BATCH_SIZE || this.finished )
          {
            this.dataStore.SaveDataList(this.tableName, this.saveList, this.userId);
            this.counter = 0;
            this.saveList.clear();
            this.batchCount++;
          }
          if ( this.finished )
          {
            // The finish time is logged as epoch milliseconds, not as an elapsed time.
            long finishTime = System.currentTimeMillis();
            cat.info("Load data to table from file:" + anEngine.getDataInputFileName() + " Finish Time (ms) " + finishTime);
          }
        }
        catch (Exception ex)
        {
          throw ex;  
        }  
      }
    }
  }

  @Override
  public void writeHeaderOutput() throws Exception
  {

  }

  @Override
  public void writeOutput(String anOutputString) throws Exception
  {

  }

  @Override
  public FileUtilIntf getFileUtil()
  {
    return (null);
  }

  @Override
  public void closeOutput() throws Exception
  {
    // Rows still buffered when the input ends past the last "Database" row are saved here.
    if ( !this.saveList.isEmpty() )
    {
      this.dataStore.SaveDataList(this.tableName, this.saveList, this.userId);
      this.saveList.clear();
    }
    System.out.println("Conversion to Database Complete");
  }
}
