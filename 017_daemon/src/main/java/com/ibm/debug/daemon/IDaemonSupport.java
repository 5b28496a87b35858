package com.ibm.debug.daemon;

/**
 * Provides support for the Debug Daemon.
 * This interface Interface is just a placeholder to allow multiple types of plugins.
 *
 */
public interface IDaemonSupport {

	/**
	 * Reserved process type id.
	 * Indicates that no action should be taken.
	 */
	public static final int PDTRESERVED = -1;
	
	/**
	 * Connection group process type id.
	 * Indicates that the request is to establish a group (aka 'aspect') connection 
	 */
	public static final int PDTCONNECTION = -2;

	/**
	 * Daemon control process type id.
	 * Indicates an administrative function.
	 */
	public static final int PDTDAEMONCONTROL = -3;

	/**
	 * Marker type with no methods, so any class can implement it without adding members.
	 */
	public interface INewDaemonInput {}

}
