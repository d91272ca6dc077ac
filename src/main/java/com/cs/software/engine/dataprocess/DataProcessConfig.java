/*
 * Holds the parsed config; the Jackson annotation binds the file's keys straight to these fields,
 * which have no setters.
 */
package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.HashMap;
import java.util.Map;

/**
 * The data process config file: templateName, readerMap, outputMap and template.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class DataProcessConfig implements DataProcessConfigIntf {
	private static final int DEF_ERROR_CODE = -9119;

	protected String templateName;
	/**
	 * Sections the file omits keep these empty defaults, so lookups such as OutputType or SQLName
	 * give null rather than failing.
	 */
	protected Map<String, String> readerMap = new HashMap<String, String>();
	protected Map<String, String> outputMap = new HashMap<String, String>();
	/**
	 * The template likewise defaults to an empty one.
	 */
	protected DataProcessTemplate template = new DataProcessTemplate();

	@Override
	public Map<String, String> getReaderMap() {
		return readerMap;
	}

	@Override
	public Map<String, String> getOutputMap() {
		return outputMap;
	}

	@Override
	public String getTemplateName() {
		return templateName;
	}

	public DataProcessTemplate getTemplate() {
		return template;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
