package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.MatchIntf;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Default match: never matches and splits delimited data into tokens, honoring double-quoted
 * values.
 */
public class MatchBase implements MatchIntf {
	
	private static final int DEF_ERROR_CODE = -9119 ;

	protected DataProcessConfigIntf dataProcessConfigIntf;
	protected DataProcessEngine engine;
	protected List<String> tokenData;
	protected String token;
	protected int foundPos;
	protected int foundPosLen;
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#init(com.cs.software.engine.
	 * dataprocess.DataProcessConfigIntf, com.cs.software.engine.dataprocess.DataProcessEngine)
	 */
	@Override
	public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception {
		dataProcessConfigIntf = aConfig;
		engine = anEngine;
	}

	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#findMatch(java.lang.String, int, java.lang.String, boolean,
	 * com.cs.software.engine.dataprocess.DataProcessBlock)
	 */
	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aField, DataProcessBlock aBlock) throws Exception {
		
		// Subclasses override this to do real matching.
		return false;
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#getFoundPosition()
	 */
	@Override
	public int getFoundPosition() {
		return foundPos;
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#setFoundPosition(int)
	 */
	@Override
	public void setFoundPosition(int aPosition) {
		foundPos = aPosition;
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#getFoundPositionLength()
	 */
	@Override
	public int getFoundPositionLength() {
		return foundPosLen;
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#setFoundPositionLength(int)
	 */
	@Override
	public void setFoundPositionLength(int aPosition) {
		foundPosLen = aPosition;
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#shutdown()
	 */
	@Override
	public void shutdown() throws Exception {
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#getToken()
	 */
	@Override
	public String getToken() {
		return token;
	}
	
	/**
	 * @see com.cs.software.engine.dataprocess.MatchIntf#setToken(java.lang.String, java.util.List)
	 */
	@Override
	public void setToken(String aToken, List<String> aTokenData) {
		token = aToken;
		tokenData = aTokenData;
	}
	
	/**
	 * Get token data from the passed in file
	 * @param aBlockToken String
	 * @param aFileToken String
	 * @param aData String
	 * @return List<String>
	 * @throws Exception
	 */
	protected List<String> setTokens(String aBlockToken, String aFileToken, String aData) throws Exception {
		List<String> tokenData = null;
	
		// The file token replaces the block token only when a block token is set; with no block
		// token an empty list is returned.
		token = aBlockToken;
		if (token != null) {
			if (aFileToken != null)
				token = aFileToken;
		
			tokenData = getTokens(aData, token);
		}
		if (tokenData == null)
			return new ArrayList<String>();

		return tokenData;
	}
	
	/**
	 * Get all the tokens in the string
	 * @param anInput String
	 * @param aTag String
	 * @return List<String>
	 * @throws Exception
	 */
	public List<String> getTokens(String anInput, String aTag) throws Exception
	{
		List<String> tokens = new ArrayList<String>();
		boolean startQ = false;
		StringBuffer buf = null;
		
		// The tag is quoted for split, so a tag such as "|" or "." splits at that character. Trailing
		// empty fields are dropped.
		String[] fields = anInput.split(Pattern.quote(aTag));
		for (int i = 0; i < fields.length; i++)
		{
			String data = fields[i];
			if (data == null)
				data = "";
			else
				data = data.trim();
			// A field wrapped in quotes loses them. A field that only starts with a quote opens a
			// run that rejoins the following fields with the tag until one ends with a quote. With
			// tag ",", a,"b,c",d gives [a, b,c, d].
			if (startQ == false)
			{
				int len = data.length();
				if (len == 0)
					tokens.add(data);
				else if (len > 1 && data.charAt(0) == '\"' && data.charAt(len-1) == '\"')
				{
					String tmpData = data.substring(1, len-1);
					tokens.add(tmpData);
				}
				else if  (data.charAt(0) == '\"')
				{
					startQ = true;
					buf = new StringBuffer();
					buf.append(data.substring(1));
				}
				else
					tokens.add(data);
			}
			else
			{
				if (data.length() == 0)
					buf.append(aTag);
				else if (data.endsWith("\""))
				{
					startQ = false;
					buf.append(aTag);
					buf.append(data.substring(0, data.length()-1));
					tokens.add(buf.toString());
					buf = null;
				}
				else
				{
					buf.append(aTag);
					buf.append(data);
				}
			}
		}
			
		// If the input ends inside a quoted run, the collected text is not added.
		return tokens;
	}
	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
