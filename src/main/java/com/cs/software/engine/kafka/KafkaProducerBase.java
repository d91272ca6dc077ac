package com.cs.software.engine.kafka;

import java.util.Map;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;

/**
 * Sends messages to the topic of the transport's data map ("Topic").
 */
public class KafkaProducerBase {
	private static final int DEF_ERROR_CODE = -9119;

	protected Producer<String, String> producer;
	protected String topic;

	public KafkaProducerBase(Map<String, String> aDataMap) {
		topic = aDataMap.get("Topic");
		producer = new KafkaProducer<String, String>(KafkaUtil.getProducerProperties());
	}

	/**
	 * Sends the message and waits until the broker has it.
	 */
	public void sendMessage(String aMsg) throws Exception {
		producer.send(new ProducerRecord<String, String>(topic, aMsg)).get();
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
