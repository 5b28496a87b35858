/*
 * Debug target for recording sessions that never connects to an engine. Its connection step closes
 * the socket and fails. An engine that reports waiting raises an error dialog and a log entry,
 * then the superclass handles it.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.internal.ui;

import com.ibm.debug.daemon.IDaemonDebugTarget2;
import com.ibm.debug.daemon.internal.core.DaemonLabels;
import com.ibm.debug.daemon.internal.ui.DebugDaemonPlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.IOException;
import java.net.Socket;

import org.eclipse.debug.core.ILaunch;

public class RecordingDebugTarget extends PDTDebugTarget  implements IDaemonDebugTarget2 {


	public RecordingDebugTarget(ILaunch launch, PICLAbstractStartupInfo startupInfo, Socket engine_socket, int mode)
	{
		super(launch, startupInfo, engine_socket, mode);
	}


	/**
	 * Closes any engine socket and always returns false. An IOException on close is ignored, so
	 * the false result is still returned.
	 */
	protected boolean connectAndInit(byte mode)
	{
		try
		{
			if (getSocket() != null)
			{
				getSocket().close();
			}

		}
		catch(IOException e){}

		return false;
	}

	@Override
	public void engineIsWaiting(Socket engineSocket) {
		
		DebugDaemonPlugin.displayError(DaemonLabels.DaemonFailedToStart_title,PICLMessages.CRRDG3262);
		PDTCoreUtils.logString(this, PICLMessages.CRRDG3262, 4);		
		super.engineIsWaiting(engineSocket);
	}

	@Override
	public void engineIsWaiting(Socket engineSocket, boolean reuse) {
		// The reuse flag is dropped, so both overloads behave the same.
		engineIsWaiting(engineSocket);
	}

}
