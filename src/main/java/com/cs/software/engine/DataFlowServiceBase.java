package com.cs.software.engine;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base for services: stores the engine, worker service, message and parameters. Subclasses supply
 * runService and cloneService.
 */
public abstract class DataFlowServiceBase implements ServicesIntf {
	
	private static final long serialVersionUID = 5501072078547960859L;
	
	/**
	 * new Boolean gives distinct instances, so compare these with equals, not ==, against other
	 * Boolean values.
	 */
	protected static final Boolean BOOLEAN_FALSE = new Boolean(false);
	protected static final Boolean BOOLEAN_TRUE = new Boolean(true);
	
	protected EngineIntf engine;
	protected ServicesIntf workerService;
	
	protected List<Map<String, Object>> paramList;
	protected MessageIntf message;
	protected String databasePoolName;
	
	private String serviceName;
	private String serviceDisplayName;
	
	/**
	 * Return the name of the service
	 * @return String
	 */
	@Override
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Set the name of the service
	 * @param aName String
	 */
	@Override
	public void setServiceName(String aName) {
		serviceName = aName;
	}
	
	/**
	 * Return the name of the display service
	 * @return String
	 */
	@Override
	public String getServiceDisplayName() {
		return serviceDisplayName;
	}

	/**
	 * Set the name of the display service
	 * @param aName String
	 */
	@Override
	public void setServiceDisplayName(String aName) {
		serviceDisplayName = aName;
	}

	/*
	 * Used to set the parameter needed to run the service
	 */
	@Override
	public void setFunctionParams(List<Map<String, Object>> aParamList, String aDatabasePoolName) throws Exception {
	
		// The existing list is reused, so anyone holding it sees the new contents. A null
		// aParamList throws at addAll after the old entries are already cleared.
		if (paramList != null)
			paramList.clear();
		else
			paramList = new ArrayList<Map<String, Object>>();
		// Only the map references are copied; the maps stay shared with the caller.
		paramList.addAll(aParamList);
		databasePoolName = aDatabasePoolName;
	}

	/*
	 * Stores the engine, worker service and message used by the service
	 */
	@Override
	public void init(EngineIntf anEngine, ServicesIntf aWorkerService, MessageIntf aMessage)
			throws Exception {
		engine = anEngine;
		workerService = aWorkerService;
		message = aMessage;
	}

	@Override
	public void shutdown() {
	}

	/**
	 * 
	 * @return MessageIntf
	 */
	@Override
	public MessageIntf getMessage() {
		return message;
	}

	/**
	 * 
	 * @param aMsg MessageIntf
	 */
	public void setMessage(MessageIntf aMsg) {
		message = aMsg;
	}

	/*
	 * Used to run any setup before run service is called every run of run service
	 */
	@Override
	public void runServicePre() throws Exception {
	}

	/*
	 * Used the core logic of the service
	 */
	@Override
	public abstract MessageIntf runService();

	/*
	 * Used to any cleanup after run service is called every run of run service
	 */
	@Override
	public void runServicePost() throws Exception {
	}

	/*
	 * Used to clone the service
	 */
	@Override
	public abstract ServicesIntf cloneService() throws Exception;
	
	@Override
	public Object getFieldDataFromMsg(MessageIntf aMsg, String aFieldKey) throws Exception {
		// Services that can read fields from a message must override this.
		throw new Exception("Not implemented for this type of service - in worker service");
	}
	
	@Override
	public String convertTemplateMessage(MessageIntf aMsg, String aTemplate, List<String> aFields) {
		// Default leaves the template unchanged.
		return aTemplate;
	}
	
	@Override
	public void resetService() throws Exception {
	}

	/**
	 * Given the fields as params convert the template that was passed in as a message
	 * @param aMsg MessageIntf
	 * @param aTemplateParam String
	 * @param aTemplateFieldParm String
	 * @return String
	 */
	public String convertTemplate(MessageIntf aMsg, String aTemplateParam, String aTemplateFieldParm) {
		String data = (String)aMsg.getParam(aTemplateParam);
		String logFields = (String)aMsg.getParam(aTemplateFieldParm);
		// Without a field list the template is returned as is and the worker service is not
		// called.
		if (logFields == null || logFields.isEmpty())
			return data;

		List<String> fieldList = new ArrayList<String>();
		// Fields are separated by ";". Trailing empty entries are dropped by split: "a;b;;" gives
		// [a, b], while "a;;b" keeps an empty middle field.
		String[] fields = logFields.split(";");
		for (int i = 0; i < fields.length; i++)
			fieldList.add(fields[i]);
		
		// workerService must have been set by init, or this throws NullPointerException.
		data = workerService.convertTemplateMessage(aMsg, data, fieldList);
		return data;
	}
}
