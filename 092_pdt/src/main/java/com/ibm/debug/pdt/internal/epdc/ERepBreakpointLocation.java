package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.model.Breakpoint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reply 1 to a location breakpoint request (and the return code reply of other breakpoint
 * requests). The breakpoint itself comes in a breakpoint change packet. When the model finds that
 * the breakpoint set is not what was asked for (for example the function of a macro breakpoint
 * was not found), it marks the reply with an error of its own (see setError).
 */
public class ERepBreakpointLocation extends EPDC_Reply
{
	private int fErrorCode = 0;
	private String fErrorMessage = null;
	private Breakpoint fErrorBreakpoint = null;

	ERepBreakpointLocation(byte[] buff, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(buff, dis, engineSession);
	}

	/**
	 * Marks the reply as failed: its return code and message become the given ones.
	 *
	 * @param returnCode the return code to report
	 * @param message the message to report
	 * @param breakpoint the breakpoint the error is about (it was set nonetheless)
	 */
	public void setError(int returnCode, String message, Breakpoint breakpoint)
	{
		fErrorCode = returnCode;
		fErrorMessage = message;
		fErrorBreakpoint = breakpoint;
		_return_code = returnCode;
	}

	/**
	 * @return the breakpoint an error set by setError is about, or null
	 */
	public Breakpoint getErrorBreakpoint()
	{
		return fErrorBreakpoint;
	}

	@Override
	public String getMessageText()
	{
		if (fErrorMessage != null)
			return fErrorMessage;
		return super.getMessageText();
	}

	@Override
	public void writeEPDC(DataOutputStream dos) throws IOException
	{
		if (fErrorCode != 0)
		{
			EPDC_DumpUtils.writeVariable(dos, "Error_Code", fErrorCode); //$NON-NLS-1$
			EPDC_DumpUtils.writeVariable(dos, "Error_Message", fErrorMessage); //$NON-NLS-1$
		}
	}

	@Override
	public String getDescription()
	{
		return "Breakpoint location"; //$NON-NLS-1$
	}
}
