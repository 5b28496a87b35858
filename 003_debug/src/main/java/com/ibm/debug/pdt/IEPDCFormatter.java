package com.ibm.debug.pdt;

import com.ibm.debug.internal.pdt.PICLDebugTarget;

import java.io.OutputStream;

/**
 * A contributor to the com.ibm.debug.pdt.epdctraceformatter extension point. While a debug session
 * runs, every EPDC packet exchanged with the engine is written to the stream the formatter returns
 * for that session.
 */
public interface IEPDCFormatter
{
	/**
	 * Called when a debug session starts.
	 * 
	 * @return the id of the session, or -1 when the formatter takes no part in it
	 */
	public int startSession(PICLDebugTarget debugTarget);

	/**
	 * @param id the session id returned by startSession
	 * @return the stream the packets of the session are written to
	 */
	public OutputStream getOutputStream(int id);

	/**
	 * Called when the session has ended; no more packets follow.
	 */
	public void endSession(PICLDebugTarget debugTarget);

	/**
	 * @return the session id of the debug target
	 */
	public int getID(PICLDebugTarget debugTarget);

	/**
	 * @return whether the formatter is switched on
	 */
	public boolean isEnabled();
}
