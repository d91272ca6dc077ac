package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

/**
 * A field of a block: where its value is in the line (match, "COLUMN:n" for the n-th token),
 * and the function, date format and validation it goes through.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class DataProcessField {
	private static final int DEF_ERROR_CODE = -9119;

	protected String name;
	protected String outputName;
	protected String match;
	protected String function;
	protected String validate;
	protected String dateFormat;
	protected boolean required;
	protected boolean inactive;

	public String getName() {
		return name;
	}

	/**
	 * The output name, else the field's name.
	 */
	public String getOutputName() {
		if (outputName == null)
			return name;
		return outputName;
	}

	public String getMatch() {
		return match;
	}

	public String getFunction() {
		return function;
	}

	public String getValidate() {
		return validate;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isInactive() {
		return inactive;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
