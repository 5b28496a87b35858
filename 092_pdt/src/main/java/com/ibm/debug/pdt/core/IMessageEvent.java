package com.ibm.debug.pdt.core;

/**
 * A message for the user, sent to the IMessageListeners (see PDTDebugUtils.fireMessageEvent).
 */
public interface IMessageEvent
{
	/**
	 * @return the object the message comes from
	 */
	public Object getSource();

	/**
	 * @return the severity of the message, as in org.eclipse.core.runtime.IStatus (INFO,
	 * WARNING, ERROR)
	 */
	public int getSeverity();

	/**
	 * @return the text of the message
	 */
	public String getMessage();
}
