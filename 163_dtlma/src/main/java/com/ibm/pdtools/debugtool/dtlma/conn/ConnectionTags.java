/*
 * Holds request numbers and the service name matched against a host's available services.
 */
package com.ibm.pdtools.debugtool.dtlma.conn;

public class ConnectionTags {

	public static final int REQ_VERS_NUM= 2;
	public static final int REQ_TYPE_NUM = 113;
	public static final String LMA_EXT_NAME = "LM";
}
