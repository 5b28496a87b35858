package com.ibm.debug.team.common.service;

public interface IProcessIOConstants
{
	public final static String CONNECTION_TYPE = "com.ibm.debug.io"; //$NON-NLS-1$

	// host used to create the connection
	public final static String KEY_HOST = "host"; //$NON-NLS-1$

	// port used by the target (Debug Daemon)
	public final static String KEY_TARGET_PORT = "targetPort"; //$NON-NLS-1$

	// port used by the client
	public final static String KEY_CLIENT_PORT = "clientPort"; //$NON-NLS-1$

	public final static String KEY_SEPARATOR = "_"; //$NON-NLS-1$
	
	public final static String KEY_CONSOLE_ENCODING = "encoding"; //$NON-NLS-1$

	// number of processes whose I/O is being forwarded
	public final static String KEY_NUM_PROCESSES = "numProcesses"; //$NON-NLS-1$
	
	// process ID property name
	public final static String KEY_PROCESS_ID = "processID"; //$NON-NLS-1$

	// process name property name
	public final static String KEY_PROCESS_NAME = "processName"; //$NON-NLS-1$

	// process ID preference property name; processes that have this attribute will use
	// the ID as the key for the console (and the process name as the name of the console)
	public final static String KEY_PROCESS_PREFERRED_ID = "preferredProcessID"; //$NON-NLS-1$
	
	// when this property is set, the input stream should not be displayed (because it can't be written to)
	public final static String KEY_INPUT_STREAM_CLOSED = "inputStreamClosed"; //$NON-NLS-1$

	/**
	 * Each type after TYPE_UNKNOWN is a single bit, so types can be ORed into one byte. For
	 * example, TYPE_STDOUT | TYPE_STDERR is 0x03. TYPE_UNKNOWN is zero, meaning no bit is set.
	 */
	public final static byte TYPE_UNKNOWN = 0x00;

	public final static byte TYPE_STDOUT = 0x01;

	public final static byte TYPE_STDERR = 0x02;

	public final static byte TYPE_STDIN = 0x04;

	/**
	 * This is the highest bit in use. All flags together make 0x0F, which still fits in a signed
	 * byte.
	 */
	public final static byte TYPE_MULTIPROCESSIO = 0x08;
}
