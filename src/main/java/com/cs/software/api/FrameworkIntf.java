package com.cs.software.api;

/**
 * The framework a transport registers with; passed to transports without being called.
 */
public interface FrameworkIntf {
}
