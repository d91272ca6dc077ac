package com.cs.software.engine.kafka;

import com.cs.software.api.MessageIntf;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * A message read from or sent to a topic: its text, and, when the text is a JSON object, its
 * keys as parameters.
 */
public class KafkaMessage implements MessageIntf {
	private static final int DEF_ERROR_CODE = -9119;

	protected String text;
	protected Map<?, ?> params;

	public KafkaMessage(String aText) {
		text = aText;
	}

	/**
	 * The value of the key in the JSON object of the text, or null.
	 */
	@Override
	public Object getParam(String aName) {
		if (params == null) {
			try {
				params = new ObjectMapper().readValue(text, Map.class);
			} catch (Exception e) {
				return null;
			}
		}
		return params.get(aName);
	}

	@Override
	public String toString() {
		return text;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
