package com.ibm.debug.team.client.ui.internal.sourcetransfer;

import java.io.File;
import java.util.List;

/**
 * This is an object that represents the information needed
 * to send request for the userId to transfer the source 
 * to zip file and receive the zip file.
 */
public class SourceTransferUnit
{	
	/**
	 * The file list must be non-null for the SourceUtils methods. Only its first file is ever
	 * measured or sent.
	 */
	private String fDebugSessionId;
	private List<File> fFilesToTransfer;
	
	/**
	 * Creates the transfer unit that contains the debugger session id that gets sent to the server and 
	 * the list of files that will be sent from the server.
	 * @param debugSessionId
	 * @param filesToTransfer
	 */
	public SourceTransferUnit(String debugSessionId, List<File> filesToTransfer)
	{
		fDebugSessionId = debugSessionId;
		fFilesToTransfer = filesToTransfer;
	}
	
	/**
	 * @return the debug session id associated with the transfer unit
	 */
	public String getDebugSessionId()
	{
		return fDebugSessionId;
	}
	
	/**
	 * @return the list of files to transfer
	 */
	public List<File> getFilesToTransfer()
	{
		return fFilesToTransfer;
	}
}
