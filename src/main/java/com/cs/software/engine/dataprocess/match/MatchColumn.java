/*
 * Column-based matcher that never scans the data. When the match is for a field, it reads a column
 * position from the match text after its first seven characters. It records that position in
 * foundPos and raises foundPosLen once for each later numeric segment.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchColumn extends MatchBase {
	
	private static final int DEF_ERROR_CODE = -9119 ;

	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#findMatch(java.lang.String, int, java.lang.String, boolean,
	 * com.cs.software.engine.dataprocess.DataProcessBlock)
	 */
	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aField, DataProcessBlock aBlock) throws Exception {
		boolean found = false;
		// A match text shorter than seven characters throws StringIndexOutOfBoundsException.
		String match = aMatch.substring(7).trim();

		String[] tmpPos = match.split(":");
		// When aField is false, nothing is parsed, state is unchanged and false is returned.
		if (aField == true) {
			if (tmpPos.length != 1) {
	    		// Example: "5:2:x" after the prefix sets foundPos to 5 and adds 1 to foundPosLen;
	    		// a non-numeric first segment throws NumberFormatException.
	    		foundPos = new Integer(tmpPos[0]);
	    		int[] foundPosList = new int[tmpPos.length - 1];
	    		String[] tokenSign = new String[tmpPos.length - 1];
	    		int q = 0;
	    		int x = 0;
	    		for (int z = 1; z < tmpPos.length; z++) {
	    			// An empty segment such as the middle of "5::2" throws here.
	    			char c = tmpPos[z].charAt(0);
	    			if (Character.isDigit(c)) {	// check to see if it is a number or letter
	    				foundPosList[q] = new Integer(tmpPos[z]);
	    				// Adds to the inherited value rather than resetting it, so the count
	    				// builds up across calls on the same instance.
	    				foundPosLen++;
	    				q++;
	    			} else {
	    				tokenSign[x] = tmpPos[z];
	    				x++;
	    			}
	    		}
			} else {
	    		foundPos = new Integer(match);
			}	

			found = true;
		}
	
		return found;
	}
	
	/**
	 * @see com.cs.software.api.ErrorIntf#getDefError()
	 */
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
