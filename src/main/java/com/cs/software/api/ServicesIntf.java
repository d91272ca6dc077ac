/*
 * Declares a per-message service. It is named and given function parameters with a database pool
 * name, then started with an engine, a worker service and a message. It can also read a field from
 * a message or fill a template from listed fields.
 */
package com.cs.software.api;

import java.util.List;
import java.util.Map;

/**
 * A service run for each message: set up with init, then runServicePre, runService and
 * runServicePost on a clone.
 */
public interface ServicesIntf {
	String getServiceName();

	void setServiceName(String aName);

	String getServiceDisplayName();

	void setServiceDisplayName(String aName);

	void setFunctionParams(List<Map<String, Object>> aParamList, String aDatabasePoolName) throws Exception;

	void init(EngineIntf anEngine, ServicesIntf aWorkerService, MessageIntf aMessage) throws Exception;

	void shutdown();

	MessageIntf getMessage();

	void runServicePre() throws Exception;

	/**
	 * runService declares no checked exceptions, unlike its pre and post steps.
	 */
	MessageIntf runService();

	void runServicePost() throws Exception;

	ServicesIntf cloneService() throws Exception;

	Object getFieldDataFromMsg(MessageIntf aMsg, String aFieldKey) throws Exception;

	String convertTemplateMessage(MessageIntf aMsg, String aTemplate, List<String> aFields);

	void resetService() throws Exception;
}
