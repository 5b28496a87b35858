package com.ibm.debug.spd.oracle.internal.core;

/**
 * PLSQL specific metadata used
 * when launching a debug session.
 *
 */

public class LaunchMetadata {

	protected String fSchema = null;

	protected String fName = null;

	protected String fProjectName = null;

	/**
	 * fArgCount starts at -1, while every other field starts as null.
	 */
	protected int fArgCount = -1;
	
	protected String fTimeStamp = null;
	
	protected String fConName = null;
	
	protected String fVersion = null;

	protected String fFileName = null;
	
}
