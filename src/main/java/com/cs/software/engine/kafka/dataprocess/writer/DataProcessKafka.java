/*
 * Sends field values of processed blocks to a Kafka topic. openOutput must run first: it reads the
 * topic from the config's output map and builds the producer that the other methods use.
 * processBlockDetail asks the engine to evaluate each active field of a block and gathers the
 * results in a map, recording errors as it goes. It recurses into sub blocks through the engine
 * only when the block had no errors, and sends the map when the block is named "Kafka".
 * closeOutput closes the producer.
 */
package com.cs.software.engine.kafka.dataprocess.writer;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.DataProcessWriterIntf;
import com.cs.software.engine.kafka.KafkaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataProcessKafka implements DataProcessWriterIntf {
	private static Logger cat = LoggerFactory.getLogger(DataProcessKafka.class.getName());

	/**
	 * Stays null until openOutput runs, so closeOutput checks it before closing.
	 */
	private Producer<String, String> producer;
	protected Map<String, String> outputMap;
	protected String outputType;
	protected String topicName;

	@Override
	public void openOutput(DataProcessConfigIntf aConfig) throws Exception {
		outputMap = aConfig.getOutputMap();
		outputType = outputMap.get("OutputType");
		// Comes from the "OutputTable" key and is null when that key is missing.
		topicName = outputMap.get("OutputTable");
		Properties configProperties = KafkaUtil.getProducerProperties();
		producer = new KafkaProducer<String, String> (configProperties);
	}

	/**
	 * Processes the fields and sub blocks of a block; a block named "Kafka"
	 * sends its collected field values to the topic.
	 */
	@Override
	public void processBlockDetail(DataProcessEngine anEngine, DataProcessBlock aBlock, int aCount) throws Exception {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String name = aBlock.getName();
		// Holds the block's count plus one, e.g. 3 becomes 4; it is stored back at the end only
		// when no field failed.
		Integer cb = anEngine.getCountBlockMap(name);
		if (cb == null) {						
			cb = new Integer(1);
		} else {
			cb = new Integer(cb.intValue() + 1);
		}
			List<DataProcessField> fields = aBlock.getFields();
			String val;
			StringBuffer errorBuf = new StringBuffer();
			int size = fields.size();
			int errorCode;
			for (int i = 0; i < size; i++) {
				// Reset before each field so one field's skip setting does not carry over to the
				// next.
				anEngine.setSkipDateFormat(false);		// reset date processing flag
				DataProcessField field = fields.get(i);
				if (field.isInactive())
					continue;
				val = anEngine.processField(aBlock, field);
				dataMap.put(field.getName(), val);
				errorCode = anEngine.getErrorCode();
	
				// On a positive engine error code the value moves to key name + "_ERR", e.g. "amt"
				// becomes "amt_ERR", and the failure is noted in errorBuf.
				if (errorCode > 0) {
					dataMap.remove(field.getName());
					dataMap.put(field.getName() + "_ERR", val);
					errorBuf.append(" ");
					errorBuf.append(field.getName());
					if (errorCode == DataProcessEngine.VALIDATION_ERROR)
						errorBuf.append("=\"Validation failure\"");
					else
						errorBuf.append("=\"Field level failure\"");
				} else {
					// A required field that is null or empty sets error code 100 and is reported,
					// but its value stays in the map under its own name.
					if (((val == null) || (val.equals(""))) && (field.isRequired())) {
						anEngine.setErrorCode(100);
						errorBuf.append(" ");
						errorBuf.append(field.getName());
						errorBuf.append("=\"Is Required\"");
					}
				}
			}
			if (errorBuf.length() > 0) {
	            	cat.error("Error processing Data capture template: " + errorBuf.toString());
			} else {
				anEngine.updateCountBlockMap(name, cb);
			}
			List<DataProcessBlock> subBlocks = aBlock.getBlocks();
			size = subBlocks.size();
			int subCount = aCount + 1;
			DataProcessBlock block;
			// Sub blocks run one level deeper, at aCount + 1, and only when this block had no
			// errors.
			if (errorBuf.length() == 0) {
				for (int i = 0; i < size; i++) {
					block = subBlocks.get(i);
					// Duplicate values are reset even for inactive sub blocks, before they are
					// skipped.
					block.resetDupValues();
					if (block.isInactive())
						continue;
					block.setParentCurrentLine(aBlock.getCurrentLine());
					if (block.isUseParentLine()) {
						block.setCurrentLine(aBlock.getCurrentLine());
						block.setCurrentPage(aBlock.getCurrentPage());
					}
					anEngine.processBlock(block, subCount);
				}
			}
			if (errorBuf.length() > 0) {
				writeOutput("-->\n");
			}
			// Sends even when errors were found. The record has no key, and its value is the
			// HashMap's toString form "{k=v, ...}", in no defined order.
			if (aBlock.getName().equalsIgnoreCase("Kafka")) {
				ProducerRecord<String, String>  rec = new ProducerRecord<String, String> ( topicName, dataMap.toString());
				producer.send(rec);
			}
	}

	@Override
	public void writeHeaderOutput() throws Exception {
	}

	@Override
	public void writeOutput(String anOutputString) throws Exception {
	}

	@Override
	public void closeOutput() throws Exception {
		if (producer != null)
			producer.close();
		System.out.println("Conversion to Kafka Messages is Complete");
	}

	@Override
	public FileUtilIntf getFileUtil() {
		return null;
	}
}
