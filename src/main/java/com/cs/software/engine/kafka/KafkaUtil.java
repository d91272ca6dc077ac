/*
 * Builds the property sets the Kafka producer and consumer are created with. Both ask getServers
 * for the bootstrap list, which is read from a fresh copy of the process environment on each call.
 * Keys and values use string serializers or deserializers, so messages travel as plain text.
 */
package com.cs.software.engine.kafka;

import com.cs.software.engine.util.EnvironmentVariables;

import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Kafka client settings: the bootstrap servers come from the KAFKA_SERVERS environment entry,
 * else localhost:9092.
 */
public class KafkaUtil {
	private static final int DEF_ERROR_CODE = -9119;

	public static String getServers() {
		String servers = EnvironmentVariables.getEnvVars().getProperty("KAFKA_SERVERS");
		// An empty KAFKA_SERVERS counts as unset, so "" falls back to localhost:9092 just as null
		// does.
		if (servers == null || servers.isEmpty())
			return "localhost:9092";
		return servers;
	}

	public static Properties getProducerProperties() {
		Properties prop = new Properties();
		prop.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, getServers());
		prop.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
		prop.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
		return prop;
	}

	/**
	 * A new group starts at the topic's earliest message.
	 */
	public static Properties getConsumerProperties(String aGroupId) {
		Properties prop = new Properties();
		prop.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, getServers());
		// The group id is put as given; Properties is a Hashtable, so a null group id throws
		// NullPointerException here.
		prop.put(ConsumerConfig.GROUP_ID_CONFIG, aGroupId);
		prop.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
		prop.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
		prop.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
		return prop;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
