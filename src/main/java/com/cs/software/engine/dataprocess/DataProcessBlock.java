package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A block of a template: which lines are its rows (startMatch, endMatch, or its parent's line),
 * how they split (token), its fields and its sub blocks. The rest is the state of a run.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class DataProcessBlock {
	private static final int DEF_ERROR_CODE = -9119;

	protected String name;
	protected String outputName;
	protected String token;
	protected String startMatch;
	protected String endMatch;
	protected boolean processEndMatch;
	protected boolean useParentLine;
	protected boolean inactive;
	protected int number;
	protected String bulkOutputRows;
	protected List<DataProcessField> fields = new ArrayList<DataProcessField>();
	protected List<DataProcessBlock> blocks = new ArrayList<DataProcessBlock>();

	protected transient String parent;
	protected transient int currentPage;
	protected transient int currentLine;
	protected transient int parentCurrentLine;
	protected transient List<String> pageList;
	protected transient boolean rootBlock;
	protected transient Set<String> dupValues = new HashSet<String>();

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}

	/**
	 * The output name, else the block's name.
	 */
	public String getOutputName() {
		if (outputName == null)
			return name;
		return outputName;
	}

	public String getToken() {
		return token;
	}

	public String getStartMatch() {
		return startMatch;
	}

	public String getEndMatch() {
		return endMatch;
	}

	public boolean isProcessEndMatch() {
		return processEndMatch;
	}

	public boolean isUseParentLine() {
		return useParentLine;
	}

	public boolean isInactive() {
		return inactive;
	}

	public int getNumber() {
		return number;
	}

	public String getBulkOutputRows() {
		return bulkOutputRows;
	}

	public List<DataProcessField> getFields() {
		return fields;
	}

	public List<DataProcessBlock> getBlocks() {
		return blocks;
	}

	/**
	 * Sets the sub blocks, each with this block as its parent.
	 */
	public void setBlocks(List<DataProcessBlock> aBlocks) {
		blocks = aBlocks;
		for (int i = 0; i < blocks.size(); i++) {
			blocks.get(i).setParent(name);
			blocks.get(i).setBlocks(blocks.get(i).getBlocks());
		}
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String aParent) {
		parent = aParent;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int aPage) {
		currentPage = aPage;
	}

	public int getCurrentLine() {
		return currentLine;
	}

	public void setCurrentLine(int aLine) {
		currentLine = aLine;
	}

	public int getParentCurrentLine() {
		return parentCurrentLine;
	}

	public void setParentCurrentLine(int aLine) {
		parentCurrentLine = aLine;
	}

	public List<String> getPageList() {
		return pageList;
	}

	public void setPageList(List<String> aPageList) {
		pageList = aPageList;
	}

	public void setRootBlock(boolean aRootBlock) {
		rootBlock = aRootBlock;
	}

	public void resetDupValues() {
		dupValues.clear();
	}

	/**
	 * True when the line was already processed since resetDupValues; else it is kept as processed.
	 */
	public boolean isDupValue(String aLine) {
		return !dupValues.add(aLine);
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
