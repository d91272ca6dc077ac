package com.cs.software.engine.kafka;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.Variables;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;

/**
 * Reads the messages of the transport's topic ("Topic") in its group ("GroupId"), one at a
 * time, or runs a service for each until the system shuts down.
 */
public class KafkaConsumerBase {
	private static final int DEF_ERROR_CODE = -9119;

	protected Consumer<String, String> consumer;
	protected LinkedList<ConsumerRecord<String, String>> records = new LinkedList<ConsumerRecord<String, String>>();
	protected ServicesIntf service;

	public KafkaConsumerBase(Map<String, String> aDataMap) {
		consumer = new KafkaConsumer<String, String>(KafkaUtil.getConsumerProperties(aDataMap.get("GroupId")));
		consumer.subscribe(Collections.singletonList(aDataMap.get("Topic")));
	}

	public void setServiceIntf(ServicesIntf aService) {
		service = aService;
	}

	/**
	 * The next message within the timeout (ms), or null.
	 */
	public MessageIntf runConsumerGetMsg(long aTimeout) throws Exception {
		if (records.isEmpty()) {
			for (ConsumerRecord<String, String> rec : consumer.poll(Duration.ofMillis(aTimeout)))
				records.add(rec);
		}
		if (records.isEmpty())
			return null;
		return new KafkaMessage(records.removeFirst().value());
	}

	/**
	 * Until Variables.SYSTEM_SHUTDOWN, each message runs a clone of the service given it by init.
	 */
	public void runConsumer() throws Exception {
		while (!Variables.SYSTEM_SHUTDOWN) {
			MessageIntf msg = runConsumerGetMsg(100);
			if (msg == null)
				continue;
			ServicesIntf runService = service.cloneService();
			runService.init(null, service, msg);
			runService.runServicePre();
			runService.runService();
			runService.runServicePost();
		}
		consumer.close();
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
