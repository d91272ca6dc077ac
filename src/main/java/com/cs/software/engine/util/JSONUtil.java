/*
 * Loads the schema configuration from JSON with Jackson into a static field, and offers helpers
 * that convert objects to and from JSON and escape strings. The path form reads the file through
 * the file service that CloudFactory resolves for the active cloud, passing configBucket as the
 * bucket, so set configBucket first. Both loaders then build the table map, copy a non-empty
 * EncryptClassName from the database map into Variables.PASSWORD_CLASS, and register the
 * configured cloud file classes with CloudFactory.
 */
package com.cs.software.engine.util;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.schema.SchemaConfig;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.StringWriter;
import java.util.Map;

public class JSONUtil{

	private static final int   DEF_ERROR_CODE  	= -9119;

	public static SchemaConfigIntf schemaConfigIntf = null;

	protected static CloudFactory cloudFactory = null;
	
	public static  String configBucket        = null;

	public static void setSchemaConfigFile(String aPath) throws Exception{

		// Loads only once, so later calls return without reading whatever the path, while the
		// byte-array form reloads each time.
		if(schemaConfigIntf != null)return;

		if(cloudFactory == null){

			cloudFactory = CloudFactory.getInstance();

		}

        // The service comes from the active cloud's map at this moment; before any cloud classes
        // are registered, that is the OS entry seeded by CloudFactory's constructor.
        FileUtilIntf fileUtil = (FileUtilIntf) cloudFactory.getCloudService(CloudFactory.CLOUD_SERVICE_FILE);

        fileUtil.setBucketName(configBucket);
        
        fileUtil.setFileName(aPath);
        
        byte[] jsonData = fileUtil.getFileBytes();
        
		ObjectMapper objectMapper = new ObjectMapper();

		schemaConfigIntf = objectMapper.readValue(jsonData,SchemaConfig.class);

		schemaConfigIntf.buildTableMap();

		Map<String,String> dbMap = schemaConfigIntf.getDatabaseMap();

		if(dbMap != null){

			String encryptClassName = dbMap.get("EncryptClassName");

			if(encryptClassName != null && !encryptClassName.isEmpty()){

			  Variables.PASSWORD_CLASS = encryptClassName;

			}

		}

		// Runs after the schema has been read, so the classes it registers affect later
		// getCloudService calls, not the read just done.
		CloudFactory.setCloudFileService(schemaConfigIntf.getCloudFileMap());

	}

	public static void setSchemaConfigFile(byte[] aJsonData) throws Exception{

		ObjectMapper objectMapper = new ObjectMapper();

		schemaConfigIntf = objectMapper.readValue(aJsonData,SchemaConfig.class);

		schemaConfigIntf.buildTableMap();

		Map<String,String> dbMap = schemaConfigIntf.getDatabaseMap();

		if(dbMap != null){

			String encryptClassName = dbMap.get("EncryptClassName");

			if(encryptClassName != null && !encryptClassName.isEmpty()){

			  Variables.PASSWORD_CLASS = encryptClassName;

			}

		}

		CloudFactory.setCloudFileService(schemaConfigIntf.getCloudFileMap());

	}

	//Returns the object as a JSON string
	public static String  getJSONData(Object aDataObject)throws Exception{

		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(SerializationFeature.INDENT_OUTPUT, true); //pretty print

		StringWriter stringWriter = new StringWriter();

		objectMapper.writeValue(stringWriter, aDataObject);

		return stringWriter.toString();

	}
	//Returns object from JSON
	public static Object getObjectFromData(byte[] aJsonData,Class<?> aClass)throws Exception{

		ObjectMapper objectMapper = new ObjectMapper();

	    Object jsonObject = objectMapper.readValue(aJsonData, aClass);

	    return jsonObject;

	}

	   public static String convertToJSON(String aData)
	   {
	      if (aData == null)  return aData;  // Allow a null input

	      StringBuffer str = new StringBuffer();

	      int len = (aData != null) ? aData.length() : 0;

	      for (int i = 0; i < len; i ++) {
	         char ch = aData.charAt(i);

	         // The check works on UTF-16 units, so characters outside the basic plane are written
	         // as two escapes, one for each surrogate half.
	         if (ch >= 127) {
	            String t = new StringBuilder("000").append(Integer.toHexString(ch)).toString();

	            str.append(new StringBuilder("\\u").append(t.substring(t.length() - 4)).toString());

	         }else{

	            switch (ch) {
	            case '\b':
	               str.append("\\b");
	               break;

	            case '\t':
	               str.append("\\t");
	               break;

	            case '\n':
	               str.append("\\n");
	               break;

	            case '\f':
	               str.append("\\f");
	               break;

	            case '\r':
	               str.append("\\r");
	               break;

	            case '"':
	               str.append("\\\"");
	               break;

	            case '/':
	               str.append("\\/");
	               break;

	            case '\\':
	               str.append("\\\\");
	               break;

	            default:
	               // Other control characters are escaped as unicode, as JSON requires.
	               if (ch < 0x20)
	                  str.append(String.format("\\u%04x", (int) ch));
	               else
	                  str.append(ch);
						  break;
	            }

	         }

	      }

	      return str.toString();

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
