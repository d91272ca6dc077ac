/*
 * Writer that turns each processed block into a map from output name to value and saves it as one
 * row. The row goes through TableInfoDB when the block's output name matches a table known to
 * SchemaData, and through the data store's SaveData otherwise. openOutput must run first, because
 * it reads the output settings and creates the SchemaData object that supplies the table
 * definitions. processBlockDetail evaluates the block's active fields, records error notes, saves
 * the row, and then hands sub-blocks back to the engine only when no field failed. The header and
 * data output calls do nothing here.
 */
package com.cs.software.engine.dataprocess.writer;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.cs.software.engine.schema.SchemaData;
import com.cs.software.engine.schema.SchemaDataConfig;
import com.cs.software.engine.schema.SchemaDataConfigIntf;
import com.cs.software.engine.schema.TableInfo;
import com.cs.software.engine.schema.TableInfoDB;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataProcessDataStore
  implements DataProcessWriterIntf
{
  protected SchemaConfigIntf schemaConfig;
  protected SchemaDataConfigIntf schemaDataConfig;
  protected DataStoreUtil dataStore;
  protected SchemaData schemaData;
  /**
   * Created on the first save to a known table and reused for later rows, keeping the data store
   * it was given then.
   */
  private TableInfoDB tableInfoDB;
  protected TableInfo tableInfo;
  protected List<TableInfo> tableInfoList;
  protected Map<String, String> outputMap;
  protected Long userId;
  protected String outputType;
  protected String schemaDataClass;

  @Override
  public void openOutput(DataProcessConfigIntf aConfig) throws Exception
  {
    outputMap = aConfig.getOutputMap();
    outputType = outputMap.get("OutputType");
    schemaDataClass = outputMap.get("SchemaDataClass");
    // The schema config is the static instance held by JSONUtil, so it is shared with other users
    // of that class.
    schemaConfig = JSONUtil.schemaConfigIntf;
    if ( schemaDataClass == null || schemaDataClass.isEmpty() )
    {
      schemaDataClass = SchemaData.class.getName();
    }
    // The class comes from the SchemaDataClass setting, or is SchemaData itself when that setting
    // is missing or empty. The object created must be a SchemaData, or the cast throws.
    schemaData = (SchemaData) new ClassCache().generateObject(schemaDataClass);
  }
  
  /**
   * The table list is built from schemaData only on the first call and reused afterwards.
   * tableInfo is the entry whose name equals aTableName, else null. A new SchemaDataConfig is
   * made on every call.
   */
  private void setTableInfo(String aTableName) throws Exception
  {
    this.tableInfo = null;
    if ( tableInfoList == null )
    {
      tableInfoList = new ArrayList<TableInfo>();
      schemaData.createTableInfoJSON(tableInfoList);
    }
    schemaConfig.setTableInfo(tableInfoList);
    for (int i=0; i<tableInfoList.size(); i++)
    {
      TableInfo ti = tableInfoList.get(i);
      if ( aTableName.equals(ti.getTableName()) )
      {
        this.tableInfo = ti;
        break;
      }
    }
    schemaDataConfig = new SchemaDataConfig();
    schemaDataConfig.setTableName(aTableName);
  }

  @Override
  public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception
  {
    this.dataStore = anEngine.getDataStore();
    setTableInfo(aBlock.getOutputName());
    // Every row is saved with user id 1.
    this.userId = new Long(1);
    int i;
    StringBuilder errorBuf = new StringBuilder();
    List<DataProcessField> fields = aBlock.getFields();
    int size = fields.size();
    if ( size > 0 )
    {
      Map<String, Object> dataMap = new HashMap<String, Object>();
      for (i=0; i<size; i++)
      {
        // Date formatting is turned back on before each field, so that a skip set while processing
        // one field does not carry over to the next.
        anEngine.setSkipDateFormat(false);
        DataProcessField field = fields.get(i);
        if ( !field.isInactive() )
        {
          // The error code is cleared for each field, so a code left by an earlier field is not
          // reported against this one.
          anEngine.setErrorCode(0);
          String val = anEngine.processField(aBlock, field);
          // Keys are output names, so when two fields share an output name only the later value is
          // kept.
          dataMap.put(field.getOutputName(), val);
          int errorCode = anEngine.getErrorCode();
          // A positive engine code is a failure, and VALIDATION_ERROR is labelled apart from other
          // codes. A blank required value is checked only when no code was set.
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
            // Code 100 marks a missing required value, and its note in errorBuf stops the
            // sub-blocks from running below.
            anEngine.setErrorCode(100);
            errorBuf.append(" ");
            errorBuf.append(field.getName());
            errorBuf.append("=\"Is Required\"");
          }
        }
      }
      size = errorBuf.length();
      // The row is saved whether or not errorBuf holds failures; errors affect only the sub-block
      // step.
      if ( tableInfo != null )
      {
        schemaDataConfig.setDataMap(dataMap);
        if ( tableInfoDB == null )
        {
          this.tableInfoDB = new TableInfoDB();
          this.tableInfoDB.setDataStore(this.dataStore);
        }
        this.tableInfoDB.setTableInfo(this.tableInfo);
        // The table info is set again for each row, because tableInfo changes with each block's
        // output name.
        this.tableInfoDB.saveData(dataStore.getDataStorePoolName(), dataMap, userId, schemaDataConfig, "ETL Data Store");
      }
      else
      {
        dataStore.SaveData(aBlock.getOutputName(), dataMap, userId);
      }
    }
    // Sub-blocks run at depth aCount + 1. resetDupValues is called on every sub-block, inactive
    // ones included, before the inactive check.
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

  }

  @Override
  public void writeOutput(String aData) throws Exception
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
    System.out.println("Conversion to Data Store Complete");
  }

}
