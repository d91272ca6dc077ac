package com.cs.software.api;

/**
 * A listener that a transport hands each message to.
 */
public interface TransportIntf {
	boolean processMsgListner(MessageIntf aMsg);
}
