package com.ibm.debug.pdt.internal.epdc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the texts the engine sends.
 */
public class EPDCUtils
{
	/**
	 * A message id: three or four capital letters, four digits and a severity letter (I, W, E, S
	 * or C), at the start of the text and followed by a blank or the end of the text, as in
	 * "PDT0042I Text".
	 */
	private static final Pattern MESSAGE_ID = Pattern.compile("^([A-Z]{3,4}[0-9]{4})[IWESC](\\s.*)?$", Pattern.DOTALL); //$NON-NLS-1$

	private EPDCUtils()
	{
	}

	/**
	 * @return true when the message text starts with a message id
	 */
	public static boolean isValidMessageID(String messageText)
	{
		return messageText != null && MESSAGE_ID.matcher(messageText).matches();
	}

	/**
	 * @return the message id the text starts with, without its severity letter ("PDT0042" for
	 *         "PDT0042I Text"), or an empty string when the text has none
	 */
	public static String getValidMessageID(String messageText)
	{
		if (messageText == null)
			return ""; //$NON-NLS-1$
		Matcher matcher = MESSAGE_ID.matcher(messageText);
		return matcher.matches() ? matcher.group(1) : ""; //$NON-NLS-1$
	}
}
