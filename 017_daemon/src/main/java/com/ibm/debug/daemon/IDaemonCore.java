package com.ibm.debug.daemon;

/**
 * Manages the configuration of the launcher daemon.
 */
public interface IDaemonCore {}
