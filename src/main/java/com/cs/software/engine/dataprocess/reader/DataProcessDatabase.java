package com.cs.software.engine.dataprocess.reader;

import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessSql;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.MetadataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class DataProcessDatabase extends DataProcessReaderBase	{

	private final static int DEF_ERROR_CODE = -9119;

	protected String fileToken = "\u0000";
	protected DataStoreUtil dataStore = null;
	@SuppressWarnings("unused")
	protected String filePath;
	
	/* Do nothing */
	public DataProcessDatabase()	{
	}
	
	@Override
	public void loadDataFile(DataProcess aLoader, DataStoreUtil aDataStore) throws Exception	{

		dataStore = aDataStore;
		
		if (dataStore == null)	{
			throw new Exception("Data Store Util is null - must be configuired");
		}

		StringBuffer tmp = new StringBuffer();
		List<String> page = new ArrayList<String>();
		pageList.add(page);
		Map<String,String> readerData = 
				dataProcessConfig.getReaderMap();
		String sqlName = readerData.get("SQLName");
		DataProcessSql outputSql = 
				template.getSql(sqlName);
		List<Object> paramList = new ArrayList<Object>();
		paramList.addAll(outputSql.getParams());
		String sqlStr = outputSql.getSqlStr();
		String groupBy = outputSql.getGroupBy();
		if ((groupBy != null) &&	(!groupBy.isEmpty()))	{
			sqlStr = sqlStr + " " + groupBy;
		}
		String refName = "DPS_" + outputSql.getName();
		DataView os = 
				dataStore.getData(refName, sqlStr, paramList);
		if ((os == null) || (os.getRowCount() == 0)) {
			throw new Exception("Error while fetching data from table using query:" + sqlStr
					+ ", No data rows are returned");
		}
		MetadataIntf metaData = os.getMetadata();
		Enumeration<TypeBaseIntf> columns = metaData.getDataFields();
		int colCount = 0;
		StringBuilder buf = new StringBuilder();
		while (columns.hasMoreElements())	{ 
			TypeBaseIntf typeBase = columns.nextElement();
			String name = typeBase.getFieldName();
			buf.append(name);
			buf.append(fileToken);
			colCount++;
		}
		if (buf.length() != 0)	{
			page.add(buf.toString()); // Header
			tmp.append(buf);
			tmp.append("\n");
		}
		for (int i = 0; i < os.getRowCount(); i++)	{			
			buf = new StringBuilder();
			for (int col = 0; col < colCount; col++)	{
				String fieldValue = os.getFieldStr(i, col);
				buf.append(fieldValue);
				buf.append(fileToken);
			}
			if (buf.length() != 0)	{
				page.add(buf.toString()); 
				tmp.append(buf);
				tmp.append("\n");
			}
		}
		os.clearTableData();
		pages.add(tmp.toString());
	}
	
	@Override
	public void loadDataFile() throws Exception	{
		throw new Exception("Invalid method call");
	}
	
	@Override
	public int getDefError()	{
		return (DEF_ERROR_CODE);
	}

}
