/*
 * Tests DataFlowServiceBase through a minimal subclass. The last setFunctionParams call wins, and
 * init keeps the message. convertTemplate reads the template and a semicolon-separated field list
 * from the message by key, then leaves the filling to the worker service given to init.
 */
package com.cs.software.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.kafka.KafkaMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A service's parameters and its template filled through its worker service.
 */
public class DataFlowServiceBaseTest {

	/**
	 * Gives minimal runService and cloneService bodies, so the base class can be built and run on
	 * its own.
	 */
	static class Service extends DataFlowServiceBase {
		private static final long serialVersionUID = 1L;

		List<String> fields;

		@Override
		public MessageIntf runService() {
			return message;
		}

		@Override
		public ServicesIntf cloneService() {
			return new Service();
		}
	}

	/** Replaces each field name in the template by the message's value of it. */
	static class Worker extends Service {
		private static final long serialVersionUID = 1L;

		@Override
		public String convertTemplateMessage(MessageIntf aMsg, String aTemplate, List<String> aFields) {
			// Keeping the list lets the tests see which fields convertTemplate passed, if any;
			// with "NAME;X" it is [NAME, X].
			fields = aFields;
			String text = aTemplate;
			for (String field : aFields)
				text = text.replace(field, String.valueOf(aMsg.getParam(field)));
			return text;
		}
	}

	@Test
	public void fillsTheTemplateThroughTheWorkerService() throws Exception {
		Service service = new Service();
		Worker worker = new Worker();
		MessageIntf msg = new KafkaMessage("{\"tpl\": \"Hi NAME from X\", \"fields\": \"NAME;X\", \"NAME\": \"Ann\", \"X\": \"Bo\"}");
		// The second call replaces the first list and pool name outright, as the asserts on
		// paramList and databasePoolName show.
		service.setFunctionParams(new ArrayList<>(List.of(Map.of("a", 1))), "old");
		service.setFunctionParams(List.of(Map.of("b", 2)), "pool");
		service.init(null, worker, msg);
		assertEquals(List.of(Map.of("b", 2)), service.paramList);
		assertEquals("pool", service.databasePoolName);
		assertSame(msg, service.getMessage());
		assertEquals("Hi Ann from Bo", service.convertTemplate(msg, "tpl", "fields"));
		assertEquals(List.of("NAME", "X"), worker.fields);
	}

	@Test
	public void returnsTheTemplateAsIsWithoutAFieldList() throws Exception {
		Service service = new Service();
		Worker worker = new Worker();
		service.init(null, worker, null);
		// With no "fields" entry, or an empty one, the template comes back unchanged and the
		// worker is never called, so worker.fields stays null.
		assertEquals("Hi NAME", service.convertTemplate(new KafkaMessage("{\"tpl\": \"Hi NAME\"}"), "tpl", "fields"));
		assertEquals("Hi NAME", service.convertTemplate(new KafkaMessage("{\"tpl\": \"Hi NAME\", \"fields\": \"\"}"), "tpl", "fields"));
		assertNull(worker.fields);
		// The base convertTemplateMessage, given a null message, returns the template as given.
		assertEquals("Hi NAME", new Service().convertTemplateMessage(null, "Hi NAME", List.of("NAME")));
	}
}
