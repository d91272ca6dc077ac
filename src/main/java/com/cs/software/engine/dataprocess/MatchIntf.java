/*
 * Declares a matcher set up with the config and engine; it searches a line from a start column and
 * leaves its result in a found position and length read afterwards.
 */
package com.cs.software.engine.dataprocess;

import java.util.List;

/**
 * Finds a field's place in a line.
 */
public interface MatchIntf {
	void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception;

	boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aField, DataProcessBlock aBlock) throws Exception;

	int getFoundPosition();

	void setFoundPosition(int aPosition);

	int getFoundPositionLength();

	void setFoundPositionLength(int aPosition);

	void shutdown() throws Exception;

	String getToken();

	void setToken(String aToken, List<String> aTokenData);
}
