/*
 * Supplies a field value from a SQL lookup during data processing. runFieldSql must first store
 * the tag, SQL text and input field names. doFunction then reads those fields from the engine,
 * runs the query through the engine's data store, and returns the first column of the first row.
 * Results are cached per instance, keyed by the tag plus the input values.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.util.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionSql extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119 ;

	protected List<String> inputParams;
	protected String tag;
	protected String sqlStr;
	protected Map<String, String> fieldSqlMap;
	
	/**
	 * Set the parameters need for the SQL statement
	 * @param aTag String
	 * @param aSqlStr String
	 * @param aParams List<String>
	 * @throws Exception
	 */
	public void runFieldSql(String aTag, String aSqlStr, List<String> aParams) throws Exception {
		// Only stores the settings; no query runs until doFunction is called.
		tag = aTag;
		sqlStr = aSqlStr;
		inputParams = aParams;
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.function.FunctionIntf#doFunction(java.lang.String, java.lang.String, 
	 * com.cs.software.engine.dataprocess.DataProcessField)
	 */
	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = null;
		String key = tag;
		List<Object> params = null;
		if (inputParams != null && inputParams.size() > 0) {
    		params = new ArrayList<Object>();
    		for (int i = 0; i < inputParams.size(); i++) {
    			String field = inputParams.get(i);
    			// Null field values are sent to the query as empty strings but appear as "null" in
    			// the cache key.
    			String fieldValue = dataProcessEngine.getFieldValue(field);
    			if (fieldValue == null) {
    				params.add("");
    			} else {
    				params.add(XMLUtil.convertCharToHex(fieldValue));
    			}
    			// Example: with tag "LKP" and field values "1" and "A", the key becomes "LKP_1_A".
    			key += ("_" + fieldValue);
    		}
		}
		
		if (fieldSqlMap == null)
			fieldSqlMap = new HashMap<String, String>();
    	// A cache hit skips the database entirely, even when the field data has changed since the
    	// value was cached.
    	String fieldVal = fieldSqlMap.get(key);
    	if (fieldVal != null)
    		return fieldVal;
    	
    	// The SQL text goes through the same character conversion as the parameter values.
    	String tmpSql = XMLUtil.convertCharToHex(sqlStr);
    	DataView os = null;
    	DataStoreUtil dataStore = dataProcessEngine.getDataStore();
    	if (params == null || params.size() == 0) {
       		os = dataStore.getData(tag, tmpSql, null);
    	} else {
       		os = dataStore.getData(tag, tmpSql, params);
    	}
    	// Only non-empty results are cached, so a lookup that finds no rows reruns on every call
    	// and returns null.
    	if (os.getRowCount() > 0) {
    		val = os.getFieldStr(0, 0);
    		os.clearTableData();
    		fieldSqlMap.put(key, val);
    	}
    	
		
		return val;
	}
	
	/**
	 * @see com.cs.software.api.ErrorIntf#getDefError()
	 */
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
