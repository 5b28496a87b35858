package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/** 
 * EPDC Request to engine to execute a "hidden" command.
 * @see EReqLog
*/

public class EReqHiddenCommandLog extends EReqLog {
	/**
	 * Parsing of the command text is done entirely by EReqLog.
	 */
	EReqHiddenCommandLog(byte[] header,
						 DataInputStream dataIn,
						 EPDC_EngineSession engineSession) throws IOException
	{
		super(header, dataIn, engineSession);
	}

	public EReqHiddenCommandLog(String commandText,
			EPDC_EngineSession engineSession)
	{
		super(77, commandText, engineSession);
	}

	/**
	 * A reply with reply code 44 matches this request.
	 */
	public boolean isMatchingReply(EPDC_Reply reply)
	{
		// Only the reply code is checked, so any reply with code 44 is taken as the match.
		if (reply.getReplyCode() == 44)
		{
			return true;
		}

		return false;
	}

	public String getDescription() {
		return "Send hidden command to debug engine";
	}
}
