/*
 * Runs against a live Kafka broker. The first test writes DataProcess rows to a topic and reads
 * them back with a plain KafkaConsumer. The other two go through KafkaTransport, first as a queue
 * read from the test thread, then as a thread that runs SeenService for each message. Topic and
 * group names carry System.nanoTime so that each run gets its own topic and group.
 */
package com.cs.software.engine.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.TransportIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.DataFlowServiceBase;
import com.cs.software.engine.dataprocess.DataProcess;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sending and reading through the Kafka broker that scripts/kafka-start.sh runs.
 */
public class KafkaTest {

	/**
	 * SeenService runs on the transport's thread while the test thread reads the list, hence the
	 * synchronized list. It is static, so any service instance records into it.
	 */
	static final List<String> SEEN = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * One count per message sent in runsTheServiceForEachMessage. Being static, it reaches zero
	 * only once per JVM.
	 */
	static final CountDownLatch LATCH = new CountDownLatch(2);

	/**
	 * A caller's service: keeps the "id" of each message it runs for.
	 */
	public static class SeenService extends DataFlowServiceBase {
		@Override
		public MessageIntf runService() {
			// The id comes from the JSON body of the message, for example {"id": "a"} gives "a".
			SEEN.add((String) getMessage().getParam("id"));
			LATCH.countDown();
			return null;
		}

		@Override
		public ServicesIntf cloneService() throws Exception {
			return new SeenService();
		}
	}

	static Map<String, String> dataMap(String aName) {
		Map<String, String> map = new HashMap<String, String>();
		// The nanoTime suffix keeps messages and committed offsets from earlier runs out of this
		// test.
		map.put("Topic", aName + System.nanoTime());
		map.put("GroupId", "group" + System.nanoTime());
		return map;
	}

	@Test
	public void sendsRowsToATopic(@TempDir Path aDir) throws Throwable {
		String topic = "rows" + System.nanoTime();
		Path config = aDir.resolve("config.json");
		Files.writeString(config, ("{'templateName': 'k', 'outputMap': {'OutputType': 'kafka', 'OutputTable': '" + topic + "'},"
				+ " 'template': {'blocks': [{'name': 'Kafka', 'token': ',', 'fields': [{'name': 'v', 'match': 'COLUMN:1'}]}]}}").replace('\'', '"'));
		Path input = aDir.resolve("input.csv");
		Files.writeString(input, "V\n1\n2\n");
		new DataProcess().run(new String[] {"-config", config.toString(), "-input", input.toString()});

		List<String> values = new ArrayList<String>();
		// A new consumer group means the topic is read from its start. Polling stops after 30
		// one-second polls or once both values have arrived.
		try (KafkaConsumer<String, String> consumer = new KafkaConsumer<String, String>(KafkaUtil.getConsumerProperties("g" + topic))) {
			consumer.subscribe(Collections.singletonList(topic));
			for (int i = 0; i < 30 && values.size() < 2; i++) {
				for (ConsumerRecord<String, String> rec : consumer.poll(Duration.ofSeconds(1)))
					values.add(rec.value());
			}
		}
		// Each row arrives as text in map form, so the field v with value 1 reads as {v=1}.
		assertEquals(List.of("{v=1}", "{v=2}"), values);
	}

	@Test
	public void sendsMessagesAndReadsThemBack() throws Exception {
		KafkaTransport transport = new KafkaTransport();
		transport.initTransport(dataMap("msgs"), null);
		for (int i = 1; i <= 3; i++)
			transport.addMsg(new KafkaMessage("{\"id\": \"" + i + "\"}"));
		// The three read calls return the messages in the order they were sent. Once the topic is
		// drained, getMsgNoWait and a 500 ms readMsg both return null.
		assertEquals("1", transport.readMsg().getParam("id"));
		assertEquals("2", transport.getMsg().getParam("id"));
		assertEquals("{\"id\": \"3\"}", transport.readMsg(5000).toString());
		assertNull(transport.getMsgNoWait());
		assertNull(transport.readMsg(500));
	}

	@Test
	public void runsTheServiceForEachMessage() throws Exception {
		Map<String, String> map = dataMap("service");
		KafkaTransport transport = new KafkaTransport();
		transport.initTransport(map, new SeenService());
		transport.register((TransportIntf) null);
		transport.addMsg(new KafkaMessage("{\"id\": \"a\"}"));
		transport.addMsg(new KafkaMessage("{\"id\": \"b\"}"));
		try {
			// Waits up to 60 seconds for both messages, which must be seen in send order.
			assertTrue(LATCH.await(60, TimeUnit.SECONDS));
			assertEquals(List.of("a", "b"), SEEN);
		} finally {
			// Setting SYSTEM_SHUTDOWN lets the transport thread end within the 10 s join. It is
			// reset afterwards because the flag is global.
			Variables.SYSTEM_SHUTDOWN = true;
			transport.join(10000);
			Variables.SYSTEM_SHUTDOWN = false;
		}
		assertTrue(!transport.isAlive());
	}
}
