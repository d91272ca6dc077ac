package com.cs.software.engine.datastore;

import java.util.Enumeration;

/**
 * The fields of a table of data.
 */
public interface MetadataIntf {
	Enumeration<TypeBaseIntf> getDataFields();
}
