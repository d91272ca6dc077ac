package com.cs.software.engine.datastore;

/**
 * A typed column call that does not fit the column: code 0 for a wrong type, 2 for a bad row.
 */
public class DataTypeException extends Exception {

	private static final long serialVersionUID = 4418230170214751811L;

	protected int errorCode;

	public DataTypeException(int anErrorCode) {
		super("Data type error " + anErrorCode);
		errorCode = anErrorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
