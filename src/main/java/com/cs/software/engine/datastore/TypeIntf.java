package com.cs.software.engine.datastore;

import java.text.Format;

/**
 * A typed field: its FD_ code, Java class, format and the source it generates.
 */
public interface TypeIntf extends TypeBaseIntf {
	int getFieldType();

	String getClassName();

	Format getFormat();

	String getDriverFieldName();

	boolean isRequired();

	boolean isTrimFlag();

	int getFieldSize();

	String buildSetField(String anIndent, String aPropertyName, String aData);
}
