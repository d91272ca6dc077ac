/*
 * Writes processed blocks to a file obtained from the CloudFactory file service, as JSON. The
 * calls must come in order: openOutput picks the service and file name and opens the stream,
 * writeHeaderOutput writes the opening bracket, processBlockDetail builds each block's row and
 * appends it to a group buffer, writeOutput writes each finished group with comma separators, and
 * closeOutput flushes unfinished groups and closes the array. Group progress is kept in the
 * engine's count map under "<block name>_COUNTER", and group buffers are kept per block name in
 * the two parallel lists outputRoots and outputBufs.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.JSONUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Writer that produces one JSON file holding an array of {"tableName", "dataList"} groups. Rows of
 * root-level blocks can be collected into groups of bulkRows before being written.
 */
public class DataProcessJSON
  implements DataProcessWriterIntf
{
  protected CloudFactory cloudFactory;
  protected FileUtilIntf fileUtil;
  protected Map<String, String> outputMap;
  /**
   * Block names that have a shared group buffer; index i matches outputBufs at index i.
   */
  protected List<String> outputRoots;
  protected List<StringBuilder> outputBufs;
  protected String outputType;
  /**
   * Default group size from the BulkRows setting, used by root blocks that set no size of their
   * own.
   */
  protected int bulkRowsSetting;
  protected int bulkRows = 1;
  /**
   * Position of the next row within its group, starting at 1; it is reloaded from the engine at
   * each call.
   */
  protected int bulkCounter = 1;
  /**
   * Set after the first group is written, so that later groups are preceded by a comma.
   */
  protected boolean groupWritten = false;

  public DataProcessJSON()
  {
    this.outputRoots = new ArrayList<String>();
    this.outputBufs = new ArrayList<StringBuilder>();
  }

  @Override
  public void openOutput(DataProcessConfigIntf aConfig) throws Exception
  {
    // The factory is fetched only once and reused if openOutput runs again.
    if ( this.cloudFactory == null )
    {
      this.cloudFactory = CloudFactory.getInstance();
    }
    this.outputMap = aConfig.getOutputMap();
    this.outputType = outputMap.get("OutputType");
    if ( this.outputType == null || this.outputType.isEmpty() )
    {
      this.outputType = "json";
    }
    String outputDir = outputMap.get("OutputDir");
    String outputFileName = outputMap.get("OutputFileName");
    String bucket = outputMap.get("Bucket");
    String cloudTagStr = outputMap.get("CloudTag");
    String bulkRowsStr = outputMap.get("BulkRows");
    if ( bulkRowsStr != null && !bulkRowsStr.isEmpty() )
    {
      // A non-numeric BulkRows value makes the Integer constructor throw NumberFormatException.
      this.bulkRowsSetting = new Integer(bulkRowsStr).intValue();
    }
    else
    {
      this.bulkRowsSetting = 1;
    }
    CloudFactory.CloudTag cloudTag = CloudFactory.getCloudTag(cloudTagStr);
    this.fileUtil = (FileUtilIntf) this.cloudFactory.getCloudService(cloudTag, CloudFactory.CLOUD_SERVICE_FILE);
    // The pattern kk gives the hour of the day from 1 to 24.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_kkmmss");
    // The name is OutputDir, then a separator, then either the template name with a timestamp or
    // OutputFileName, then ".json"; spaces anywhere in the path become underscores. For example,
    // OutputDir "out" and OutputFileName "daily load" give "out/daily_load.json" on a "/" system.
    String loaderFileName = outputDir + File.separator;
    if ( outputFileName == null || outputFileName.equalsIgnoreCase("USE_DEFAULT") )
    {
      loaderFileName += aConfig.getTemplateName() + "_" + dateFormat.format(new Date()) + ".json";
    }
    else
    {
      loaderFileName += outputFileName + ".json";
    }
    loaderFileName = loaderFileName.replace(" ", "_");
    this.fileUtil.setBucketName(bucket);
    this.fileUtil.setFileName(loaderFileName);
    this.fileUtil.initFileStream(aConfig.getTemplateName(), ".tmp", true);
  }

  @Override
  public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception
  {
    String name = aBlock.getName();
    Integer cb = anEngine.getCountBlockMap(name);
    if ( cb == null )
    {
      cb = new Integer(1);
    }
    else
    {
      cb = new Integer(cb.intValue() + 1);
    }
    // The group position is per block name, so rows of one block continue its group across calls.
    Integer counter = anEngine.getCountBlockMap(name + "_COUNTER");
    if ( counter != null )
    {
      bulkCounter = counter.intValue();
    }
    else
    {
      bulkCounter = 1;
    }
    String parent = aBlock.getParent();
    // Only blocks whose parent is "root" can group rows, using their own BulkOutputRows or else
    // the default. Every other block is written as a one-row group.
    if ( parent != null && parent.equals("root") )
    {
      String blockBulkRows = aBlock.getBulkOutputRows();
      if ( blockBulkRows != null && !blockBulkRows.isEmpty() )
      {
        this.bulkRows = new Integer(blockBulkRows).intValue();
      }
      else
      {
        this.bulkRows = this.bulkRowsSetting;
      }
    }
    else
    {
      this.bulkRows = 1;
      this.bulkCounter = 1;
    }
    StringBuilder outBuf = null;
    // Grouped blocks reuse the buffer registered under their name; ungrouped blocks get a fresh
    // buffer for each row.
    if ( this.bulkRows > 1 )
    {
      for (int i=0; i<outputRoots.size(); i++)
      {
        if ( name.equals(this.outputRoots.get(i)) )
        {
          outBuf = this.outputBufs.get(i);
        }
      }
      if ( outBuf == null )
      {
        outBuf = new StringBuilder();
        this.outputRoots.add(name);
        this.outputBufs.add(outBuf);
      }
    }
    else
    {
      outBuf = new StringBuilder();
    }
    int num = aBlock.getNumber();
    // A positive block number caps how many times the block succeeds. For example, with number 2
    // and a stored count of 2, cb becomes 3 and the block is skipped, sub-blocks included.
    if ( num > 0 )
    {
      if (num < cb.intValue() )
      {
        return;
      }
    }
    StringBuilder errorBuf = new StringBuilder();
    List<DataProcessField> fields = aBlock.getFields();
    int size = fields.size();
    if ( size > 0 )
    {
      // The first row of a group opens the group object and its dataList array; later rows begin
      // with a comma.
      if ( this.bulkCounter == 1 )
      {
        outBuf.append(" {\"tableName\" : \"" + aBlock.getOutputName() + "\",\n");
        outBuf.append("   \"dataList\" : [");
      }
      StringBuilder attrBuf = new StringBuilder();
      if ( this.bulkCounter > 1 )
      {
        attrBuf.append(",\n                 {");
      }
      else
      {
        attrBuf.append("{");
      }
      // separator only between written attributes, so skipped inactive fields leave valid JSON
      boolean firstAttr = true;
      for (int i=0; i<size; i++)
      {
        anEngine.setSkipDateFormat(false);
        DataProcessField field = fields.get(i);
        if ( !field.isInactive() )
        {
          anEngine.setErrorCode(0);
          String val = anEngine.processField(aBlock, field);
          if ( !firstAttr )
          {
            attrBuf.append(", \"");
          }
          else
          {
            attrBuf.append("\"");
          }
          firstAttr = false;
          attrBuf.append(field.getOutputName());
          attrBuf.append("\" : \"");
          // Output names are written as they are, while values pass through JSONUtil.convertToJSON
          // inside the quotes.
          attrBuf.append(JSONUtil.convertToJSON(val));
          attrBuf.append("\"");
          int errorCode = anEngine.getErrorCode();
          if ( errorCode > 0 )
          {
            errorBuf.append(" ");
            errorBuf.append(field.getName());
            if ( errorCode == DataProcessEngine.VALIDATION_ERROR )
            {
              errorBuf.append("=Validation failure");
            }
            else
            {
              errorBuf.append("=Field level failure");
            }
          }
          else if ( (val == null || val.equals("")) && field.isRequired() )
          {
            anEngine.setErrorCode(100);
            errorBuf.append(field.getName());
            errorBuf.append("=Is Required");
          }
        }
      }
      outBuf.append(attrBuf.toString());
      // Failures are written into the row as an ERRORMSG attribute, and the success count is left
      // unchanged.
      if ( errorBuf.length() > 0 )
      {
        outBuf.append(", \"ERRORMSG\" : \"");
        outBuf.append(errorBuf.toString());
        outBuf.append("\"\n");
      }
      else
      {
        anEngine.updateCountBlockMap(name, cb);
      }
      outBuf.append("}");
      // For example, with bulkRows 3: the first call appends the group header and row 1 and moves
      // the position to 2; the second appends row 2 and moves it to 3; the third appends row 3,
      // closes the array and group, writes them, resets the position to 1 and empties the buffer.
      if ( this.bulkRows == this.bulkCounter )
      {
        outBuf.append("      ]}\n");
        this.bulkCounter = 1;
        this.writeOutput(outBuf.toString());
        outBuf.delete(0, outBuf.length());
      }
      else
      {
        this.bulkCounter++;
        if ( this.bulkRows == 1 )
        {
          this.writeOutput(outBuf.toString());
        }
      }
      // Storing the position back lets the next call for this block name know whether to open a
      // new group or append to the current one.
      anEngine.updateCountBlockMap(name + "_COUNTER", new Integer(this.bulkCounter));
    }
    List<DataProcessBlock> subBlocks = aBlock.getBlocks();
    size = subBlocks.size();
    int subCount = aCount + 1;
    // Sub-blocks run at depth aCount + 1 and only when no field failed. resetDupValues is called
    // on every sub-block, inactive ones included.
    if ( errorBuf.length() == 0 )
    {
      DataProcessBlock block = null;
      for (int i=0; i<size; i++)
      {
        block = subBlocks.get(i);
        block.resetDupValues();
        if ( !block.isInactive() )
        {
          // Every active sub-block learns the parent's current line; those flagged to use the
          // parent line also take over its line and page.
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
  }

  @Override
  public void writeHeaderOutput() throws Exception
  {
    // Opens the outer array that closeOutput ends with "]".
    if ( this.fileUtil != null )
    {
      this.fileUtil.writeFileStream("[\n");
    }
  }

  @Override
  public void writeOutput(String aData) throws Exception
  {
    // Each call writes one group; groups after the first are separated by a comma.
    if ( this.fileUtil != null )
    {
      if ( this.groupWritten )
      {
        this.fileUtil.writeFileStream(",\n");
      }
      this.groupWritten = true;
      this.fileUtil.writeFileStream(aData);
    }
  }

  @Override
  public FileUtilIntf getFileUtil()
  {
    return (this.fileUtil);
  }

  @Override
  public void closeOutput() throws Exception
  {
    // Groups that never filled are closed and written before the final "]", so their rows are
    // kept.
    for (int i=0; i<this.outputRoots.size(); i++)
    {
      StringBuilder outBuf = this.outputBufs.get(i);
      // An empty buffer means the group was already written and cleared, so it is skipped here.
      if ( outBuf.length() > 0 )
      {
        outBuf.append("      ]}\n");
        this.writeOutput(outBuf.toString());
      }
    }
    if ( this.fileUtil != null )
    {
      this.fileUtil.writeFileStream("]\n");
      this.fileUtil.closeFileStream();
    }
  }
}
