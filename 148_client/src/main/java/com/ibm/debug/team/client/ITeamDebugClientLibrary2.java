/*
 * Extends the client library contract with four more operations: a transfer handshake, a debug
 * request that can pause the target, and storing and reading a client version number for each
 * user.
 */
package com.ibm.debug.team.client;

import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

public interface ITeamDebugClientLibrary2 extends ITeamDebugClientLibrary
{
	public int transferHandshake(String currentUserId, String otherUserId, String purpose, boolean pauseTarget) throws TeamRepositoryException ;
	
	public EDebugSession requestToDebug2(String currentUserId, String debugSessionURI, boolean pauseTarget) throws TeamRepositoryException;
	
	public void setUserClientVersion(String userId, int version) throws TeamRepositoryException;
	
	public int getUserClientVersion(String userId) throws TeamRepositoryException;
}
