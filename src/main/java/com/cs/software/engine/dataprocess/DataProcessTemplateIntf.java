package com.cs.software.engine.dataprocess;

/**
 * The template: the root block holding the blocks, and the SQLs by name.
 */
public interface DataProcessTemplateIntf {
	DataProcessBlock getRootBlock();

	DataProcessSql getSql(String aName);
}
