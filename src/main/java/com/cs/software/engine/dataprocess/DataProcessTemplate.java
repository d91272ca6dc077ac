/*
 * Holds the template parsed from the config and builds, on first request, the root block the
 * engine walks; later calls return that same root.
 */
package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * The template of a data process config: its SQLs and its top-level blocks, held by a root
 * block named "root".
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class DataProcessTemplate implements DataProcessTemplateIntf {
	private static final int DEF_ERROR_CODE = -9119;

	protected List<DataProcessSql> sql = new ArrayList<DataProcessSql>();
	protected List<DataProcessBlock> blocks = new ArrayList<DataProcessBlock>();
	protected transient DataProcessBlock rootBlock;

	@Override
	public DataProcessBlock getRootBlock() {
		// Being transient, the root is never read from the file; setBlocks gives each top-level
		// block the parent name root and recurses into their sub blocks.
		if (rootBlock == null) {
			rootBlock = new DataProcessBlock();
			rootBlock.setName("root");
			rootBlock.setBlocks(blocks);
		}
		return rootBlock;
	}

	@Override
	public DataProcessSql getSql(String aName) {
		// A linear search by name: the first SQL with the name wins, and null means none.
		for (int i = 0; i < sql.size(); i++) {
			if (sql.get(i).getName().equals(aName))
				return sql.get(i);
		}
		return null;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
