package com.cs.software.engine.dataprocess;

import com.cs.software.engine.dataprocess.function.FunctionSql;
import com.cs.software.engine.dataprocess.match.MatchColumn;
import com.cs.software.engine.dataprocess.validation.ValidationSql;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Walks the template over the pages of an input: finds each block's rows and hands them to the
 * writer, and works out each field's value from the block's current line.
 */
public class DataProcessEngine {
	private static final int DEF_ERROR_CODE = -9119;

	/**
	 * Error codes of a field: 200 a failed validation, 300 a date that does not parse.
	 */
	public static final int VALIDATION_ERROR = 200;
	public static final int DATE_ERROR = 300;

	protected List<String> pages;
	protected List<List<String>> pageList;
	protected Map<String, String> variables = new HashMap<String, String>();
	protected Map<String, Integer> countBlockMap = new HashMap<String, Integer>();
	protected Map<String, String> fieldValues = new HashMap<String, String>();
	protected Map<String, FunctionSql> functionMap = new HashMap<String, FunctionSql>();
	protected Map<String, ValidationSql> validationMap = new HashMap<String, ValidationSql>();
	protected DataProcessConfigIntf dataProcessConfig;
	protected DataProcessTemplateIntf template;
	protected DataProcessWriterIntf writer;
	protected DataStoreUtil dataStore;
	protected MatchColumn matchColumn = new MatchColumn();
	protected DateUtil dateUtil = new DateUtil();
	protected String headerStr;
	protected int currentPage;
	protected int count;
	protected int errorCount;
	protected int errorCode;
	protected boolean rowError;
	protected boolean skipDateFormat;

	public void setData(List<String> aPages, List<List<String>> aPageList) {
		pages = aPages;
		pageList = aPageList;
	}

	/**
	 * The lines of a page, 0-based.
	 */
	public List<String> getPageList(int aPage) {
		return pageList.get(aPage);
	}

	public void setVariable(String aName, String aValue) {
		variables.put(aName, aValue);
	}

	public String getDataInputFileName() {
		return variables.get("InputFileName");
	}

	/**
	 * The extension of the input file, or null.
	 */
	public String getInputFileType() {
		String fileName = getDataInputFileName();
		if (fileName == null || fileName.lastIndexOf('.') < 0)
			return null;
		return fileName.substring(fileName.lastIndexOf('.') + 1);
	}

	/**
	 * The header is the first line of the block's page.
	 */
	public void processHeader(DataProcessBlock aBlock) {
		List<String> lines = aBlock.getPageList();
		if (lines != null && lines.size() > 0)
			headerStr = lines.get(0);
	}

	public String getHeaderStr() {
		return headerStr;
	}

	/**
	 * Each active top-level block scans each page from the line after the root's line, the header.
	 */
	public void processTemplate(DataProcessTemplateIntf aTemplate, DataProcess aDataProcess) throws Exception {
		template = aTemplate;
		dataProcessConfig = aDataProcess.getDataProcessConfig();
		writer = aDataProcess.getWriter();
		dataStore = aDataProcess.getDataStore();
		DataProcessBlock rootBlock = template.getRootBlock();
		List<DataProcessBlock> blocks = rootBlock.getBlocks();
		for (int p = 0; p < pageList.size(); p++) {
			currentPage = p + 1;
			rootBlock.setCurrentPage(currentPage);
			rootBlock.setCurrentLine(0);
			rootBlock.setPageList(pageList.get(p));
			for (int i = 0; i < blocks.size(); i++) {
				DataProcessBlock block = blocks.get(i);
				block.resetDupValues();
				if (block.isInactive())
					continue;
				block.setParentCurrentLine(rootBlock.getCurrentLine());
				processBlock(block, 1);
			}
		}
	}

	/**
	 * A block on its parent's line gives one row on that line. Any other block scans from the line
	 * after its parent's line: a line matching endMatch ends the scan (a row too when
	 * processEndMatch), a line matching startMatch, or any line without one, is a row.
	 */
	public void processBlock(DataProcessBlock aBlock, int aCount) throws Exception {
		List<String> lines = pageList.get(currentPage - 1);
		aBlock.setPageList(lines);
		if (aBlock.isUseParentLine()) {
			if (aBlock.getCurrentLine() < lines.size())
				processRow(aBlock, aCount);
			return;
		}
		aBlock.setCurrentPage(currentPage);
		for (int i = aBlock.getParentCurrentLine() + 1; i < lines.size(); i++) {
			String line = lines.get(i);
			aBlock.setCurrentLine(i);
			if (aBlock.getEndMatch() != null && Pattern.compile(aBlock.getEndMatch()).matcher(line).find()) {
				if (aBlock.isProcessEndMatch())
					processRow(aBlock, aCount);
				break;
			}
			if (aBlock.getStartMatch() == null || Pattern.compile(aBlock.getStartMatch()).matcher(line).find())
				processRow(aBlock, aCount);
		}
	}

	/**
	 * Hands a row to the writer, unless its line was already processed; counts it, and counts it
	 * in error when a field failed.
	 */
	protected void processRow(DataProcessBlock aBlock, int aCount) throws Exception {
		if (aBlock.isDupValue(aBlock.getPageList().get(aBlock.getCurrentLine())))
			return;
		rowError = false;
		writer.processBlockDetail(this, aBlock, aCount);
		count++;
		if (rowError)
			errorCount++;
		rowError = false;
	}

	/**
	 * The field's value from the block's current line, then its function, date format and
	 * validation. A failure sets a positive error code.
	 */
	public String processField(DataProcessBlock aBlock, DataProcessField aField) throws Exception {
		errorCode = 0;
		String line = aBlock.getPageList().get(aBlock.getCurrentLine());
		String val = null;
		String match = aField.getMatch();
		if (match != null && match.startsWith("COLUMN:")) {
			matchColumn.findMatch(line, 0, match, true, aBlock);
			List<String> tokens = null;
			if (aBlock.getToken() == null)
				tokens = Collections.singletonList(line);
			else
				tokens = matchColumn.getTokens(line, aBlock.getToken());
			int pos = matchColumn.getFoundPosition();
			if (pos > 0 && pos <= tokens.size())
				val = tokens.get(pos - 1);
		}
		fieldValues.put(aField.getName(), val);

		String function = aField.getFunction();
		if (function != null && !function.isEmpty()) {
			FunctionSql functionSql = functionMap.get(function);
			if (functionSql == null) {
				DataProcessSql sql = template.getSql(function);
				functionSql = new FunctionSql();
				functionSql.init(dataProcessConfig, this);
				functionSql.runFieldSql(sql.getName(), sql.getSqlStr(), sql.getParams());
				functionMap.put(function, functionSql);
			}
			val = functionSql.doFunction(val, function, aField);
		}

		String dateFormat = aField.getDateFormat();
		if (dateFormat != null && !dateFormat.isEmpty() && !skipDateFormat && val != null && !val.isEmpty()) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(dateFormat);
				format.setLenient(false);
				val = dateUtil.getDateTime23(format.parse(val.trim()));
			} catch (ParseException pe) {
				setErrorCode(DATE_ERROR);
			}
		}

		String validate = aField.getValidate();
		if (validate != null && !validate.isEmpty()) {
			ValidationSql validationSql = validationMap.get(validate);
			if (validationSql == null) {
				DataProcessSql sql = template.getSql(validate);
				validationSql = new ValidationSql();
				validationSql.init(dataProcessConfig, this);
				validationSql.runFieldSql(sql.getName(), sql.getSqlStr(), sql.getParams());
				validationMap.put(validate, validationSql);
			}
			if (!validationSql.doValidation(val, aField, validate))
				setErrorCode(VALIDATION_ERROR);
		}
		fieldValues.put(aField.getName(), val);
		return val;
	}

	public String getFieldValue(String aName) {
		return fieldValues.get(aName);
	}

	public int getCount() {
		return count;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * A positive code also marks the current row in error.
	 */
	public void setErrorCode(int anErrorCode) {
		errorCode = anErrorCode;
		if (anErrorCode > 0)
			rowError = true;
	}

	public void setSkipDateFormat(boolean aSkip) {
		skipDateFormat = aSkip;
	}

	public Integer getCountBlockMap(String aName) {
		return countBlockMap.get(aName);
	}

	public void updateCountBlockMap(String aName, Integer aCount) {
		countBlockMap.put(aName, aCount);
	}

	public DataStoreUtil getDataStore() {
		return dataStore;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
