// Stand-in for the RPG ILE parser's AbstractMessageHandler (outside code, not on any registry): base of the handlers
// of the RPG lexer's and parser's messages; it makes the text of a message from its format and values.
package com.ibm.etools.iseries.rpgle.parser;

import java.text.MessageFormat;

import lpg.runtime.IMessageHandler;

public abstract class AbstractMessageHandler implements IMessageHandler
{
	/**
	 * @return the format of the message with the given number: that of RpgErrorCode, else the
	 * substitution values alone
	 */
	protected String getMessageFormat(int errorCode)
	{
		RpgErrorCode code = RpgErrorCode.forCode(errorCode);
		return code != null ? code.getFormat() : "{0}"; //$NON-NLS-1$
	}

	/**
	 * @return the text of the message: its format filled with the substitution values, or the
	 * message number when there are none
	 */
	protected String getMessageString(int errorCode, String[] errorInfo)
	{
		if (errorInfo == null || errorInfo.length == 0)
			return "RPG" + errorCode; //$NON-NLS-1$
		return MessageFormat.format(getMessageFormat(errorCode), (Object[]) errorInfo);
	}
}
