/*
 * Declares what a back-level target must support: writing and deleting a DTSP profile, checking a
 * connection's port and secure mode, building an SSL socket factory for a host and port, and
 * producing DTCN XML.
 */
package com.ibm.debug.pdt.profile.internal.compatibility;

import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTCN;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Interface class which provides functional API for a back-level target Debug Profile.
 * 
 */
public interface IBackLevelProvider {


	boolean backLevelDeleteEqauoptsFile(DebugProfileDTSP localProfile) throws DebugProfileException;

	/**
	 * Reports the result as a Status value from BackLevelDebugProfileClient and declares no
	 * checked exception.
	 */
	BackLevelDebugProfileClient.Status backLevelCheckPortandSecureMode(Connection connection, Integer port);

	boolean backLevelWriteDebugProfile(DebugProfileDTSP localProfile) throws DebugProfileException;

	SSLSocketFactory getBacklevelSSLSocketFactory(String hostName, String port) throws IOException;

	String backLevelGetDTCNXML(DebugProfileDTCN myDTCN) throws IOException;
	
	
}
