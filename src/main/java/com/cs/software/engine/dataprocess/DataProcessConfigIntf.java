package com.cs.software.engine.dataprocess;

import java.util.Map;

/**
 * The data process config: the template's name and the reader and output settings.
 */
public interface DataProcessConfigIntf {
	Map<String, String> getReaderMap();

	Map<String, String> getOutputMap();

	String getTemplateName();
}
