package com.ibm.debug.team.common.service;

import com.ibm.debug.team.model.EDebugSession;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Extensions to the TeamDebug service.
 */
public interface ITeamDebugService2 extends ITeamDebugService
{
	/**
	 * Allows the caller to check whether or not the TeamDebug service is installed
	 * in STAF.
	 *
	 * @return true if the service is installed
	 */
	public boolean isInstalled() throws TeamRepositoryException;

	
	/**
	 * This is part of the transfer handshake:<br>
	 * <br>
	 * target -> request source from relay server (sub-call RC_READY_TO_ACCEPT_SOURCE, RC_SOURCE_TRANSFER_FINISHED)<br>
	 * target -> accept transfer<br>
	 * target <- send request to server (sub-call RC_TRANSFER_SUCCESS)<br>
	 * 
	 * @param id
	 * @param caller
	 * @param source
	 * @param confirm
	 * @return a status code
	 * @throws TeamRepositoryException
	 */
	public int transferHandshake( String id, String caller, String source, boolean confirm) throws TeamRepositoryException;
	
	/**
	 * Transfer a debug session from one user to another.
	 *
	 * @param id
	 * @param target
	 * @param sendSource
	 * @return the new session
	 */
	public EDebugSession requestToDebug2(String id, String target, boolean sendSource) throws TeamRepositoryException;
	
	/**
	 * This can be used to set the client version used by a user
	 * 
	 * @param userId
	 * @param clientVersion
	 * @throws TeamRepositoryException
	 */
	public void setUserClientVersion(String userId, int clientVersion) throws TeamRepositoryException;
	
	/**
	 * Gets the client version of a particular userId
	 * 
	 * @param userId
	 * @return the client version
	 * @throws TeamRepositoryException
	 */
	public int getUserClientVersion(String userId) throws TeamRepositoryException;

}
