package com.cs.software.api;

/**
 * The engine a service runs in; passed to services without being called.
 */
public interface EngineIntf {
}
