package com.ibm.debug.pdt.core;

/**
 * Is told of the messages for the user that code without a user interface sends (see
 * PDTDebugUtils.addMessageListener).
 */
public interface IMessageListener
{
	/**
	 * A message was sent.
	 */
	public void messageEventFired(IMessageEvent messageEvent);
}
