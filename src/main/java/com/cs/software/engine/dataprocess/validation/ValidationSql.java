/*
 * Validates by running a configured SQL query and treating any returned row as a pass. runFieldSql
 * must be called first to set the tag, the query and the engine field names whose values become
 * query parameters, and init must already have supplied the engine. Each answer is cached in
 * validateSqlMap under a key built from the tag and the parameter values, and this class never
 * clears that map.
 */
package com.cs.software.engine.dataprocess.validation;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidationSql extends ValidationBase
{
  private static final int DEF_ERROR_CODE = -2838;
  protected Map<String, Boolean> validateSqlMap;
  protected List<String> inputParams;
  protected String tag;
  protected String sqlStr;

  /**
   * This only stores the settings; no query runs until doValidation.
   */
  public void runFieldSql(String aTag, String aSqlStr, List<String> aParams) throws Exception
  {
    tag = aTag;
    sqlStr = aSqlStr;
    inputParams = aParams;
  }

  @Override
  public boolean doValidation(String aValue, DataProcessField aField, String aValidate) throws Exception
  {
    boolean found = false;
    String keyStr = tag;
    List<Object> params = null;
    if ( inputParams != null && inputParams.size() > 0 )
    {
      params = new ArrayList<Object>();
      for (int i=0; i<inputParams.size(); i++)
      {
        String key = inputParams.get(i);
        String keyValue = dataProcessEngine.getFieldValue(key);
        if ( keyValue == null )
        {
          params.add("");
        }
        else
        {
          params.add(keyValue);
        }
        // A null field value is sent to the query as an empty string but adds "_null" to the key.
        // For example, tag T with values 5 and null gives the key T_5_null.
        keyStr += "_" + keyValue;
      }
    }
    if ( validateSqlMap == null )
    {
      validateSqlMap = new HashMap<String, Boolean>();
    }
    // aValue and aField are used in neither the key nor the query, so the result depends only on
    // the tag and the current values of the parameter fields.
    Boolean cached = validateSqlMap.get(keyStr);
    if ( cached != null )
    {
      return (cached.booleanValue());
    }
    DataView dataView = null;
    DataStoreUtil dataStore = dataProcessEngine.getDataStore();
    if ( params == null || params.size() == 0 )
    {
      dataView = dataStore.getData(tag, sqlStr, null);
    }
    else
    {
      dataView = dataStore.getData(tag, sqlStr, params);
    }
    // Any row counts as a match, and the rows are then dropped because only the count is used.
    if ( dataView.getRowCount() > 0 )
    {
      found = true;
      dataView.clearTableData();
    }
    validateSqlMap.put(keyStr, new Boolean(found));
    return (found);
  }

  @Override
  public int getDefError()
  {
    return DEF_ERROR_CODE;
  }
}
