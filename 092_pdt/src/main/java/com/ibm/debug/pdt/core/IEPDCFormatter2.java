package com.ibm.debug.pdt.core;

import java.io.OutputStream;

/**
 * A contributor to the com.ibm.debug.pdt.epdctraceformatter extension point. While a debug
 * session runs, every EPDC packet exchanged with the engine is written, in readable form, to the
 * stream the formatter returns for that session.
 */
public interface IEPDCFormatter2
{
	/**
	 * Called when a debug session starts.
	 *
	 * @return -1 when the formatter does not take part in this session
	 */
	public int startSession(IPDTDebugTarget debugTarget);

	/**
	 * @return the stream the packets of the session are written to
	 */
	public OutputStream getOutputStream(IPDTDebugTarget debugTarget);

	/**
	 * Called when the session has ended; no more packets follow.
	 */
	public void endSession(IPDTDebugTarget debugTarget);

	/**
	 * @return whether the formatter is switched on
	 */
	public boolean isEnabled();
}
